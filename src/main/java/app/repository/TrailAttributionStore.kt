/*
 * Stores the attribution attached to a trail in Realm, looked up by trailId. Saving upserts inside
 * runInTransaction and hands back the managed copy, and deletion is attempted only for objects
 * that are still live in the realm.
 */
package app.repository

import com.veldanix.wikilocandroid.data.model.TrailAttribution
import io.realm.Realm
import base.RealmBackedStore
import app.util.AppUtils.runInTransaction

interface TrailAttributionStore {
    fun findByTrailId(trailId: Long): TrailAttribution?
    fun saveAndReturn(attribution: TrailAttribution): TrailAttribution
    fun deleteIfManaged(attribution: TrailAttribution): Boolean

    class TrailAttributionRealmStore(lazyRealm: Lazy<Realm>) : RealmBackedStore(lazyRealm),
        TrailAttributionStore {
        override fun findByTrailId(trailId: Long): TrailAttribution? {
            return realm.where(TrailAttribution::class.java)
                .equalTo("trailId", trailId)
                .findFirst()
        }

        override fun saveAndReturn(attribution: TrailAttribution): TrailAttribution {
            var result: TrailAttribution? = null
            runInTransaction(realm) {
                // Upserts by primary key; the non-null assertion below relies on the block running
                // before runInTransaction returns.
                result = realm.copyToRealmOrUpdate(attribution)
            }
            return result!!
        }

        override fun deleteIfManaged(attribution: TrailAttribution): Boolean {
            // Unmanaged or already deleted attributions return false without opening a
            // transaction.
            return if (attribution.isManaged && attribution.isValid) {
                runInTransaction(realm) {
                    attribution.deleteFromRealm()
                }
                true
            } else {
                false
            }
        }
    }
}
