/*
 * An activity that lists the user's products. onCreate inflates the layout, finds the toolbar and
 * list, and installs the toolbar as the action bar with its title. Each onResume sets a new
 * LinearLayoutManager and subscribes to viewModel.purchases(), adding the subscription to the
 * inherited disposables. onDestroy clears those disposables before calling super.
 */
package com.veldanix.wikilocandroid.mvvm.purchases.view

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.callbacks4.BaseActivity

import com.veldanix.wikilocandroid.R

import logging.ErrorLogger

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import app.di3.ServiceLocatorHolder
import app.callbacks2.CallbackDispatcher

class PurchasesActivity : BaseActivity() {

    private lateinit var toolbar: Toolbar
    lateinit var recyclerView: RecyclerView

    /**
     * Koin resolves both delegates lazily on first access. The viewModel delegate keeps its
     * instance across configuration changes.
     */
    private val billingManager: ErrorLogger by inject()
    private val viewModel: ServiceLocatorHolder by viewModel()

    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchases)

        toolbar = findViewById(R.id.purchases_toolbar)
        recyclerView = findViewById(R.id.purchases_recyclerView)

        setSupportActionBar(toolbar)
        setMenuTitleRes(supportActionBar, R.string.yourProducts_appbar_title)
        setupToolbar(toolbar, true)
    }

    /**
     * Clearing comes before super so subscriptions stop before the activity is torn down.
     */
    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The layout manager is replaced on every resume, before the subscription delivers data.
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Runs on every resume; each emission sets a new PurchasesAdapter; the second lambda only prints the stack trace.
        disposables.add(viewModel.purchases().subscribe(CallbackDispatcher(this, 14)) {
            it.printStackTrace()
        })
    }
}
