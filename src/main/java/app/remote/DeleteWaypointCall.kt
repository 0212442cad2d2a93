/*
 * When invoked, deletes one waypoint of one trail through the logged-in API, returning the raw
 * Retrofit response instead of a parsed body.
 */
package app.remote

class DeleteWaypointCall(
    private val waypointServices: WaypointEditService,
    private val trailId: Long,
    private val waypointId: Long
) : Function0<io.reactivex.Maybe<retrofit2.Response<Void>>> {
    override fun invoke(): io.reactivex.Maybe<retrofit2.Response<Void>> {
        return waypointServices.loggedService.deleteWaypoint(trailId, waypointId)
    }
}
