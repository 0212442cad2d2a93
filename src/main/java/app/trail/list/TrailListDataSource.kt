package app.trail.list

import app.callbacks.TaskAdapter
import app.callbacks2.CallbackDispatcher
import app.clicks.ListenerDispatcher
import app.db.update.UserRepository2
import app.remote.CreateFavoriteListCall
import app.remote.DeleteTrailListFunction
import app.remote.EditListRequest
import app.remote.loggedRequest
import app.viewmodel.ClearableDataSource
import app.viewmodel.RealmDataSource
import app.viewmodel.RealmFactory

import com.veldanix.dtomobile.request.FavoriteListCreationData
import com.veldanix.dtomobile.request.FavoriteListEditData
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.data.repository.TrailRepository
import com.veldanix.wikilocandroid.data.repository.UserRepository

import java.util.Optional

interface TrailListDataSource: ClearableDataSource {

    fun saveFavoriteList(
            trailId: Long?,
            listId: Int?,
            listName: String?,
            listPrivate: Boolean): ei.b_2

    fun loadTrailList(maxUserLists: Int): ei.u_2<Optional<TrailListDb>>

    fun deleteTrailList(listId: Int): ei.b_2

    /**
     * Saving goes through the trail list repository's API. Loading and deleting are chained on the
     * user repository's loaded user id.
     */
    class TrailListDataSourceImpl(
            realmFactory: RealmFactory,
            private val trailListRepository: UserRepository2,
            private val userRepository: UserRepository,
            private val trailRepository: TrailRepository
    ): RealmDataSource(realmFactory), TrailListDataSource {

        override fun saveFavoriteList(
                trailId: Long?,
                listId: Int?,
                listName: String?,
                listPrivate: Boolean)
                : ei.b_2 {
            val repository = trailListRepository
            // An existing list is edited, otherwise a new one is created
            val saveCall = if (listId != null) {
                val api = repository.api
                // listPrivate is negated before it goes into the request data.
                val data = FavoriteListEditData(listName, !listPrivate)
                val request = api.loggedRequest(EditListRequest(api, listId, data))
                pi.o_2(pi.k_2(request, CallbackDispatcher(api, 5)))
            } else {
                val api = repository.api
                // toInt() keeps only the low 32 bits of an id outside Int range. A null trailId
                // stays null.
                val data = FavoriteListCreationData(listName, !listPrivate, trailId?.toInt())
                val request = api.loggedRequest(CreateFavoriteListCall(api, data))
                pi.o_2(pi.k_2(request, ListenerDispatcher(api, 8)))
            }
            // Edit and create both end in the same TaskAdapter, so the follow-up after saving is
            // identical.
            return si.j_2(saveCall, TaskAdapter(this, trailId, 5))
        }

        override fun loadTrailList(maxUserLists: Int): ei.u_2<Optional<TrailListDb>> {
            return userRepository.loadedUserId.i(LoadTrailListFunction(this, maxUserLists))
        }

        override fun deleteTrailList(listId: Int): ei.b_2 {
            return userRepository.loadedUserId.j(DeleteTrailListFunction(this, listId))
        }
    }

}
