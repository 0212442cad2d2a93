package com.veldanix.wikilocandroid.mvvm.navigationAlertsSettings.view

import app.callbacks3.ActionDispatcher
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.imageutils.b_2
import com.veldanix.wikilocandroid.R
import dispatch.CallbackDispatcher
import h3.g_2
import j5.t_2
import app.clicks.ListenerDispatcher
import logging.ErrorLogger
import navigation.alerts.NavigationAlertsViewModel
import recycler.ViewTypeDividerDecoration
import app.navalerts.settings.NavigationAlertsAdapter
import rx.schedulers.ToolbarUtils

class NavigationAlertsSettingsActivity : AppCompatActivity() {

    var toolbar: Toolbar? = null
    var recyclerView: RecyclerView? = null

    private fun viewModelFactory() = g_2.B(this@NavigationAlertsSettingsActivity).let { t_2.G(this, NavigationAlertsViewModel::class, null, null, null, it) }
    /**
     * ViewModelLazy reuses the instance kept in viewModelStore, so the factory runs only when none
     * exists yet.
     */
    private val viewModel: NavigationAlertsViewModel by ViewModelLazy(NavigationAlertsViewModel::class, { viewModelStore }, { viewModelFactory() })
    private val service: ErrorLogger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { g_2.B(this).a(ErrorLogger::class, null, null) }
    /**
     * Lazy, so the adapter and its dispatchers are first built inside onCreate, when the activity
     * is already set up.
     */
    private val adapter by lazy { NavigationAlertsAdapter(CallbackDispatcher(this, 11), ListenerDispatcher(this, 10)) }

    private val disposables = gi.a_2()

    companion object {
        const val DEFAULT_CODE = 0
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation_alerts_settings)

        toolbar = findViewById(R.id.navigationAlertsSettings_toolbar)
        recyclerView = findViewById(R.id.navigationAlertsSettings_settingsRecyclerView)

        toolbar?.let { toolbar ->
            ToolbarUtils.setupTitle(toolbar, this, R.string.navigationAlertsSettings_title)
            ToolbarUtils.setNavigationListener(toolbar) { onBackPressed() }
        }
        recyclerView?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = adapter

            // Dividers are keyed by view type: setting and volume rows both get the divider
            // drawable, and the same drawable is also passed as the last argument.
            recyclerView.addItemDecoration(
                    ViewTypeDividerDecoration(
                            hashMapOf(
                                    R.id.navigationAlertsSettings_viewType_setting to c0.a_2.c_2.b(this, R.drawable.recycler_view_items_divider),
                                    R.id.navigationAlertsSettings_viewType_volume to c0.a_2.c_2.b(this, R.drawable.recycler_view_items_divider)
                            ),
                            c0.a_2.c_2.b(this, R.drawable.recycler_view_items_divider),
                    )
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Subscribed in onStart and collected in disposables, so settings emissions are handled
        // only while the activity is started.
        b_2.i(
                viewModel.settings.x(
                        CallbackDispatcher(this, 8),
                        ActionDispatcher(this, 6),
                        ki.a_2.c,
                        ki.a_2.d
                ),
                disposables
        )
    }

    override fun onStop() {
        // Released before super.onStop(), the reverse of onStart, which calls super first.
        disposables.d()
        super.onStop()
    }
}
