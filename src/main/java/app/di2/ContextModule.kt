/*
 * Registers the captured Context as a Koin singleton, served by ContextProvider.
 */
package app.di2

import android.content.Context
import org.koin.core.module.Module

class ContextModule(private val context: Context) : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single<Context>(definition = ContextProvider(context))
    }
}
