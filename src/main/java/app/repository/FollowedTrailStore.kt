/*
 * Stores followed trails in Realm. Lookups query by uuid and return a managed object or null,
 * while every write runs its work inside runInTransaction on the store's realm. update only wraps
 * the caller's lambda in a transaction, so changes to a managed trail's fields must be made
 * through it.
 */
package app.repository

import com.veldanix.wikilocandroid.data.model.FollowedTrail
import io.realm.Realm
import base.RealmBackedStore
import app.util.AppUtils.runInTransaction

interface FollowedTrailStore {
    fun findByUuid(uuid: String): FollowedTrail?
    fun deleteByUuid(followedTrailUuid: String)
    fun saveAll(trails: Iterable<FollowedTrail?>)
    fun delete(trail: FollowedTrail)
    fun update(trail: FollowedTrail, updateAction: FollowedTrail.() -> Unit)

    class FollowedTrailRealmStore(lazyRealm: Lazy<Realm>) :
        RealmBackedStore(lazyRealm),
        FollowedTrailStore {
        override fun saveAll(trails: Iterable<FollowedTrail?>) {
            runInTransaction(realm) { realm.copyToRealm(trails) }
        }

        override fun findByUuid(uuid: String): FollowedTrail? {
            return realm.where(FollowedTrail::class.java)
                .equalTo("uuid", uuid)
                .findFirst()
        }

        override fun deleteByUuid(followedTrailUuid: String) {
            runInTransaction(realm) {
                // An unknown uuid finds nothing, so the transaction commits without deleting
                // anything.
                findByUuid(followedTrailUuid)?.run {
                    deleteFromRealm()
                }
            }
        }

        override fun delete(trail: FollowedTrail) {
            // Unmanaged or already deleted trails are skipped quietly, because deleteFromRealm
            // would throw for them.
            if (trail.isManaged && trail.isValid) {
                runInTransaction(realm) {
                    trail.deleteFromRealm()
                }
            }
        }

        override fun update(trail: FollowedTrail, updateAction: FollowedTrail.() -> Unit) {
            runInTransaction(realm) {
                updateAction(trail)
            }
        }
    }
}
