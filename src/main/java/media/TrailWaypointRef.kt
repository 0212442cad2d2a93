/*
 * Pairs a trail with an optional waypoint; privacy is read from the trail.
 */
package media

import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.WayPointDb

data class TrailWaypointRef(
		val trail: TrailDb,
		val waypoint: WayPointDb?
) {


	val isPrivateTrail: Boolean
		get() = trail.isPrivate

	/**
	 * The label says MediaSource, not TrailWaypointRef.
	 */
	override fun toString(): String = "MediaSource(trail=$trail, waypoint=$waypoint)"
}
