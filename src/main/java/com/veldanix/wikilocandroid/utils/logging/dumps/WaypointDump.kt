/*
 * Holds a waypoint's name, description, type (as activityId) and a LocationDump of its position,
 * copied from a WayPointDb for serialization.
 */
package com.veldanix.wikilocandroid.utils.logging.dumps

import com.veldanix.wikilocandroid.data.model.WayPointDb

class WaypointDump private constructor(
    val name: String?,
    val description: String?,
    val activityId: Int,
    val location: LocationDump
) {
    constructor(waypoint: WayPointDb): this(
        waypoint.name,
        waypoint.description,
        waypoint.type,
        LocationDump(waypoint.location)
    )

}
