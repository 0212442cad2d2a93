/*
 * Exposes a trail list and a loading flag as read-only streams over BehaviorSubjects, which replay
 * the latest value to new observers. When listId is non-null, construction starts a load through
 * the data source and keeps the subscription in disposables.
 */
package app.trail.list

import app.callbacks3.CallbackDispatcher
import app.consumers.ConsumerDispatcher
import app.viewmodel.DataSourceViewModel

import com.veldanix.wikilocandroid.data.model.TrailListDb
import io.reactivex.subjects.BehaviorSubject

class TrailListViewModel(
        dataSource: TrailListDataSource,
        val listId: Int?,
        val userId: Long?)
: DataSourceViewModel<TrailListDataSource, TrailListViewModel.TrailListObserver>(dataSource) {

    @JvmField val trailListsSubject = BehaviorSubject.create<TrailListDb>()
    val trailLists = trailListsSubject.hide()

    /**
     * Starts as false, so isLoading observers receive false before any load.
     */
    @JvmField val loadingSubject2 = BehaviorSubject.createDefault(false)
    val isLoading = loadingSubject2.hide()

    init {
        listId?.let { id ->
            disposables.add(
                    dataSource.loadTrailList(id)
                            .subscribe(ConsumerDispatcher(this, 3), CallbackDispatcher(this, 4)))
        }
    }

    inner class ListSubscriber: TrailListObserver()
    sealed class TrailListObserver
}
