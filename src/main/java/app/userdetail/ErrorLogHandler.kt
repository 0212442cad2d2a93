package app.userdetail

import app.snackbar.ErrorLogger

/**
 * Every error goes to handleError along with the fragment's activity.
 */
class ErrorLogHandler(val viewOwner: UserDetailFragment) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        ErrorLogger.showErrorInActivity(error, viewOwner.activity)
    }

}
