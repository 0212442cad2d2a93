/*
 * Realm-backed store for waypoint upload statuses, looked up by waypoint UUID or by trail UUID.
 * Reads query the store's realm directly and return live managed results. Every write (field
 * updates, upsert, single delete, bulk delete by trail) runs inside a transaction block on that
 * same realm.
 */
package app.repository

import app.util.AppUtils.executeTransactionBlock
import com.veldanix.wikilocandroid.data.model.WaypointUploadStatus
import io.realm.Realm
import io.realm.RealmResults
import base.RealmBackedStore

interface WaypointUploadStatusRepository {
    fun findByUuid(uuid: String): WaypointUploadStatus?
    fun findAll(): RealmResults<WaypointUploadStatus>
    fun findByTrailUuid(trailUuid: String, asyncResults: Boolean): RealmResults<WaypointUploadStatus>
    fun updateStatus(status: WaypointUploadStatus, onUpdate: WaypointUploadStatus.() -> Unit)
    fun save(data: WaypointUploadStatus)
    fun delete(data: WaypointUploadStatus)
    fun deleteByTrailUuid(trailUuid: String)

    class RealmWaypointUploadStatusRepository(lazyRealm: Lazy<Realm>) : RealmBackedStore(lazyRealm),
        WaypointUploadStatusRepository {

        override fun findByUuid(uuid: String): WaypointUploadStatus? {
            return realm.where(WaypointUploadStatus::class.java).equalTo("waypointUuid", uuid).findFirst()
        }

        override fun findAll(): RealmResults<WaypointUploadStatus> {
            return realm.where(WaypointUploadStatus::class.java).findAll()
        }

        override fun findByTrailUuid(
            trailUuid: String,
            asyncResults: Boolean
        ): RealmResults<WaypointUploadStatus> {
            // With asyncResults true, findAllAsync returns at once and the results load in the
            // background, so check isLoaded or add a listener before reading them.
            return realm.where(WaypointUploadStatus::class.java)
                .equalTo("trailUuid", trailUuid)
                .let { if (asyncResults) it.findAllAsync() else it.findAll() }
        }

        // Realm only allows changes to a managed object inside a write transaction, so the
        // onUpdate lambda runs within the block.
        override fun updateStatus(status: WaypointUploadStatus, onUpdate:
        WaypointUploadStatus.() -> Unit) {
            executeTransactionBlock(realm){
                status.onUpdate()
            }
        }

        override fun save(data: WaypointUploadStatus) {
            executeTransactionBlock(realm) { realm.copyToRealmOrUpdate(data) }
        }

        override fun delete(status: WaypointUploadStatus) {
            executeTransactionBlock(realm) { status.deleteFromRealm() }
        }

        override fun deleteByTrailUuid(trailUuid: String) {
            // Deletes every status of the trail in one transaction; an empty result leaves nothing
            // to delete.
            executeTransactionBlock(realm) {
                realm.where(WaypointUploadStatus::class.java).equalTo("trailUuid",
                    trailUuid).findAll().deleteAllFromRealm()
            }
        }
    }
}
