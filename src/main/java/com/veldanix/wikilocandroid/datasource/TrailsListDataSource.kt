package com.veldanix.wikilocandroid.datasource

import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks4.BaseActivity
import app.list.ListHelper
import app.location.LocationProvider
import app.maps.ui.TrailAdapter
import app.realm.RealmUtils
import app.repository.TrailListService
import app.settings.SettingsService
import app.sync2.LoggedUserProvider
import app.ui.TrailsListFragment
import app.upload.UploadRepository
import com.paginate.Paginate
import com.veldanix.dtomobile.TrailKind
import com.veldanix.wikilocandroid.data.TrailListProvider
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.data.repository.UserRepository
import geo.TrailListDefinition
import koin.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Paginated data source feeding the trail list RecyclerView.
 */
class TrailsListDataSource(
    var trailListDefinition: TrailListDefinition,
    private val recyclerView: RecyclerView,
    private val activity: BaseActivity,
    private val fragment: TrailsListFragment,
    private var useLocalCopy: Boolean
) : Paginate.Callbacks, KoinComponent {

    companion object {
        const val FIRST_INDEX = 0
    }

    class LocationUnavailableException : Exception()

    private val trailRepository: TrailListService by inject { parametersOf(fragment.realm) }
    private val uploadRepository: UploadRepository by inject { parametersOf(fragment.realm) }
    private val userRepository: UserRepository by inject { parametersOf(fragment.realm) }
    private val settings: SettingsService by inject()
    private val adapter = TrailAdapter(activity, fragment)
    var trailList: TrailListDb? = null
    var sortedTrails: List<TrailDb>? = null
    var loadDisposable: gi.b_2? = null
    var pendingRequest: vi.c_2? = null
    private var listHelper: ListHelper? = null
    var loadRequested = false
    var exhausted = false
    var loadedCount = 0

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
                userId == LoggedUserProvider.getUserId(fragment.realm)
        if (isOwnFavorites) {
            // The offset becomes the number of trails already stored, or 0 when the list has none.
            loadedCount = trailList?.trails?.size ?: FIRST_INDEX
        }
        trailListDefinition.setFirstResult(loadedCount)
        loadRequested = true
        // The previous page load is disposed so only one request at a time writes trailList.
        loadDisposable?.dispose()
        val onTerminate = { loadRequested = false }
        val disposable = ri.k_2(
                TrailListProvider.fetchTrailList(trailListDefinition, fragment.realm),
                ki.a_2.d,
                ki.a_2.a_3(onTerminate),
                onTerminate)
                .x({ result -> trailList = result }, { exhausted = true }, ki.a_2.c, ki.a_2.d)
        com.facebook.imageutils.b_2.i(disposable, fragment.viewDisposables)
        loadDisposable = disposable
    }

    fun refreshWithState(savedState: Parcelable?) {
        loadRequested = true
        loadedCount = FIRST_INDEX
        fragment.btnRefresh.setRefreshing(true)
        fragment.zpasSearch?.showProgress()
        trailListDefinition.setFirstResult(0)//Force to refresh the list from scratch
        loadDisposable?.dispose()
        // A pending request from an earlier refresh is cancelled so it cannot overwrite this one.
        pendingRequest?.let { wi.g_2.cancel(it) }
        val nearMe = trailListDefinition.nearMe
        val source: ei.o_2<TrailListDb> = if (!nearMe && !trailListDefinition.simulateNearestOrder) {
            buildTrailListObservable()
        } else {
            // Location based lists wait for a location before loading
            val delay: Long = if (nearMe) 10000L else 5000L
            // Near-me lists get a longer wait (10000) than simulated nearest order (5000).
            qi.a_2(LocationProvider.requestLocation(activity, delay)) { _ -> buildTrailListObservable() }
        }
        val disposable = fragment.bindToView(source).x(
                { result ->
                    trailList = result
                    loadRequested = false
                    fragment.btnRefresh.setRefreshing(false)
                    // Scroll state is restored only once the new list has arrived, so there are
                    // items to restore against.
                    savedState?.let { recyclerView.layoutManager?.onRestoreInstanceState(it) }
                },
                {
                    loadRequested = false
                    fragment.btnRefresh.setRefreshing(false)
                },
                ki.a_2.c,
                ki.a_2.d)
        com.facebook.imageutils.b_2.i(disposable, fragment.viewDisposables)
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

    fun buildTrailListObservable(): ei.o_2<TrailListDb> {
        val localCopyRequested = useLocalCopy
        // Only the first build after construction may serve the local copy. The flag is cleared
        // here so later refreshes and restarts never reuse it.
        useLocalCopy = false
        val storage = RealmUtils.instance
        val cachedList = storage.findTrailList(fragment.realm, trailListDefinition, !localCopyRequested)
        if (cachedList != null) {
            val trails = cachedList.trails
            // A cached list is returned even when empty unless a local copy was asked for. An
            // empty local copy falls through to a fresh fetch instead.
            if (!trails.isNullOrEmpty() || !localCopyRequested) {
                return ei.o_2.s(cachedList)
            }
        }
        // This lookup runs before the fetch is built, so its result is fixed at that moment.
        val fallbackList = storage.findTrailList(fragment.realm, trailListDefinition, false)
        return TrailListProvider.fetchTrailList(trailListDefinition, fragment.realm)
                .t { result -> filterPendingUploads(result) }
                .v { fallbackList }
    }

    /**
     * For the user's own list, puts their trails whose uploads are still pending at the top.
     */
    private fun filterPendingUploads(trailListDb: TrailListDb?): TrailListDb? {
        if (trailListDb != null && trailListDb.type === TrailListDb.Type.own) {
            val list = ArrayList<TrailDb>()
            for (t in trailRepository.findByAuthorId(
                LoggedUserProvider.getLoggedUser(fragment.realm)!!.user.id)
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
                val waypointStatuses = uploadRepository.getWaypointUploadStatusRepository().findByTrailUuid(trail.uuid)
                if (waypointStatuses.isNotEmpty() &&
                        waypointStatuses.all { (it.numUploadAttempts.get() ?: 0L) < 15L }) {
                    return@filter true
                }

                // Keep trails whose picture uploads are still being retried
                val pictureStatuses = uploadRepository.getPictureUploadStatusRepository().findByTrailUuid(trail.uuid)
                if (pictureStatuses.isNotEmpty() &&
                        pictureStatuses.all { (it.numUploadAttempts.get() ?: 0L) < 15L }) {
                    return@filter true
                }

                false //trail fully uploaded or no upload left to retry, so we shouldn't keep it
            }

            // Pending trails are ordered by ascending order value.
            sortedTrails = finalList.asSequence().sortedWith { o1: TrailDb, o2: TrailDb ->
                java.lang.Long.compare(o1.order, o2.order)
            }.toList()
            // Pending trails are removed and then re-inserted at index 0. This places them first
            // without leaving a second copy further down.
            RealmUtils.executeTransaction(fragment.realm) { _ ->
                RealmUtils.executeTransaction(fragment.realm) { _ ->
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
        if (active) {
            adapter.loadingFooterVisible = true
            adapter.footerUpdater.refresh(adapter.footerItem)
        } else {
            adapter.reset()
        }
    }

    override fun isLoading(): Boolean {
        // Once exhausted, this reports not loading even if loadRequested is still set.
        return loadRequested && !exhausted
    }
}
