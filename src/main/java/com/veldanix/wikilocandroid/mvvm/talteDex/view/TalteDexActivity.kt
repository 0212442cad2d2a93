package com.veldanix.wikilocandroid.mvvm.talteDex.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.paginate.Paginate
import com.paginate.recycler.LoadingListItemCreator
import com.veldanix.wikilocandroid.R
import app.consumers.ConsumerDispatcher
import app.callbacks2.CallbackDispatcher
import app.email.EmailIntentLauncher
import io.reactivex.disposables.CompositeDisposable
import results.ResultLaunchers
import taltedex.TalteDexAdapter
import recycler.ViewTypeDividerDecoration
import toolbarutils.ToolbarUtils
import app.user.UserViewModel

class TalteDexActivity : AppCompatActivity() {

    var toolbar: Toolbar? = null
    var recyclerView: RecyclerView? = null

    /**
     * ViewModelLazy reuses the instance already in viewModelStore, so the factory runs only when
     * none exists yet, e.g. not again after a rotation.
     */
    val viewModel: UserViewModel by ViewModelLazy(UserViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory })

    init {
        ResultLaunchers.register(this, EmailIntentLauncher())
    }

    val adapter by lazy { TalteDexAdapter(TalteDexEventHandler(this)) }

    @JvmField var endlessScroll: Paginate? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private var loadPosted = false
    private val loadNextPageTask = Runnable {
        loadPosted = false
        viewModel.loadNextPage()
    }
    /**
     * Set by onLoadMore() before the load is posted and reported back through isLoading().
     */
    @JvmField var loadPending = false

    private val disposables = CompositeDisposable()

    companion object {
        const val DEFAULT_CODE = 0
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_muted_users)

        toolbar = findViewById(R.id.talteDex_toolbar)
        recyclerView = findViewById(R.id.talteDex_talteDexRecyclerView)

        toolbar?.let { toolbar ->
            ToolbarUtils.setupTitle(toolbar, this, R.string.talteDex_toolbar_title)
            ToolbarUtils.setNavigationListener(toolbar) { onBackPressed() }
        }
        recyclerView?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = adapter

            recyclerView.addItemDecoration(
                    ViewTypeDividerDecoration(
                            hashMapOf(
                                    2 to ContextCompat.getDrawable(this, R.drawable.recycler_view_items_divider)
                            ),
                            null
                    )
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // The loaded users, the errors and the unmuted users.
        disposables.add(viewModel.usersSource.subscribe(app.callbacks3.CallbackDispatcher(this, 7)))
        disposables.add(viewModel.errorSource.subscribe(ConsumerDispatcher(this, 8)))
        disposables.add(viewModel.userSource.subscribe(CallbackDispatcher(this, 6)))
        if (loadPosted) {
            mainHandler.post(loadNextPageTask)
        }

        recyclerView?.let { recyclerView ->
            if (endlessScroll == null) {
                // Worked case for hasLoadedAllItems(): offset 20 with 10 items and a total of 30
                // gives 30 < 30, which is false, so everything counts as loaded.
                val endlessScrollListener = object : Paginate.Callbacks {
                    override fun onLoadMore() {
                        // Set before posting, so isLoading() already returns true while the load
                        // waits in the main queue.
                        loadPending = true
                        loadPosted = true
                        mainHandler.post(loadNextPageTask)
                    }

                    override fun isLoading() = loadPending

                    // everything is loaded once the loaded items reach the total count
                    override fun hasLoadedAllItems() = viewModel.userEvents.let { !(it.items.size + it.offset < it.limit) }
                }
                val loadingItemCreator = LoadingListItemCreator.DEFAULT
                // Paginate is handed the layout manager and works on the adapter, so both must be in
                // place; onCreate sets them before onStart runs.
                if (recyclerView.adapter == null) {
                    throw IllegalStateException("Adapter needs to be set!")
                }
                if (recyclerView.layoutManager == null) {
                    throw IllegalStateException("LayoutManager needs to be set on the RecyclerView")
                }
                endlessScroll = Paginate.with(recyclerView, endlessScrollListener)
                        .setLoadingTriggerThreshold(5)
                        .addLoadingListItem(true)
                        .setLoadingListItemCreator(loadingItemCreator)
                        .build()
            }
        }
    }

    override fun onStop() {
        // Drops a posted load that has not run yet, so none starts after the activity stops;
        // onStart posts it again.
        mainHandler.removeCallbacksAndMessages(null)
        // onStart collects its subscriptions here; releasing them on stop means each start
        // subscribes once again without duplicates.
        disposables.clear()
        super.onStop()
    }
}
