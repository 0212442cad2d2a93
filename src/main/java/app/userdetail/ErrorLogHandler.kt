package app.userdetail

import app.errors.handleError

/**
 * Every error goes to handleError along with the fragment's u0() value.
 */
class ErrorLogHandler(val viewOwner: UserDetailFragment) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        handleError(error, viewOwner.u0())
    }

}
