package com.veldanix.wikilocandroid.data.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The campaign a trail was reached through, kept so that following or downloading the trail can
 * be attributed to it while the attribution has not expired.
 */
open class TrailAttribution(
    @PrimaryKey
    var trailId: Long = 0,

    /** When the trail was reached, in milliseconds. */
    var timestamp: Long = System.currentTimeMillis(),

    var hashGAC: String? = null,

    var fullUrlGAC: String? = null,

    var utmParams: UtmParams? = null,
) : RealmObject() {

    fun canAttributeTrail(expirationMilliseconds: Long): Boolean =
        System.currentTimeMillis() - timestamp < expirationMilliseconds
}
