package app.trail.list

import app.callbacks3.CallbackDispatcher
import app.consumers.ConsumerDispatcher
import app.viewmodel.DataSourceViewModel

import com.veldanix.wikilocandroid.data.model.TrailListDb

class TrailListViewModel(
        dataSource: TrailListDataSource,
        val listId: Int?,
        val userId: Long?)
: DataSourceViewModel<TrailListDataSource, TrailListViewModel.TrailListObserver>(dataSource) {

    private val trailListsSubject = ej.a_2<TrailListDb>()
    val trailLists = ri.y(trailListsSubject)

    private val loadingSubject2 = ej.a_2.G(false)
    val isLoading = ri.y(loadingSubject2)

    /**
     * Loading starts only when listId is non-null. The subscription is registered with
     * disposables.
     */
    init {
        listId?.let { id ->
            com.facebook.imageutils.b_2.i(
                    dataSource.loadTrailList(id)
                            .r(CallbackDispatcher(this, 3), ConsumerDispatcher(this, 4)),
                    disposables)
        }
    }

    inner class ListSubscriber: TrailListObserver()
    sealed class TrailListObserver
}
