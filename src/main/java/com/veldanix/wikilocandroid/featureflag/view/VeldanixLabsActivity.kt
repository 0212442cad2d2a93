/*
 * Runs a testing screen. onCreate only binds views. onResume attaches the click listeners and
 * subscribes to the two feature streams of the SyncStateManager view model, and onPause drops
 * those subscriptions. One button opens the navigation alerts demo, another shares a fixed text,
 * and one exports the log.
 */
package com.veldanix.wikilocandroid.featureflag.view

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.callbacks4.BaseActivity
import app.clicks.ActivityClickListener
import app.preferences.PreferencesProvider
import app.sync.state.SyncStateManager
import com.veldanix.wikilocandroid.R
import featureflags.PreferenceFeatureFlags
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Activity used for testing features.
 */
class VeldanixLabsActivity : BaseActivity() {

    private lateinit var navigationAlertsButton: Button
    private lateinit var labs_dumpUploadsStateButton: Button
    private lateinit var labs_checkUploadsStateButton: Button
    private lateinit var exportLog: Button
    lateinit var labs_rootContainer: LinearLayout
    lateinit var labs_recyclerView: RecyclerView
    /**
     * Read inside the view model factory below, so it must resolve before the view model is first
     * accessed.
     */
    private val preferencesProvider by inject<PreferencesProvider>()
    /**
     * Holds only the subscriptions made in onResume.
     */
    private val resumeDisposables = CompositeDisposable()

    /**
     * Created lazily through Koin, with this activity and a PreferenceFeatureFlags built from the
     * injected preferences as its parameters.
     */
    val labsViewModel by viewModel<SyncStateManager> {
        parametersOf(this, PreferenceFeatureFlags(preferencesProvider))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_veldanix_labs)

        labs_dumpUploadsStateButton = findViewById(R.id.labs_dumpUploadsStateButton)
        labs_checkUploadsStateButton = findViewById(R.id.labs_checkUploadsStateButton)
        exportLog = findViewById(R.id.exportLog)
        navigationAlertsButton = findViewById(R.id.navigationAlertsButton)
        findViewById<Button>(R.id.labs_firebaseInAppAlerts_signInOutButton)
        labs_rootContainer = findViewById(R.id.labs_rootContainer)
        labs_recyclerView = findViewById(R.id.labs_recyclerView)
    }

    override fun onPause() {
        super.onPause()
        // clear() rather than dispose() leaves the container usable, so the next onResume can add
        // new subscriptions to it.
        resumeDisposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the log export subscription.
        disposables.dispose()
    }

    /**
     * Runs on every return to the screen. Click listeners are reassigned, each replacing the
     * previous one. Both feature streams are subscribed again into resumeDisposables, which is
     * cleared in onPause.
     */
    override fun onResume() {
        super.onResume()

        labs_dumpUploadsStateButton.setOnClickListener { SilentSharer.shareToNextApp(
            this) {
            text = "this was a triumph"
        } }
        labs_checkUploadsStateButton.setOnClickListener {
        }
        // Exports the log and offers it to share.
        exportLog.setOnClickListener(ActivityClickListener(this, 0))
        navigationAlertsButton.setOnClickListener {
            // Opening the demo puts the recording notification manager into the recording state
            // until that activity is destroyed.
            startActivity(
        Intent(this@VeldanixLabsActivity, NavigationAlertsDemoActivity::class.java))
        }

        labsViewModel.featureStateLive.subscribe { renderFeatures(it) }
            .addTo(resumeDisposables)
        // Failures on this stream are passed to showError through the second callback.
        labsViewModel.featureStateFlow.subscribe({ renderFeatures(it) }, { showError(it) })
            .addTo(resumeDisposables)
    }

    private fun renderFeatures(state: Any) {
    }

    private fun showError(error: Throwable) {
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }

}
