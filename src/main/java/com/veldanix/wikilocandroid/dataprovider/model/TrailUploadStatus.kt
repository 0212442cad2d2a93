/*
 * Stores one trail's upload state as a RealmObject: modification, sync and feedback times, an
 * attempt counter and a flag for the user's upload limit.
 */
package com.veldanix.wikilocandroid.dataprovider.model

import c0.b.j0_2 as RealmObject
import c0.b.r as MutableRealmInteger

open class TrailUploadStatus(
    var trailUuid: String = "",
    var originalTrailId: Long? = null,
    var modifiedAt: Long = System.currentTimeMillis(),
    var syncedAt: Long? = null,
    var sentFeedbackAt: Long? = null,
    val numUploadAttempts: MutableRealmInteger = MutableRealmInteger.valueOf(0L),
    var userMaxUploadsExceeded: Boolean = false
) : RealmObject() {
    companion object {
        const val MAX_UPLOAD_ATTEMPTS = 15
        /**
         * Minimum time gap, in milliseconds, between upload retries after contact.
         */
        const val MIN_GAP_RETRY_UPLOAD_AFTER_CONTACT = 1800000 //30 minutes
    }

    /**
     * Long.MAX_VALUE is above MAX_UPLOAD_ATTEMPTS (15), so the counter reads as used up.
     */
    fun exhaustAttempts() {
        numUploadAttempts.set(Long.MAX_VALUE)
    }
}
