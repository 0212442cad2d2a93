/*
 * Stores one picture's upload state as a RealmObject, keyed by picture and trail uuids, with an
 * attempt counter.
 */
package com.veldanix.wikilocandroid.dataprovider.model

import c0.b.j0_2 as RealmObject
import c0.b.r as MutableRealmInteger

open class PictureUploadStatus(
    var pictureUuid: String = "",
    var trailUuid: String = "",
    var syncedAt: Long? = null,
    val numUploadAttempts: MutableRealmInteger = MutableRealmInteger.valueOf(0L),
) : RealmObject() {

    companion object {
        const val MAX_UPLOAD_ATTEMPTS = 15
    }

    fun exhaustAttempts() {
        numUploadAttempts.set(Long.MAX_VALUE)
    }

    fun hasExhaustedAttempts(): Boolean {
        // A null count reads as 0; exhaustAttempts sets Long.MAX_VALUE, so this then returns true.
        return (numUploadAttempts.get() ?: 0L) >= MAX_UPLOAD_ATTEMPTS
    }

}
