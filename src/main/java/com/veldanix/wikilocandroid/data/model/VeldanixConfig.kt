/*
 * A Realm-stored configuration record kept as one row under the fixed primary key SINGLETON_ID;
 * DEFAULT gives a page size of 10 and an attribution expiry of one day.
 */
package com.veldanix.wikilocandroid.data.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class VeldanixConfig(
    @PrimaryKey
    var id: Int = SINGLETON_ID,
    var photoDetailsBatchPageSize: Int = 0,
    var trailAttributionExpirationMilliseconds: Long = 0L,
    var lastUpdatedMillis: Long = 0L
) : RealmObject() {
    companion object {
        const val SINGLETON_ID = 1
        val DEFAULT = VeldanixConfig(photoDetailsBatchPageSize = 10, trailAttributionExpirationMilliseconds = 24 * 60 * 60 * 1000L)
    }
}
