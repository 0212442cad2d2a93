package com.veldanix.wikilocandroid.data.model

import io.realm.MutableRealmInteger
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required
import network.NetworkPolicy

/**
 * Represents the upload status of a picture.
 */
open class PictureUploadStatus(
    @PrimaryKey
    @Required
    var pictureUuid: String = "",

    var trailUuid: String = "",

    var syncedAt: Long? = null,

    /** The number of times this picture upload has been attempted. */
    val numUploadAttempts: MutableRealmInteger = MutableRealmInteger.valueOf(0L),

    var uploadMode: Int = NetworkPolicy.FOLLOW_GLOBAL_SETTING.intValue,
) : RealmObject() {

    companion object {
        const val MAX_UPLOAD_ATTEMPTS = 15
    }

    fun exhaustAttempts() {
        numUploadAttempts.set(Long.MAX_VALUE)
    }

    fun hasExhaustedAttempts(): Boolean {
        // A null count is treated as zero; the status is exhausted once attempts reach
        // MAX_UPLOAD_ATTEMPTS (15).
        return (numUploadAttempts.get() ?: 0L) >= MAX_UPLOAD_ATTEMPTS
    }

}
