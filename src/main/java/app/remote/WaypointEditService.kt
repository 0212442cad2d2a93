/*
 * Sends local edits of a waypoint's type, name and description to the server through the logged
 * API. The call is wrapped by the inherited applyPolicy with false as its first argument and
 * mapLoggedErrors enabled, and the response is dropped.
 */
package app.remote

import api.VeldanixApi
import io.reactivex.Completable
import app.trail.callbacks.LoggedUserHelper
import com.veldanix.dtomobile.request.TrailWaypointEditData
import com.veldanix.wikilocandroid.data.model.WayPointDb

class WaypointEditService(
    loggedUserHelper: LoggedUserHelper,
    val loggedService: VeldanixApi
) : LoggedRequestHelper(loggedUserHelper) {

    fun editWaypoint(wayPoint: WayPointDb): Completable {
        val request = TrailWaypointEditData().apply {
            activityId = wayPoint.type
            name = wayPoint.name
            description = wayPoint.description
            // If the waypoint has no recorded edit time, the current time is sent instead, so the
            // request always carries an edit date.
            dateEdit = wayPoint.ownDataLastEdition ?: System.currentTimeMillis()
        }
        return applyPolicy(false, mapLoggedErrors = true) {
            loggedService.editWaypoint(wayPoint.trail.id, wayPoint.id, request)
        }.ignoreElement()
    }


}
