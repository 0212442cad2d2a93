/*
 * Gives access to stored trails in Realm. Every trail lookup starts from trailsWhere and filters
 * by uuid, id, author, photo or draft flag, while two observers turn live Realm results into
 * RxJava Flowable counts. Writes run inside runInTransaction on the store's realm, and update
 * applies the caller's lambda within that transaction.
 */
package app.repository

import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailUploadStatus
import io.reactivex.Flowable
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults
import base.RealmBackedStore
import app.util.AppUtils.runInTransaction

interface TrailStore {
    fun findByUuid(uuid: String): TrailDb?
    fun findById(id: Long): TrailDb?
    fun findAll(): RealmResults<TrailDb>
    fun findByPhotoUuid(photoUuid: String): TrailDb?
    fun findByAuthorId(authorId: Long): RealmResults<TrailDb>
    fun update(trail: TrailDb, updateAction: TrailDb.() -> Unit)
    fun findLocal(): RealmResults<TrailDb>
    fun findDraft(): TrailDb?
    fun saveAndReturn(trail: TrailDb): TrailDb
    fun observeDraftCount(): Flowable<Int>
    fun observeErrorCount(): Flowable<Int>

    class TrailRealmStore(lazyRealm: Lazy<Realm>) :
        RealmBackedStore(lazyRealm),
        TrailStore {
        override fun observeDraftCount(): Flowable<Int> {
            // asFlowable emits the draft results now and again on every change, and each emission
            // is mapped to the current number of drafts.
            return trailsWhere()
                .equalTo("isDraft", true)
                .findAll()
                .asFlowable()
                .map { it.size }
        }

        // Emits the number of trail uploads that used up their attempts, then each change.
        override fun observeErrorCount(): Flowable<Int> {
            // A status with a null attempt count is treated as having zero attempts.
            return realm.where(TrailUploadStatus::class.java)
                .findAll()
                .asFlowable()
                .map { statuses -> statuses.count { (it.numUploadAttempts.get() ?: 0L) >= TrailUploadStatus.MAX_UPLOAD_ATTEMPTS } }
        }

        override fun findByAuthorId(authorId: Long): RealmResults<TrailDb> {
            return trailsWhere()
                .equalTo("author.id", authorId)
                .findAll()
        }

        override fun findByUuid(uuid: String): TrailDb? {
            return trailsWhere()
                .equalTo("uuid", uuid)
                .findFirst()
        }

        override fun findById(id: Long): TrailDb? {
            return trailsWhere()
                .equalTo("id", id)
                .findFirst()
        }

        override fun findAll(): RealmResults<TrailDb> {
            return trailsWhere()
                .findAll()
        }

        override fun findLocal(): RealmResults<TrailDb> {
            // Local trails have a strictly negative id, so a trail with id 0 is not included here.
            return trailsWhere()
                .lessThan("id", 0)
                .findAll()
        }

        override fun findByPhotoUuid(photoUuid: String): TrailDb? {
            // The link query matches a trail whose photos list holds a photo with this uuid; if
            // several trails do, only the first is returned.
            return trailsWhere()
                .equalTo("photos.uuid", photoUuid)
                .findFirst()
        }

        override fun findDraft(): TrailDb? {
            return trailsWhere()
                .equalTo("isDraft", true)
                .findFirst()
        }

        override fun saveAndReturn(trail: TrailDb): TrailDb {
            var result: TrailDb? = null
            // copyToRealm inserts rather than upserts, and the managed result is read back out of
            // the lambda after the transaction.
            runInTransaction(realm) {
                result = realm.copyToRealm(trail)
            }
            return result!!
        }

        override fun update(trail: TrailDb, updateAction: TrailDb.() -> Unit) {
            runInTransaction(realm) {
                updateAction(trail)
            }
        }

        // Base query over all trails, which the finders above extend with their own filters.
        fun trailsWhere(): RealmQuery<TrailDb> = realm.where(TrailDb::class.java)
    }
}
