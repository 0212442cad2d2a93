package com.veldanix.wikilocandroid.mvvm.base.view

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.paginate.Paginate
import com.paginate.recycler.LoadingListItemCreator
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import pages.Page
import paging.state.LoadResult
import paging.state.PagedAdapterCallbacks
import paging.state.PagedDataSource

/**
 * Subscriptions open at lifecycle create and are disposed at destroy.
 */
abstract class PagedAdapter<T, L, VH: RecyclerView.ViewHolder>(
    lifecycleOwner: LifecycleOwner,
    private val dataSource: PagedDataSource<T, L>,
    private val loaderFactory: () -> Unit,
    private val scrollConfigProvider: (() -> LoadingListItemCreator)?
) : RecyclerView.Adapter<VH>() {

    private var paginator: Paginate? = null

    var loading = false
    private val disposables = CompositeDisposable()
    val mainHandler = Handler(Looper.getMainLooper())

    var currentPage = Page<T>(0, Int.MAX_VALUE, emptyList())

    init {
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // The page's rows go to the adapter with the loaded state (CallbackDispatcher kind 2).
                dataSource.pageState().subscribe(app.callbacks3.CallbackDispatcher(this@PagedAdapter, 2)).addTo(disposables)
                dataSource.loadResults().subscribe(::pageStateChanged).addTo(disposables)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // Removing pending posts stops loaderFactory from running after destroy.
                disposables.dispose()
                mainHandler.removeCallbacksAndMessages(null)
            }
        })
    }

    private fun loadedNextPage(page: Page<T>) {
        this.currentPage = page
        loading = false
        turnOffLoaderOnMainThread()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Paginate puts its wrapper in this adapter's place and the wrapper hands the attach on:
        // the paginator is built only when this adapter itself is attached.
        if (recyclerView.adapter !== this) return
        val scrollConfig = scrollConfigProvider?.invoke()

        // The layout manager must be set before this adapter is attached, or these checks throw.
        check(recyclerView.adapter != null) { "Adapter needs to be set!" }
        check(recyclerView.layoutManager != null) { "LayoutManager needs to be set on the RecyclerView" }
        // The next page is requested when the list is within 5 items of its end.
        paginator = Paginate.with(recyclerView, PagedAdapterCallbacks(this as PagedAdapter<Any, Any, RecyclerView.ViewHolder>))
            .setLoadingTriggerThreshold(5)
            .addLoadingListItem(true)
            .setLoadingListItemCreator(scrollConfig ?: LoadingListItemCreator.DEFAULT)
            .build()
    }

    /**
     * Empties the items but keeps the page number, and stops the paginator from asking for more.
     */
    fun resetCurrentPage() {
        currentPage = Page(
            currentPage.number,
            currentPage.number,
            emptyList()
        )
        paginator?.setHasMoreDataToLoad(false)
    }

    /**
     * Shows the loader and asks the data source for the page after the current one.
     */
    fun loadNextPage() {
        showingLoader = true
        dataSource.updatePage(currentPage)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // unbind puts this adapter back in the wrapper's place, whose detach comes here again:
        // the paginator is unbound once.
        paginator?.also { paginator = null }?.unbind()
    }

    private fun pageStateChanged(it: LoadResult<L>) {
        // Only Value (a request starts) and Failure change the flags; Cached leaves them as they
        // are.
        when (it) {
            is LoadResult.Value -> loading = true
            is LoadResult.Failure -> {
                turnOffLoaderOnMainThread()
                loading = false
            }
            is LoadResult.Cached -> {}
        }
    }

    var showingLoader = false

    /**
     * Callbacks run on whatever thread the data source emits on, so the loader change is posted to
     * the main thread. loaderFactory runs only while showingLoader is true, and at most once per
     * showing.
     */
    fun turnOffLoaderOnMainThread() {
        mainHandler.post {
            if (showingLoader) {
                showingLoader = false
                loaderFactory.invoke()
            }
        }
    }
}
