package app.actions

import media.TrailWaypointRef

/**
 * Opens the waypoint the photo belongs to, or its trail when the photo is the trail's own.
 */
class WayPointOpenHandler(private val fragment: MediaViewerFragment) : (TrailWaypointRef) -> Unit {
    override fun invoke(source: TrailWaypointRef) {
        val waypoint = source.waypoint
        if (waypoint != null) {
            fragment.openWaypoint(waypoint, source.trail)
        } else {
            fragment.openTrail(source.trail)
        }
    }
}
