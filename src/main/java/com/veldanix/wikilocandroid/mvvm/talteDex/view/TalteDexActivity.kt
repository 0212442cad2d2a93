package com.veldanix.wikilocandroid.mvvm.talteDex.view

import ac.d_2
import actions.CallbackDispatcher as ActionsCallbackDispatcher
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.imageutils.b_2
import com.veldanix.wikilocandroid.R
import app.consumers.ConsumerDispatcher
import dispatch.CallbackDispatcher
import h3.g_2
import app.email.EmailIntentLauncher
import j5.t_2
import logs.LogStrings
import taltedex.TalteDexAdapter
import recycler.LoadingItemCreator
import recycler.ViewTypeDividerDecoration
import rx.schedulers.ToolbarUtils
import app.user.UserViewModel

class TalteDexActivity : AppCompatActivity() {

    var toolbar: Toolbar? = null
    var recyclerView: RecyclerView? = null

    private fun viewModelFactory() = g_2.B(this@TalteDexActivity).let { t_2.G(this, UserViewModel::class, null, null, null, it) }
    /**
     * ViewModelLazy reuses the instance already in viewModelStore, so the factory runs only when
     * none exists yet, e.g. not again after a rotation.
     */
    val viewModel: UserViewModel by ViewModelLazy(UserViewModel::class, { viewModelStore }, { viewModelFactory() })

    init {
        LogStrings.register(this, EmailIntentLauncher())
    }

    private val adapter by lazy { TalteDexAdapter(TalteDexEventHandler(this)) }

    private var endlessScroll: d_2? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set by D() before the load is posted and reported back through S().
     */
    private var loadPending = false

    private val disposables = gi.a_2()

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
                                    2 to c0.a_2.c_2.b(this, R.drawable.recycler_view_items_divider)
                            ),
                            null
                    )
            )
        }
    }

    override fun onStart() {
        super.onStart()
        b_2.i(viewModel.talteDex.w(ConsumerDispatcher(this, 8)), disposables)
        b_2.i(viewModel.errors.w(ActionsCallbackDispatcher(this, 7)), disposables)
        b_2.i(viewModel.events.w(CallbackDispatcher(this, 6)), disposables)

        recyclerView?.let { recyclerView ->
            if (endlessScroll == null) {
                // Worked case for a0(): offset 20 with 10 items and totalCount 30 gives 30 < 30,
                // which is false, so everything counts as loaded.
                val endlessScrollListener = object : yb.a_2.a_3 {
                    override fun D() {
                        // Set before posting, so S() already returns true while the load waits in
                        // the main queue.
                        loadPending = true
                        mainHandler.post(androidx.activity.g_2(this@TalteDexActivity, 6))
                    }

                    override fun S() = loadPending

                    // everything is loaded once the loaded items reach the total count
                    override fun a0() = viewModel.paging.let { !(it.items.size + it.offset < it.totalCount) }
                }
                val loadingItemCreator = LoadingItemCreator()
                // d_2 is handed the layout manager and works on the adapter, so both must be in
                // place; onCreate sets them before onStart runs.
                if (recyclerView.adapter == null) {
                    throw IllegalStateException("Adapter needs to be set!")
                }
                if (recyclerView.layoutManager == null) {
                    throw IllegalStateException("LayoutManager needs to be set on the RecyclerView")
                }
                endlessScroll = d_2(
                        recyclerView,
                        endlessScrollListener,
                        5,
                        true,
                        loadingItemCreator,
                        ac.a_2(recyclerView.layoutManager),
                )
            }
        }
    }

    override fun onStop() {
        // Drops a posted load that has not run yet, so none starts after the activity stops.
        mainHandler.removeCallbacksAndMessages(null)
        // onStart collects its subscriptions here; releasing them on stop means each start
        // subscribes once again without duplicates.
        disposables.d()
        super.onStop()
    }
}
