package app.favorites2

import analytics.LoggerHolder
import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import com.veldanix.wikilocandroid.data.model.TrailListDb
import ei.u_2
import java.util.Optional
import koin.KoinComponent
import org.koin.core.component.inject
import ri.y
import si.i_2
import si.o_2
import app.viewmodel.DataSourceViewModel

/**
 * trailListId is passed as the trail id to getListsForTrail, addToList and removeFromList.
 */
class TrailListViewModel(
    dataSource: TrailListDataSource,
    val trailListId: Long
) : DataSourceViewModel<TrailListDataSource, TrailListViewModel.ListNavigation>(dataSource), KoinComponent {

    val tracker by inject<LoggerHolder>()
    val listIdsState = ej.a_2<List<Int>>()
    val listsState = ej.a_2<List<TrailListDb>>()
    val listIds = y(listIdsState)
    /**
     * Both subscriptions start on the first access of lists. listIdsState gets membership data
     * only after that.
     */
    val lists by lazy {
        // Splits the memberships into two parallel lists in the same order. For example, [(3, A),
        // (7, B)] gives ([3, 7], [A, B]).
        subscribeSafely(
            dataSource.getListsForTrail(trailListId).n { memberships -> Pair(memberships.map { it.listId }, memberships.map { it.list }) },
            ListStateUpdater(this),
            RemoveErrorHandler(this)
        )
        // This also writes listsState, so whichever subscription emits last sets its value.
        subscribeSafely(
            dataSource.getTrailLists(),
            ListsUpdater(this),
            LoadErrorHandler(this)
        )
        y(listsState)
    }

    sealed class ListNavigation {
        class OpenTrailList(val list: TrailListDb) : ListNavigation()
        class EditTrailList(val list: TrailListDb) : ListNavigation()
        class OpenTrailListById(val listId: Long) : ListNavigation()
        class ShowError(val error: Throwable) : ListNavigation()
        class Dismiss() : ListNavigation()
        class CloseScreen() : ListNavigation()
        class FavoritesFull() : ListNavigation()
    }

    override fun onCleared2() {
        super.onCleared2()
        listIdsState.a()
        listsState.a()
    }

    fun loadTrailList(db: TrailListDb, action: () -> u_2<ListNavigation>): u_2<ListNavigation> {
        val loggedUser = dataSource.getLoggedUser()
        // Check whether the list belongs to the logged user
        val ownsList = o_2(loggedUser) { user: Optional<LoggedUserDb> ->
            db.userId == (if (user.isPresent) user.get().user.id else 0L)
        }
        // action runs only for the owner, and everyone else gets Dismiss.
        return i_2(ownsList) { owner: Boolean ->
            if (owner) action() else u_2.m<ListNavigation>(ListNavigation.Dismiss())
        }
    }
}
