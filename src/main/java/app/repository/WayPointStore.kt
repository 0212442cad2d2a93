/*
 * Stores waypoints in Realm via the Realm from getRealm(). Saves copy an unmanaged waypoint in and
 * return the managed copy. Updates and deletes act on managed objects inside
 * executeTransactionBlock. Lookups match by uuid, id, a photo's uuid, or an id range.
 */
package app.repository

import com.veldanix.wikilocandroid.data.model.WayPointDb
import app.util.AppUtils.executeTransactionBlock
import io.realm.Realm
import io.realm.RealmResults
import base.RealmBackedStore

interface WayPointStore {
    fun saveWayPoint(db: WayPointDb): WayPointDb
    fun deleteWayPoint(waypoint: WayPointDb)
    fun findWayPointByUuid(uuid: String): WayPointDb?
    fun updateWayPoint(db: WayPointDb, updateAction: WayPointDb.() -> Unit)
    fun findWayPointById(id: Long): WayPointDb?
    fun findLocalWayPoints(): RealmResults<WayPointDb>
    fun findWayPointByPhotoUuid(s: String): WayPointDb?

    class RealmWayPointStore(lazyRealm: Lazy<Realm>) : RealmBackedStore(lazyRealm), WayPointStore {

        override fun saveWayPoint(db: WayPointDb): WayPointDb {
            var result: WayPointDb? = null
            executeTransactionBlock(getRealm()) {
                // Returns the managed copy; the argument stays unmanaged and later changes to it
                // are not stored.
                result = getRealm().copyToRealm(db)
            }
            return result!!
        }

        override fun deleteWayPoint(waypoint: WayPointDb) {
            executeTransactionBlock(getRealm()) {
                waypoint.deleteFromRealm()
            }
        }

        override fun updateWayPoint(db: WayPointDb, updateAction: WayPointDb.() -> Unit) {
            // The action runs inside the transaction, so it may change the managed waypoint's
            // fields directly.
            executeTransactionBlock(getRealm()) {
                updateAction(db)
            }
        }

        override fun findWayPointByUuid(uuid: String): WayPointDb? {
            return getRealm().where(WayPointDb::class.java).equalTo("uuid", uuid).findFirst()
        }

        override fun findWayPointById(id: Long): WayPointDb? {
            return getRealm().where(WayPointDb::class.java).equalTo("id", id).findFirst()
        }

        override fun findLocalWayPoints(): RealmResults<WayPointDb> {
            // Selects waypoints whose id is zero or below. For example, ids -4 and 0 are included
            // and id 7 is not.
            return getRealm().where(WayPointDb::class.java).lessThanOrEqualTo("id", 0).findAll()
        }

        override fun findWayPointByPhotoUuid(s: String): WayPointDb? {
            // Queries through the photos link: matches a waypoint if any of its photos has this
            // uuid, and returns the first such waypoint or null.
            return getRealm().where(WayPointDb::class.java).equalTo("photos.uuid", s).findFirst()
        }
    }
}
