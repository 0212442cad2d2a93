/*
 * Holds the logged API that push-token calls such as UnregisterPushTokenCall send through.
 */
package app.remote

import api.VeldanixApi
import app.trail.callbacks.LoggedUserHelper

class PushTokenService(loggedUserHelper: LoggedUserHelper, val veldanixService: VeldanixApi) : LoggedRequestHelper(
    loggedUserHelper)
