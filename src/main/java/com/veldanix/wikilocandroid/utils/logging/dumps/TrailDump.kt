/*
 * Turns a TrailDb into a JSON string of its main fields for logging. Factory.get first detaches a
 * Realm-managed trail, then builds a TrailDump from the copy and serializes it with Gson, keeping
 * nulls. The author goes through AuthorDump and each waypoint through WaypointDump, which in turn
 * wraps its location in a LocationDump, so the JSON nests them.
 */
package com.veldanix.wikilocandroid.utils.logging.dumps

import com.google.gson.GsonBuilder
import com.veldanix.wikilocandroid.data.model.TrailDb
import kotlin.math.roundToInt

class TrailDump private constructor(
        val name: String?,
        val description: String?,
        val activityId: Int,
        val difficulty: Int,
        val geometry: String?,
        val mates: String?,
        val privacy: String?,
        val movingTime: Long?,
        val distance: Double,
        val altimeterBaro: Boolean,
        val elevationGain: Int,
        val elevationLoss: Int,
        val isRecordedInApp: Boolean,
        val authorDump: AuthorDump?,
        val waypoints: List<WaypointDump>?
) {

    /**
     * Elevations are rounded to whole values by roundToInt, so 12.5 becomes 13. Mates become their
     * ids joined by commas, as "3,7" for mates with ids 3 and 7.
     */
    private constructor(trail: TrailDb) : this(
            name = trail.name,
            description = trail.description,
            activityId = trail.activityTypeId,
            difficulty = trail.difficulty,
            geometry = trail.geometry,
            // a trail without mates is dumped as a lone separator
            mates = trail.mates?.takeIf { it.any() }?.joinToString(separator = ",") { it.id.toString() } ?: ",",
            privacy = trail.privacyLevel.value,
            movingTime = trail.movingTime,
            distance = trail.distance,
            altimeterBaro = trail.isAltimeterBaro,
            elevationGain = trail.accumulatedElevation.roundToInt(),
            elevationLoss = trail.accumulatedElevationDown.roundToInt(),
            isRecordedInApp = trail.isRecordedInApp,
            authorDump = trail.author?. let { AuthorDump(it) },
            waypoints = trail.waypoints?.map{ WaypointDump(it) }
    )

    class Factory {
        // serializeNulls makes fields such as a missing author or waypoint list appear as explicit
        // nulls instead of being dropped.
        private val gson = GsonBuilder().serializeNulls().create()

        operator fun get(trail: TrailDb): String {
            // A managed Realm object is tied to its Realm, so copyFromRealm makes a detached copy
            // before its fields are read. An unmanaged trail is used as it is.
            val tmp = if (trail.isManaged) trail.realm.copyFromRealm(trail) else trail
            return gson.toJson(TrailDump(tmp))
        }
    }

}
