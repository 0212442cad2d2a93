package app.remote

import api.VeldanixApi
import app.trail.callbacks.LoggedUserHelper

/**
 * Holds the logged API used for offline-map sync.
 */
class OfflineMapsService(loggedUserHelper: LoggedUserHelper, val service: VeldanixApi) :
    LoggedRequestHelper(loggedUserHelper)
