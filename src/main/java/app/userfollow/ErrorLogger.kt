package app.userfollow

import app.errors.ErrorHandler

class ErrorLogger(
    private val owner: UserListFragment
) : (Throwable) -> Unit {

    /**
     * Reports each Throwable through ErrorHandler, always passing 0 and null as the last two
     * arguments.
     */
    override fun invoke(error: Throwable) {
        ErrorHandler.handle(error, owner.u0(), 0, null)
    }
}
