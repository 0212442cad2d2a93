package app.userfollow

import app.snackbar.ErrorLogger as ErrorHandler

class ErrorLogger(
    private val owner: UserListFragment
) : (Throwable) -> Unit {

    /**
     * Reports each Throwable through ErrorHandler.showError, always passing 0 and null as the last two
     * arguments.
     */
    override fun invoke(error: Throwable) {
        ErrorHandler.showError(error, owner.activity, 0, null)
    }
}
