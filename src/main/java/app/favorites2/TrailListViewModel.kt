/*
 * Holds the favorite-list state for the trail whose id is trailListId. Two BehaviorSubjects keep
 * the latest ids of lists holding the trail and the latest lists. The first read of lists starts
 * both loads, whose results flow into those subjects and whose errors flow into inputSubject as
 * ShowError events. loadTrailList runs an add or remove action only for a list owned by the logged
 * user.
 */
package app.favorites2

import analytics.LoggerHolder
import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import com.veldanix.wikilocandroid.data.model.TrailListDb
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.util.Optional
import koin.KoinComponent
import org.koin.core.component.inject
import app.viewmodel.DataSourceViewModel

class TrailListViewModel(
    dataSource: TrailListDataSource,
    val trailListId: Long
) : DataSourceViewModel<TrailListDataSource, TrailListViewModel.ListNavigation>(dataSource), KoinComponent {

    val tracker by inject<LoggerHolder>()
    /**
     * A BehaviorSubject replays the latest ids to each new subscriber, so late observers still see
     * the current state.
     */
    val listIdsState = BehaviorSubject.create<List<Int>>()
    val listsState = BehaviorSubject.create<List<TrailListDb>>()
    val listIds = listIdsState.hide()
    /**
     * Lazy, so both loads start only on the first read of lists and only once; later reads get the
     * same stream.
     */
    val lists by lazy {
        // Splits the memberships into the ids of the lists holding the trail and all the lists.
        // For example, [(3, A, holds), (7, B, not)] gives ([3], [A, B]).
        dataSource.getListsForTrail(trailListId).map { memberships -> Pair(memberships.filter { it.isTrailMember }.map { it.favoriteList.id }, memberships.map { it.favoriteList }) }.subscribeSafely(
            ListStateUpdater(this),
            RemoveErrorHandler(this)
        )
        // This load also writes listsState, so whichever load finishes last decides the lists that
        // observers end up with.
        dataSource.getTrailLists().subscribeSafely(
            ListsUpdater(this),
            LoadErrorHandler(this)
        )
        // hide() returns a read-only view, so callers cannot push values into listsState.
        listsState.hide()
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

    /**
     * Completing both subjects ends every subscriber's stream when the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        listIdsState.onComplete()
        listsState.onComplete()
    }

    /**
     * Compares the list's userId with the logged user's id, using 0 when nobody is logged in, and
     * runs action only on a match; otherwise it emits Dismiss without running it. For example, a
     * list with userId 0 passes the check when no user is logged in.
     */
    fun loadTrailList(db: TrailListDb, action: () -> Single<ListNavigation>): Single<ListNavigation> {
        val loggedUser = dataSource.getLoggedUser()
        // Check whether the list belongs to the logged user
        val ownsList = loggedUser.map { user: Optional<LoggedUserDb> ->
            db.userId.toLong() == (if (user.isPresent) user.get().user.id else 0L)
        }
        return ownsList.flatMap { owner: Boolean ->
            if (owner) action() else Single.just<ListNavigation>(ListNavigation.Dismiss())
        }
    }
}
