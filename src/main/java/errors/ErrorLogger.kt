package errors

/**
 * Reports a non-fatal error of the app (bound in Koin by app.di.RepositoryHolder).
 */
interface ErrorLogger {
    fun report(throwable: Throwable)
}
