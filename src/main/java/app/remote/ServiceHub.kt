package app.remote

import api.OpenVeldanixApi
import api.VeldanixApi
import app.trail.callbacks.LoggedUserHelper
import mappers.MapperSet

/**
 * Bundles the mapper with both the logged and open APIs for calls that choose by login state.
 */
class ServiceHub internal constructor(
    loggedUserHelper: LoggedUserHelper,
    internal val mapper: MapperSet,
    val loggedService: VeldanixApi,
    val openService: OpenVeldanixApi
) : LoggedRequestHelper(loggedUserHelper)
