/*
 * Reads and writes PhotoDb records in Realm: queries return live managed objects or results, and
 * writes run inside runInTransaction on the store's realm. Callers change managed photos through
 * update or forEachIndexed rather than by setting fields directly.
 */
package app.repository

import com.veldanix.wikilocandroid.data.model.PhotoDb
import io.realm.Realm
import io.realm.RealmResults
import base.RealmBackedStore
import app.util.AppUtils.runInTransaction

interface PhotoStore {
    fun findByUuid(uuid: String): PhotoDb?
    fun findById(id: Long): PhotoDb?
    fun findLocal(): RealmResults<PhotoDb>
    fun findAll(): RealmResults<PhotoDb>
    fun saveAndReturn(photo: PhotoDb): PhotoDb
    fun delete(photo: PhotoDb)
    fun update(photo: PhotoDb, updateAction: PhotoDb.() -> Unit)
    fun forEachIndexed(list: List<PhotoDb>, action: (Int, PhotoDb) -> Unit)


    class PhotoRealmStore constructor(lazyRealm: Lazy<Realm>) : RealmBackedStore(lazyRealm),
        PhotoStore {
        override fun findByUuid(uuid: String): PhotoDb? {
            return realm.where(PhotoDb::class.java).equalTo("uuid", uuid).findFirst()
        }

        override fun findById(id: Long): PhotoDb? {
            return realm.where(PhotoDb::class.java).equalTo("id", id).findFirst()
        }

        override fun findLocal(): RealmResults<PhotoDb> {
            // Local photos are those with an id of zero or below, so ids 0 and -4 match while 7
            // does not.
            return realm.where(PhotoDb::class.java).lessThanOrEqualTo("id", 0).findAll()
        }

        override fun findAll(): RealmResults<PhotoDb> {
            return realm.where(PhotoDb::class.java).findAll()
        }

        override fun saveAndReturn(photo: PhotoDb): PhotoDb {
            var result: PhotoDb? = null
            // The managed copy is captured from the lambda, and the non-null assertion below
            // depends on runInTransaction running the block before it returns.
            runInTransaction(realm) {
                result = realm.copyToRealm(photo)
            }
            return result!!
        }

        override fun delete(photo: PhotoDb) {
            runInTransaction(realm) {
                photo.deleteFromRealm()
            }
        }

        override fun update(photo: PhotoDb, updateAction: PhotoDb.() -> Unit) {
            runInTransaction(realm) {
                updateAction(photo)
            }
        }

        override fun forEachIndexed(list: List<PhotoDb>, action: (Int, PhotoDb) -> Unit) {
            // The whole list shares one transaction, so every action can modify managed photos and
            // all the changes commit together.
            runInTransaction(realm) {
                list.forEachIndexed { index, photo ->
                    action(index, photo)
                }
            }
        }
    }
}
