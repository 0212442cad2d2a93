package app.remote

import api.OpenVeldanixApi
import api.VeldanixApi
import app.trail.callbacks.LoggedUserHelper
import mappers.Mapper

/**
 * Bundles the mapper with both the logged and open APIs for calls that choose by login state.
 */
class ServiceHub(
    loggedUserHelper: LoggedUserHelper,
    val mapper: Mapper,
    val loggedService: VeldanixApi,
    val openService: OpenVeldanixApi
) : LoggedRequestHelper(loggedUserHelper)
