/*
 * Keeps trail lists in Realm. Each write runs its change inside executeTransactionBlock on the
 * Realm from getRealm(). Lookups select lists by the name of their TrailListDb.Type, stored in
 * "typeDescription", and by "userId". Favourite lists are matched by id and user. If one exists
 * its metadata is updated in place; if not, it is copied in as a new row. The two observers turn
 * the live results for the saved type into Flowables that emit again on every change.
 */
package app.repository

import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailListDb
import app.util.AppUtils.executeTransactionBlock
import io.reactivex.Flowable
import io.realm.Realm
import base.RealmBackedStore

interface TrailListStore {
    fun saveTrailList(list: TrailListDb): TrailListDb
    fun deleteTrailList(list: TrailListDb)
    fun updateTrailList(list: TrailListDb, updateAction: TrailListDb.() -> Unit)
    fun isTrailInFavorites(db: TrailDb, userId: Int): Boolean
    fun saveFavoriteTrailList(list: TrailListDb, userId: Long): TrailListDb
    fun findTrailList(id: Int, userId: Int): TrailListDb?
    fun observeSavedTrailLists(): Flowable<TrailListDb>
    fun getTrailListsByType(type: TrailListDb.Type): List<TrailListDb>
    fun observeAll(): Flowable<List<TrailDb>>

    /**
     * Realm-backed store. The managed objects it returns and accepts belong to the Realm from
     * getRealm(), so callers must use them with that same instance.
     */
    class RealmTrailListStore(lazyRealm: Lazy<Realm>) : RealmBackedStore(lazyRealm), TrailListStore {

        // Copies the unmanaged list into Realm and returns the managed copy. Later edits to the
        // returned object must go through updateTrailList, not the argument.
        override fun saveTrailList(list: TrailListDb): TrailListDb {
            var result: TrailListDb? = null
            executeTransactionBlock(getRealm()) {
                result = getRealm().copyToRealm(list)
            }
            // The result is only set inside the transaction block, so this relies on the block
            // having run before this line; if it did not, the non-null assertion throws.
            return result!!
        }

        override fun deleteTrailList(list: TrailListDb) {
            executeTransactionBlock(getRealm()) {
                list.deleteFromRealm()
            }
        }

        // The action runs inside the transaction, so it may change fields of a managed list
        // directly; changing them outside a transaction is rejected by Realm.
        override fun updateTrailList(list: TrailListDb, updateAction: TrailListDb.() -> Unit) {
            executeTransactionBlock(getRealm()) {
                updateAction(list)
            }
        }

        // Goes through every favourites list of the user and returns true on the first whose
        // trails contain db. For example, with lists [A,B] and [C] and db = C, the first list
        // fails and the second returns true. With no favourites list at all the result is false.
        override fun isTrailInFavorites(db: TrailDb, userId: Int): Boolean {
            val found = getRealm().where(TrailListDb::class.java)
                .equalTo("typeDescription", TrailListDb.Type.favorites.name)
                .equalTo("userId", userId)
                .findAll()
            if (!found.isEmpty()) {
                found.forEach {
                    if (it.trails.contains(db)) {
                        return true
                    }
                }
            }
            return false
        }

        override fun saveFavoriteTrailList(list: TrailListDb, userId: Long): TrailListDb {
            val localFavoriteList: TrailListDb? = getRealm().where(TrailListDb::class.java)
                .equalTo("id", list.id)
                .equalTo("userId", userId)
                .findFirst()
            if (localFavoriteList != null) {
                // already exists, update it but don't touch its list of trails
                executeTransactionBlock(getRealm()) {
                    // Only metadata is copied over, inside one transaction; the trails of the
                    // stored list stay as they were.
                    localFavoriteList.count = list.count
                    localFavoriteList.countTotalTrails = list.count
                    localFavoriteList.id = list.id
                    localFavoriteList.type = TrailListDb.Type.favorites
                    localFavoriteList.name = list.name
                    localFavoriteList.public = list.public
                }
                return localFavoriteList
            } else {
                // create it as a new one
                var db: TrailListDb? = null
                executeTransactionBlock(getRealm()) {
                    db = getRealm().copyToRealm(list)
                    // The type is forced to favorites inside the same transaction as the copy,
                    // whatever type the incoming list had.
                    db?.type = TrailListDb.Type.favorites
                }
                return db!!
            }
        }

        override fun findTrailList(id: Int, userId: Int): TrailListDb? {
            return getRealm().where(TrailListDb::class.java)
                .equalTo("id", id)
                .equalTo("userId", userId)
                .findFirst()
        }

        // The filter drops emissions while no saved list exists, so first() is never called on
        // empty results.
        override fun observeSavedTrailLists(): Flowable<TrailListDb> {
            // emits the first saved list each time the results change
            return getRealm().where(TrailListDb::class.java).equalTo(
                "typeDescription",
                TrailListDb.Type.saved.name
            )
                .findAll()
                .asFlowable()
                .filter { it.isNotEmpty() }
                .map { it.first() }
        }

        // Emits the saved trails (those of the saved list), and again each time they change.
        override fun observeAll(): Flowable<List<TrailDb>> {
            // Flattens the trails of every saved list into one list, in list order and then trail
            // order. Two saved lists with 3 and 2 trails give one list of 5, and no saved lists
            // give an empty list.
            return getRealm().where(TrailListDb::class.java)
                .equalTo("typeDescription", TrailListDb.Type.saved.name)
                .findAll()
                .asFlowable()
                .map { lists -> lists.flatMap { it.trails } }
        }

        override fun getTrailListsByType(type: TrailListDb.Type): List<TrailListDb> {
            // Returns the live RealmResults behind the List interface, so its contents follow
            // later writes.
            return getRealm().where(TrailListDb::class.java).equalTo("typeDescription", type.name)
                .findAll()
        }
    }
}
