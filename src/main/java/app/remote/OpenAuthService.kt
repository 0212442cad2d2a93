/*
 * Exposes the open API to auth calls such as AuthorizeOAuthCall, along with the inherited login
 * helpers.
 */
package app.remote

import api.OpenVeldanixApi
import app.trail.callbacks.LoggedUserHelper

class OpenAuthService(
    loggedUserHelper: LoggedUserHelper,
    val service: OpenVeldanixApi
) : LoggedRequestHelper(loggedUserHelper)
