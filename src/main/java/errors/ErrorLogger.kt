package errors

/**
 * Reports a non-fatal error of the app (bound in Koin by app.di.RepositoryHolder). The same
 * logger as logging.ErrorLogger, under the name its older callers use.
 */
interface ErrorLogger : logging.ErrorLogger {
    fun report(throwable: Throwable) = logError(throwable)
}
