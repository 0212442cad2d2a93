package app.misc

import android.content.Context
import logging.ErrorLogger
import koin.KoinComponent
import org.koin.core.component.inject

/**
 * Holds the application context and provides the injected [ErrorLogger].
 */
class AppInitializer(@JvmField val context: Context) : KoinComponent {

    // region inner classes ---------------------------------------------------

    data class InitializationInfo(
        val isFirstOpen: Boolean,
    )

    // endregion

    private val errorLogger: ErrorLogger by inject()

    /**
     * Returns the injected ErrorLogger, which Koin resolves on first access.
     */
    fun getSettings(): ErrorLogger = errorLogger
}
