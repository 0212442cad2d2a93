/*
 * Keeps per-picture upload statuses in Realm, each tied to a picture uuid and a trail uuid, with a
 * null syncedAt marking a picture that is not yet synced. Queries return managed objects or live
 * results, and writes run inside runInTransaction on the store's realm.
 */
package app.repository

import com.veldanix.wikilocandroid.data.model.PictureUploadStatus
import io.realm.Realm
import io.realm.RealmResults
import base.RealmBackedStore
import app.util.AppUtils.runInTransaction

interface PictureUploadStatusStore {
    fun findAll(): RealmResults<PictureUploadStatus>
    fun findByPictureUuid(uuid: String): PictureUploadStatus?
    fun findByTrailUuid(trailUuid: String, async: Boolean): RealmResults<PictureUploadStatus>
    fun findUnsyncedByTrailUuid(trailUuid: String): RealmResults<PictureUploadStatus>
    fun update(status: PictureUploadStatus, onUpdate: PictureUploadStatus.() -> Unit)
    fun deleteByTrailUuid(trailUuid: String)
    fun delete(status: PictureUploadStatus)
    fun save(status: PictureUploadStatus)

    class PictureUploadStatusRealmStore(lazyRealm: Lazy<Realm>) : RealmBackedStore(lazyRealm),
        PictureUploadStatusStore {
        override fun findAll(): RealmResults<PictureUploadStatus> {
            return realm.where(PictureUploadStatus::class.java).findAll()
        }

        override fun findByPictureUuid(uuid: String): PictureUploadStatus? {
            return realm.where(PictureUploadStatus::class.java)
                .equalTo("pictureUuid", uuid)
                .findFirst()
        }

        override fun findByTrailUuid(
            trailUuid: String,
            async: Boolean,
        ): RealmResults<PictureUploadStatus> {
            val query = realm.where(PictureUploadStatus::class.java)
                .equalTo("trailUuid", trailUuid)
            // With async true, findAllAsync returns at once and the results stay empty until
            // loading finishes, so callers must wait for the load or a change listener.
            return if (async) {
                query.findAllAsync()
            } else {
                query.findAll()
            }
        }

        override fun findUnsyncedByTrailUuid(trailUuid: String): RealmResults<PictureUploadStatus> {
            // A status counts as unsynced only while syncedAt is null, and setting it through
            // update drops the status from these live results.
            return realm.where(PictureUploadStatus::class.java)
                .equalTo("trailUuid", trailUuid)
                .isNull("syncedAt")
                .findAll()
        }

        override fun update(status: PictureUploadStatus, onUpdate: PictureUploadStatus.() -> Unit) {
            runInTransaction(realm) {
                onUpdate(status)
            }
        }

        override fun deleteByTrailUuid(trailUuid: String) {
            runInTransaction(realm) {
                // All statuses of the trail are removed in one transaction; an unknown trail uuid
                // deletes nothing.
                realm.where(PictureUploadStatus::class.java)
                    .equalTo("trailUuid", trailUuid)
                    .findAll()
                    .deleteAllFromRealm()
            }
        }

        override fun delete(status: PictureUploadStatus) {
            runInTransaction(realm) {
                status.deleteFromRealm()
            }
        }

        override fun save(status: PictureUploadStatus) {
            runInTransaction(realm) {
                // copyToRealmOrUpdate replaces an existing status with the same primary key
                // instead of failing, so saving the same status twice is allowed.
                realm.copyToRealmOrUpdate(status)
            }
        }
    }
}
