/*
 * Shows the navigation alert settings as a list. onCreate inflates the layout, finds the toolbar
 * and list, gives the toolbar its title and back navigation, and installs the adapter with
 * dividers chosen by view type. onStart subscribes to the view model's alerts with two dispatchers
 * bound to this activity. The subscription is kept in a CompositeDisposable that onStop clears, so
 * it lives only while the activity is started.
 */
package com.veldanix.wikilocandroid.mvvm.navigationAlertsSettings.view

import app.callbacks3.ActionDispatcher
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldanix.wikilocandroid.R
import app.callbacks2.CallbackDispatcher
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.clicks.ListenerDispatcher
import logging.ErrorLogger
import navigation.alerts.NavigationAlertsViewModel
import recycler.ViewTypeDividerDecoration
import app.navalerts.settings.NavigationAlertsAdapter
import toolbarutils.ToolbarUtils

class NavigationAlertsSettingsActivity : AppCompatActivity() {

    /**
     * Filled by findViewById in onCreate; if the layout lacks the id it stays null and the
     * matching setup block is skipped.
     */
    var toolbar: Toolbar? = null
    var recyclerView: RecyclerView? = null

    /**
     * The view model is reused from viewModelStore, so the factory runs only when none exists yet.
     */
    val viewModel: NavigationAlertsViewModel by viewModel()
    private val service: ErrorLogger by inject()
    /**
     * Built lazily, so the adapter and its dispatchers are created on first access in onCreate,
     * once the activity exists.
     */
    val adapter by lazy { NavigationAlertsAdapter(CallbackDispatcher(this, 11), ListenerDispatcher(this, 10)) }

    private val disposables = CompositeDisposable()

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Covers the deprecated onBackPressed call that the toolbar's navigation listener makes.
     */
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

            // Both listed view types map to the same divider drawable. ContextCompat.getDrawable
            // can return null, so the map values and the separate drawable argument are nullable.
            recyclerView.addItemDecoration(
                    ViewTypeDividerDecoration(
                            hashMapOf(
                                    R.id.navigationAlertsSettings_viewType_setting to ContextCompat.getDrawable(this, R.drawable.recycler_view_items_divider),
                                    R.id.navigationAlertsSettings_viewType_volume to ContextCompat.getDrawable(this, R.drawable.recycler_view_items_divider)
                            ),
                            ContextCompat.getDrawable(this, R.drawable.recycler_view_items_divider),
                    )
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // The subscription is added to the composite so that onStop disposes it. clear(), unlike
        // dispose(), leaves the composite usable, so a later onStart can add a new subscription.
        disposables.add(
                viewModel.alerts.subscribe(
                        CallbackDispatcher(this, 8),
                        ActionDispatcher(this, 6)
                )
        )
    }

    override fun onStop() {
        // Disposed before super.onStop, so no alert emission reaches the activity after it stops.
        disposables.clear()
        super.onStop()
    }
}
