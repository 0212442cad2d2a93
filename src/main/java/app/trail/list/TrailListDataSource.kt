/*
 * Saves, loads and deletes favourite trail lists. Saving sends either an edit or a creation
 * request through the repository's API, maps the returned FavoriteListItem to a TrailListDb with
 * trailListMapper, then stores it through repository.saveList. Loading and deleting first obtain
 * the logged-in user's id from UserRepository and hand it to a mapper object, UserQueryMapper or
 * UserCardPageMapper, which builds the rest of the chain.
 */
package app.trail.list

import app.db.update.TrailListRepository
import app.remote.CreateFavoriteListCall
import app.remote.EditListRequest
import app.remote.UserCardPageMapper
import app.viewmodel.ClearableDataSource
import app.viewmodel.RealmDataSource
import app.viewmodel.RealmFactory

import com.veldanix.dtomobile.FavoriteListItem
import com.veldanix.dtomobile.request.FavoriteListCreationData
import com.veldanix.dtomobile.request.FavoriteListEditData
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.data.repository.TrailRepository
import com.veldanix.wikilocandroid.data.repository.UserRepository
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.Function

import java.util.Optional

interface TrailListDataSource: ClearableDataSource {

    /**
     * A non-null listId selects editing that list; otherwise a list is created, and trailId is
     * used only then.
     */
    fun saveFavoriteList(
            trailId: Long?,
            listId: Int?,
            listName: String?,
            listPrivate: Boolean): Completable

    fun loadTrailList(maxUserLists: Int): Single<Optional<TrailListDb>>

    fun deleteTrailList(listId: Int): Completable

    class TrailListDataSourceImpl(
            realmFactory: RealmFactory,
            @JvmField val trailListRepository: TrailListRepository,
            private val userRepository: UserRepository,
            private val trailRepository: TrailRepository
    ): RealmDataSource(realmFactory), TrailListDataSource {

        @Suppress("UNCHECKED_CAST")
        override fun saveFavoriteList(
                trailId: Long?,
                listId: Int?,
                listName: String?,
                listPrivate: Boolean)
                : Completable {
            val repository = trailListRepository
            // An existing list is edited, otherwise a new one is created
            val saveCall = if (listId != null) {
                val api = repository.api
                // The flag is inverted: listPrivate = true sends false, and listPrivate = false
                // sends true.
                val data = FavoriteListEditData(listName, !listPrivate)
                // applyPolicy's result is cast unchecked to Maybe<FavoriteListItem>, which is why
                // the function suppresses UNCHECKED_CAST.
                val request = api.applyPolicy(request = EditListRequest(api, listId, data)) as Maybe<FavoriteListItem>
                // toSingle makes an empty Maybe fail with NoSuchElementException instead of
                // completing, so a response with no item surfaces as an error.
                request.map { repository.trailListMapper.toTrailListDb(it) }.toSingle()
            } else {
                val api = repository.api
                // A null trailId stays null, so the list is created without a trail; otherwise the
                // Long id is converted to Int.
                val data = FavoriteListCreationData(listName, !listPrivate, trailId?.toInt())
                val request = api.applyPolicy(request = CreateFavoriteListCall(api, data)) as Maybe<FavoriteListItem>
                request.map { repository.trailListMapper.toTrailListDb(it) }.toSingle()
            }
            // Edit and create both end by storing the list the server returned, so the follow-up
            // after saving is identical.
            return saveCall.flatMapCompletable { list -> Completable.fromAction { repository.saveList(list) } }
        }

        @Suppress("UNCHECKED_CAST")
        override fun loadTrailList(maxUserLists: Int): Single<Optional<TrailListDb>> {
            // The logged-in user's id, this data source and maxUserLists go to UserQueryMapper,
            // whose result becomes the returned Single.
            return userRepository.observeLoggedUserId()
                .flatMap(UserQueryMapper(this, maxUserLists) as Function<Long, Single<Optional<TrailListDb>>>)
        }

        @Suppress("UNCHECKED_CAST")
        override fun deleteTrailList(listId: Int): Completable {
            // The logged-in user's id goes to UserCardPageMapper, built with this data source and
            // listId, and its Completable becomes the result.
            return userRepository.observeLoggedUserId()
                .flatMapCompletable(UserCardPageMapper(this, listId) as Function<Long, Completable>)
        }
    }

}
