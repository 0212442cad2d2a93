package app.trail.callbacks

import app.sync2.LoggedUserProvider

/**
 * Tells the request helpers whether a user is logged in, from the stored logged user.
 */
class LoggedUserHelper {
    fun isLoggedIn(): Boolean = LoggedUserProvider.isLoggedIn()
}
