/*
 * Stores TrailUploadStatus rows in Realm, keyed for lookup by "trailUuid". All queries start from
 * uploadStatusQuery. Every write, delete or update runs inside executeTransactionBlock on the
 * Realm from getRealm(). Reads return managed objects or live RealmResults, not copies.
 */
package app.repository

import com.veldanix.wikilocandroid.data.model.TrailUploadStatus
import app.util.AppUtils.executeTransactionBlock
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults
import base.RealmBackedStore

interface TrailUploadStatusStore {
    fun findUploadStatusesAsync(uuid: String): RealmResults<TrailUploadStatus>
    fun findUploadStatus(uuid: String): TrailUploadStatus?
    fun updateUploadStatus(status: TrailUploadStatus, updateAction: TrailUploadStatus.() -> Unit)
    fun deleteUploadStatusObject(status: TrailUploadStatus)
    fun getAllUploadStatuses(): RealmResults<TrailUploadStatus>
    fun saveUploadStatus(status: TrailUploadStatus)
    fun deleteUploadStatus(uuid: String)

    class RealmTrailUploadStatusStore(lazyRealm: Lazy<Realm>) : RealmBackedStore(lazyRealm), TrailUploadStatusStore {

        override fun findUploadStatusesAsync(uuid: String): RealmResults<TrailUploadStatus> {
            // findAllAsync returns at once with results that start out empty and fill in once the
            // background query finishes; callers should wait for them to load or listen for
            // changes.
            return uploadStatusQuery().equalTo("trailUuid", uuid).findAllAsync()
        }

        override fun findUploadStatus(uuid: String): TrailUploadStatus? {
            return uploadStatusQuery().equalTo("trailUuid", uuid).findFirst()
        }

        override fun updateUploadStatus(status: TrailUploadStatus, updateAction: TrailUploadStatus.() -> Unit) {
            // Runs the caller's mutation on the managed status inside a write transaction.
            executeTransactionBlock(getRealm()) { updateAction(status) }
        }

        override fun deleteUploadStatusObject(status: TrailUploadStatus) {
            executeTransactionBlock(getRealm()) { status.deleteFromRealm() }
        }

        override fun getAllUploadStatuses(): RealmResults<TrailUploadStatus> {
            return uploadStatusQuery().findAll()
        }

        override fun saveUploadStatus(status: TrailUploadStatus) {
            executeTransactionBlock(getRealm()) {
                // Inserts the status, or overwrites the stored row that has the same primary key.
                getRealm().copyToRealmOrUpdate(status)
            }
        }

        override fun deleteUploadStatus(uuid: String) {
            executeTransactionBlock(getRealm()) {
                // Deletes only the first status with this trail uuid. If none matches, the safe
                // call skips the delete and the transaction makes no change.
                uploadStatusQuery().equalTo("trailUuid", uuid).findFirst()?.deleteFromRealm()
            }
        }

        // Base query over all upload statuses, shared by every lookup above.
        fun uploadStatusQuery(): RealmQuery<TrailUploadStatus> {
            return getRealm().where(TrailUploadStatus::class.java)
        }
    }
}
