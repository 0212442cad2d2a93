/*
 * Request helper for user calls. It adds only the logged API to the base's login and policy
 * handling.
 */
package app.remote

import api.VeldanixApi
import app.trail.callbacks.LoggedUserHelper

class UserRequestHelper internal constructor(
    loggedUserHelper: LoggedUserHelper,
    loggedService: VeldanixApi
) : LoggedRequestHelper(loggedUserHelper) {

    /**
     * Upload calls read this field both for preAuthorize and for their endpoints.
     */
    val loggedService: VeldanixApi = loggedService
}
