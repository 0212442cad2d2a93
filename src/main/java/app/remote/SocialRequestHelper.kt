/*
 * Request helper for social calls. It adds only the logged API to the base's login and policy
 * handling.
 */
package app.remote

import api.VeldanixApi
import app.trail.callbacks.LoggedUserHelper

class SocialRequestHelper internal constructor(
    loggedUserHelper: LoggedUserHelper,
    loggedService: VeldanixApi
) : LoggedRequestHelper(loggedUserHelper) {

    /**
     * Call objects such as DeleteCommentCall reach the endpoints through this field.
     */
    val loggedService: VeldanixApi = loggedService
}
