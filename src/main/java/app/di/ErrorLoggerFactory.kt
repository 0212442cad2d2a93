package app.di

import com.veldanix.wikilocandroid.utils.AndroidUtils
import errors.ErrorLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The app's error logger: lines go to the log file, errors and the user id to the crash reports.
 */
val ErrorLoggerFactory: (Scope, ParametersHolder) -> ErrorLogger = { _, _ ->
    object : ErrorLogger {
        override fun log(text: String) = AndroidUtils.logToFile(text)

        override fun setUserId(userId: Long) = AndroidUtils.setCrashUserId(userId)

        override fun logError(throwable: Throwable) = AndroidUtils.reportException(throwable, false)

        override fun logRaw(message: String?) = AndroidUtils.logToFile(message.toString())
    }
}
