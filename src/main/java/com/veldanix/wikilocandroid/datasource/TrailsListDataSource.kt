package com.veldanix.wikilocandroid.datasource

import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.MultiHandler
import app.callbacks4.BaseActivity
import app.maps.ui.TrailAdapter
import app.realm.RealmUtils
import app.recording.LocationRecorder
import app.repository.TrailStore
import app.sync2.LoggedUserProvider
import app.ui.TrailsListFragment
import app.upload.UploadRepository
import app.util.AppUtils
import com.paginate.Paginate
import com.veldanix.dtomobile.TrailKind
import com.veldanix.dtomobile.WlSearchLocation
import com.veldanix.wikilocandroid.data.TrailListProvider
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.data.repository.UserRepository
import geo.TrailListDefinition
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import koin.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.reactivestreams.Subscription

/**
 * Paginated data source feeding the trail list RecyclerView.
 */
class TrailsListDataSource(
    @JvmField var trailListDefinition: TrailListDefinition,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val activity: BaseActivity,
    @JvmField val fragment: TrailsListFragment,
    private var useLocalCopy: Boolean
) : Paginate.Callbacks, KoinComponent {

    companion object {
        const val FIRST_INDEX = 0
    }

    class LocationUnavailableException : Exception()

    private val trailRepository: TrailStore by inject { parametersOf(lazyOf(fragment.getRealm())) }
    private val uploadRepository: UploadRepository by inject { parametersOf(fragment.getRealm()) }
    private val userRepository: UserRepository by inject { parametersOf(fragment.getRealm()) }
    @JvmField val adapter = TrailAdapter(activity, fragment)
    @JvmField var trailList: TrailListDb? = null
    var sortedTrails: List<TrailDb>? = null
    var loadDisposable: Disposable? = null
    var pendingRequest: Subscription? = null
    @JvmField var loadRequested = false
    @JvmField var exhausted = false
    @JvmField var loadedCount = 0
    /** The fragment builds the paging once the adapter and layout manager are set. */
    @JvmField var paginate: Paginate? = null

    init {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        adapter.listener = fragment
        recyclerView.adapter = adapter
    }

    override fun onLoadMore() {
        val currentList = trailList
        // A missing or no longer valid list cannot be paged from, so a full reload is done
        // instead.
        if (currentList == null || !currentList.isValid) {
            refreshWithState(null)
            return
        }

        // The logged user's own favourites list continues after the trails already stored
        val userId = trailListDefinition.userId
        val isOwnFavorites = trailListDefinition.trailKind == TrailKind.favoriteTrails && userId != null &&
                userId == LoggedUserProvider.getUserId(fragment.getRealm())
        if (isOwnFavorites) {
            // The offset becomes the number of trails already stored, or 0 when the list has none.
            loadedCount = trailList?.trails?.size ?: FIRST_INDEX
        }
        trailListDefinition.setFirstResult(loadedCount)
        loadRequested = true
        // The previous page load is disposed so only one request at a time writes trailList.
        loadDisposable?.dispose()
        val disposable = TrailListProvider.fetchTrailList(trailListDefinition, fragment.getRealm())
                .doOnTerminate { loadRequested = false }
                .subscribe({ result -> appendPage(currentList, result) }, { exhausted = true })
        fragment.disposables.add(disposable)
        loadDisposable = disposable
    }

    fun refreshWithState(savedState: Parcelable?) {
        loadRequested = true
        loadedCount = FIRST_INDEX
        fragment.swipeRefresh.isRefreshing = true
        fragment.mapFragment?.showProgress()
        trailListDefinition.setFirstResult(0)//Force to refresh the list from scratch
        loadDisposable?.dispose()
        // A pending request from an earlier refresh is cancelled so it cannot overwrite this one.
        pendingRequest?.let { it.cancel() }
        val nearMe = trailListDefinition.nearMe
        val source: Observable<TrailListDb> = if (!nearMe && !trailListDefinition.simulateNearestOrder) {
            buildTrailListObservable()
        } else {
            // Location based lists wait for a location before loading
            val delay: Long = if (nearMe) 10000L else 5000L
            // Near-me lists get a longer wait (10000) than simulated nearest order (5000).
            LocationRecorder.requestSingleLocation(activity, delay).flatMapObservable { location ->
                // A known location becomes the search's initial point, for the nearest order.
                location.orElse(null)?.let { trailListDefinition.setInitialPoint(WlSearchLocation(it)) }
                buildTrailListObservable()
            }
        }
        val disposable = fragment.delayUntilVisible(source).subscribe(
                MultiHandler(this, savedState, 1),
                {
                    loadRequested = false
                    fragment.onListRefreshed()
                })
        fragment.disposables.add(disposable)
        loadDisposable = disposable
    }

    /**
     * Returns true once no more pages have to be requested for the current list.
     */
    override fun hasLoadedAllItems(): Boolean {
        val list = trailList
        // Lists whose type is local-copy-only never request further pages. Otherwise paging ends
        // when loadedCount reaches the list count, e.g. 40 of 40.
        return exhausted || list != null && list.isValid &&
                (list.type?.localCopyOnly == true || loadedCount >= list.count)
    }

    fun buildTrailListObservable(): Observable<TrailListDb> {
        val localCopyRequested = useLocalCopy
        // Only the first build after construction may serve the local copy. The flag is cleared
        // here so later refreshes and restarts never reuse it.
        useLocalCopy = false
        val storage = RealmUtils.instance
        val cachedList = storage.findTrailList(fragment.getRealm(), trailListDefinition, !localCopyRequested)
        if (cachedList != null) {
            val trails = cachedList.trails
            // A cached list is returned even when empty unless a local copy was asked for. An
            // empty local copy falls through to a fresh fetch instead.
            if (!trails.isNullOrEmpty() || !localCopyRequested) {
                return Observable.just(cachedList)
            }
        }
        // This lookup runs before the fetch is built, so its result is fixed at that moment.
        val fallbackList = storage.findTrailList(fragment.getRealm(), trailListDefinition, false)
        return TrailListProvider.fetchTrailList(trailListDefinition, fragment.getRealm())
                .map { result -> filterPendingUploads(result)!! }
                .onErrorReturn { error -> fallbackList ?: throw error }
    }

    /**
     * For the user's own list, puts their trails whose uploads are still pending at the top.
     */
    private fun filterPendingUploads(trailListDb: TrailListDb?): TrailListDb? {
        if (trailListDb != null && trailListDb.type === TrailListDb.Type.own) {
            val list = ArrayList<TrailDb>()
            for (t in trailRepository.findByAuthorId(
                LoggedUserProvider.getLoggedUser(fragment.getRealm())!!.user.id)
            ) {
                // Trails whose id is 0 are skipped.
                if (t.id != 0L) {
                    list.add(t)
                }
            }

            val finalList = list.filter { trail ->
                // Keep trails that are not yet fully uploaded
                if (trail.isDraft || !trail.isUploaded) {
                    return@filter true
                }

                // Keep trails whose waypoint uploads are still being retried
                val waypointStatuses = uploadRepository.getWaypointUploadStatusRepository().findByTrailUuid(trail.uuid, false)
                if (waypointStatuses.isNotEmpty() &&
                        waypointStatuses.all { (it.numUploadAttempts.get() ?: 0L) < 15L }) {
                    return@filter true
                }

                // Keep trails whose picture uploads are still being retried
                val pictureStatuses = uploadRepository.getPictureUploadStatusRepository().findByTrailUuid(trail.uuid, false)
                if (pictureStatuses.isNotEmpty() &&
                        pictureStatuses.all { (it.numUploadAttempts.get() ?: 0L) < 15L }) {
                    return@filter true
                }

                false //trail fully uploaded or no upload left to retry, so we shouldn't keep it
            }

            // Pending trails are ordered by ascending date.
            sortedTrails = finalList.asSequence().sortedWith { o1: TrailDb, o2: TrailDb ->
                java.lang.Long.compare(o1.date, o2.date)
            }.toList()
            // Pending trails are removed and then re-inserted at index 0. This places them first
            // without leaving a second copy further down.
            AppUtils.executeTransactionBlock(fragment.getRealm()) { _ ->
                AppUtils.executeTransactionBlock(fragment.getRealm()) { _ ->
                    sortedTrails?.let { trailListDb.trails.removeAll(it) }
                }
                val pendingTrails = sortedTrails
                if (pendingTrails != null) {
                    trailListDb.trails.addAll(FIRST_INDEX, pendingTrails)
                }
            }
        }
        return trailListDb
    }

    fun restartLoading() {
        // Clearing exhausted lets paging resume after an earlier failed page.
        loadRequested = false
        exhausted = false
        val lm = recyclerView.layoutManager
        // The current scroll position is captured before the reload and passed on to be restored.
        refreshWithState(lm?.onSaveInstanceState())
    }

    fun setLoadingIndicator(active: Boolean) {
        // The orgs row at the top tracks its impressions only while the list is showing.
        if (active) {
            adapter.pendingScroll = true
            if (adapter.hasTrails()) adapter.notifyItemChanged(0)
        } else {
            adapter.resetImpressions()
        }
    }

    /**
     * Adds a further page's trails after those already shown. An empty page ends the paging.
     */
    private fun appendPage(currentList: TrailListDb, page: TrailListDb) {
        val trails = page.trails
        if (trails.isNullOrEmpty()) {
            exhausted = true
            return
        }
        if (!currentList.isValid) return
        AppUtils.executeTransactionBlock(fragment.getRealm()) { _ -> currentList.trails.addAll(trails) }
        loadedCount += trails.size
        adapter.reload()
    }

    /** While a load runs, an empty count shows no empty state yet. */
    fun isActive(): Boolean = isLoading()

    override fun isLoading(): Boolean {
        // Once exhausted, this reports not loading even if loadRequested is still set.
        return loadRequested && !exhausted
    }
}
