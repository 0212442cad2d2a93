package com.veldanix.wikilocandroid.data.model

import io.realm.MutableRealmInteger
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required
import network.NetworkPolicy

/**
 * Represents the upload status of a trail.
 */
open class TrailUploadStatus(
    @PrimaryKey
    @Required
    var trailUuid: String = "",

    var originalTrailId: Long? = null,

    /** Last modification time of the trail, in milliseconds. */
    var modifiedAt: Long = System.currentTimeMillis(),

    var syncedAt: Long? = null,

    var sentFeedbackAt: Long? = null,

    /** The number of times this trail upload has been attempted. */
    val numUploadAttempts: MutableRealmInteger = MutableRealmInteger.valueOf(0),

    var userMaxUploadsExceeded: Boolean = false,

    var isPasswordChangedError: Boolean = false,

    var uploadMode: Int = NetworkPolicy.FOLLOW_GLOBAL_SETTING.intValue,
) : RealmObject() {

    /**
     * Long.MAX_VALUE is far above MAX_UPLOAD_ATTEMPTS (30), so the count reads as exhausted from
     * then on. Never increment it afterwards, because Long.MAX_VALUE + 1 wraps to a negative
     * value.
     */
    fun exhaustAttempts() {
        numUploadAttempts.set(Long.MAX_VALUE)
    }

    /**
     * The retry gap works out to 1000 * 60 * 30 = 1,800,000 ms. It is an Int, so any larger gap
     * must stay under Int.MAX_VALUE.
     */
    companion object {
        // The maximum number of attempts to upload a trail
        const val MAX_UPLOAD_ATTEMPTS = 30

        // The minimum period between contacts to upload a trail after exceeding the maximum number
        // of attempts (30 minutes).
        const val MIN_GAP_RETRY_UPLOAD_AFTER_CONTACT = 1000 /* millis */ * 60 /* minutes */ * 30
    }
}
