/*
 * Stores one waypoint's upload state as a RealmObject, keyed by waypoint and trail uuids.
 */
package com.veldanix.wikilocandroid.dataprovider.model

import c0.b.j0_2 as RealmObject
import c0.b.r as MutableRealmInteger

open class WaypointUploadStatus(
    var waypointUuid: String = "",
    var trailUuid: String = "",
    val numUploadAttempts: MutableRealmInteger = MutableRealmInteger.valueOf(0L),
) : RealmObject() {

    companion object {
        const val MAX_UPLOAD_ATTEMPTS = 15
    }

    /**
     * Pins the counter at Long.MAX_VALUE, above the 15-attempt limit.
     */
    fun exhaustAttempts() {
        numUploadAttempts.set(Long.MAX_VALUE)
    }

}
