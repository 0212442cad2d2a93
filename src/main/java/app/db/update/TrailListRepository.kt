package app.db.update

import app.remote.AddTrailToFavoritesCall
import app.remote.GetFavoriteListsCall
import app.remote.GetListsForTrailCall
import app.remote.RemoveTrailFromFavoritesCall
import app.remote.ServiceHub
import app.repository.TrailListStore
import app.sync2.LoggedUserProvider
import com.veldanix.dtomobile.FavoriteListHasTrail
import com.veldanix.dtomobile.responses.FavoriteListsHasTrailResponse
import com.veldanix.dtomobile.responses.FavoriteListsResponse
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailListDb
import io.reactivex.Completable
import io.reactivex.Single
import io.realm.Realm
import io.realm.RealmList
import mappers.TrailListMapper
import membership.FavoriteListMembership

/**
 * The favourite lists: the server's copy through the favourite-list calls of [api], the local
 * copy in Realm through [trailListDao].
 */
class TrailListRepository(
    private val lazyRealm: Lazy<Realm>,
    val trailListDao: TrailListStore,
    val api: ServiceHub,
    val trailListMapper: TrailListMapper
) {

    /**
     * The logged user's favourite lists as stored locally; empty when nobody is logged in.
     */
    fun getAll(): RealmList<TrailListDb> =
        LoggedUserProvider.getLoggedUser(lazyRealm.value)?.user?.favoriteLists ?: RealmList()

    /**
     * The lists of the logged user, each with whether it holds the trail.
     */
    @Suppress("UNCHECKED_CAST")
    fun getForTrail(userId: Long, trailId: Long): Single<List<FavoriteListHasTrail>> =
        (api.applyPolicy(request = GetListsForTrailCall(api, trailId)) as io.reactivex.Maybe<FavoriteListsHasTrailResponse>)
            .map { response -> response.favoriteListsHasTrail.filter { it.favoriteListItem.userId?.toLong() == userId } }
            .toSingle(emptyList())

    fun toMemberships(lists: List<FavoriteListHasTrail>): Single<List<FavoriteListMembership>> =
        Single.fromCallable {
            lists.map { FavoriteListMembership(trailListMapper.toTrailListDb(it.favoriteListItem), it.hasTrail == true) }
        }

    /**
     * Adds the trail to the list on the server, then locally.
     */
    fun addToList(trail: TrailDb, list: TrailListDb): Completable =
        api.applyPolicy(request = AddTrailToFavoritesCall(api, trail.id, list.id))
            .ignoreElement()
            .andThen(addTrail(trail, list, true))

    /**
     * Removes the trail from the list on the server, then locally.
     */
    fun removeFromList(trail: TrailDb, list: TrailListDb): Completable =
        api.applyPolicy(request = RemoveTrailFromFavoritesCall(api, trail.id, list.id))
            .ignoreElement()
            .andThen(Completable.fromAction { removeTrail(trail, list) })

    /**
     * Puts the trail in the stored list (the list is stored first if it is not yet); with
     * updateCount the list's counts grow by one.
     */
    fun addTrail(trail: TrailDb, list: TrailListDb, updateCount: Boolean): Completable =
        Completable.fromAction {
            val stored = if (list.isManaged) list else trailListDao.saveFavoriteTrailList(list, list.userId.toLong())
            trailListDao.updateTrailList(stored) {
                val realm = lazyRealm.value
                val managedTrail = if (trail.isManaged) trail else realm.copyToRealmOrUpdate(trail)
                if (!trails.contains(managedTrail)) {
                    trails.add(managedTrail)
                    if (updateCount) {
                        count++
                        countTotalTrails = (countTotalTrails ?: 0) + 1
                    }
                }
            }
        }

    /**
     * Takes the trail (matched by id) out of the stored list and lowers its counts.
     */
    fun removeTrail(trail: TrailDb, list: TrailListDb) {
        val stored = trailListDao.findTrailList(list.id, list.userId) ?: return
        trailListDao.updateTrailList(stored) {
            trails.removeAll { it.id == trail.id }
            count--
            countTotalTrails = (countTotalTrails ?: 1) - 1
        }
    }

    /**
     * Whether the trail is still in one of the user's stored favourite lists.
     */
    fun isInFavorites(trail: TrailDb, userId: Int): Boolean = trailListDao.isTrailInFavorites(trail, userId)

    /**
     * The stored list with this id of this user, if any.
     */
    fun findList(listId: Int, userId: Int): TrailListDb? = trailListDao.findTrailList(listId, userId)

    /**
     * Deletes the stored list with this id of this user, if any.
     */
    fun deleteList(listId: Int, userId: Int) {
        trailListDao.findTrailList(listId, userId)?.let { trailListDao.deleteTrailList(it) }
    }

    /**
     * Stores a list the server returned (created or edited), keeping its trails if it was stored.
     */
    fun saveList(list: TrailListDb): TrailListDb = trailListDao.saveFavoriteTrailList(list, list.userId.toLong())

    @Suppress("UNCHECKED_CAST")
    fun fetchTrailLists(userId: Long): Single<List<TrailListDb>> =
        (api.applyPolicy(request = GetFavoriteListsCall(api, userId)) as io.reactivex.Maybe<FavoriteListsResponse>)
            .map { response -> response.lists.map { trailListMapper.toTrailListDb(it) } }
            .toSingle(emptyList())

    fun saveTrailLists(lists: List<TrailListDb>): Completable =
        Completable.fromAction {
            val stored = lists.map { saveList(it) }
            // they are the logged user's favourite lists, which the profile shows
            val user = LoggedUserProvider.getLoggedUser(lazyRealm.value)?.user ?: return@fromAction
            lazyRealm.value.executeTransaction { user.favoriteLists = RealmList<TrailListDb>().apply { addAll(stored) } }
        }
}
