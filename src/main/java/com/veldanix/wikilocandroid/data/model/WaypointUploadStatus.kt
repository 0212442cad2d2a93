/*
 * Realm record of one waypoint's upload state, keyed by the waypoint UUID and tied to its trail by
 * trailUuid, with an attempt counter.
 */
package com.veldanix.wikilocandroid.data.model

import io.realm.MutableRealmInteger
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required
import network.NetworkPolicy

/**
 * Represents the upload status of a waypoint.
 */
open class WaypointUploadStatus(

    @PrimaryKey
    @Required
    var waypointUuid: String = "",

    @Required
    var trailUuid: String = "",

    val numUploadAttempts: MutableRealmInteger = MutableRealmInteger.valueOf(0),

    var uploadMode: Int = NetworkPolicy.FOLLOW_GLOBAL_SETTING.intValue,

) : RealmObject() {

    /**
     * Sets the counter to Long.MAX_VALUE, far above the MAX_UPLOAD_ATTEMPTS limit of 15.
     */
    fun exhaustAttempts() {
        numUploadAttempts.set(Long.MAX_VALUE)
    }

    companion object {
        const val MAX_UPLOAD_ATTEMPTS = 15
    }

}
