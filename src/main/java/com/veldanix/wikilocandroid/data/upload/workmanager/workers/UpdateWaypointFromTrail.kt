package com.veldanix.wikilocandroid.data.upload.workmanager.workers

import com.veldanix.wikilocandroid.data.model.NewTrail
import com.veldanix.wikilocandroid.data.model.WayPointDb

/**
 * Copies the server id of the uploaded waypoint at [index] of [trail] into [waypoint]
 * and clears its pending edit.
 */
internal class UpdateWaypointFromTrail(
    private val waypoint: WayPointDb,
    private val trail: NewTrail,
    private val index: Int
) : (WayPointDb) -> Unit {

    /**
     * index must be valid for trail.newWaypoints or this throws; a null ownDataLastEdition marks
     * no pending edit.
     */
    override fun invoke(wayPointDb: WayPointDb) {
        waypoint.id = trail.newWaypoints[index].id
        waypoint.ownDataLastEdition = null
    }
}
