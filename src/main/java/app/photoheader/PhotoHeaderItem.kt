/*
 * Immutable values for a photo header; waypoint name and type may be null.
 */
package app.photoheader

import app.activity2.WaypointType

data class PhotoHeaderItem(
    val trailName: String,
    val authorName: String,
    val photoUrl: String,
    val waypointName: String?,
    val waypointType: WaypointType?
)
