package logging

/**
 * Logs the app's lines and non-fatal errors for the crash reports.
 */
interface ErrorLogger {
    fun log(text: String)

    fun setUserId(userId: Long)

    fun logError(throwable: Throwable)

    fun logRaw(message: String?)

    /** Another name for logError, used by the upload scheduler, workers and view models. */
    fun logException(throwable: Throwable) = logError(throwable)

    /** Another name for logError. */
    fun log(throwable: Throwable) = logError(throwable)

    /** A debug line, logged like any other line. */
    fun debug(text: String) = log(text)

    /** Another name for logError, used by the permissions controller. */
    fun error(throwable: Throwable) = logError(throwable)
}
