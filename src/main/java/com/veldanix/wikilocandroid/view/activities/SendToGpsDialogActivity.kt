/*
 * Runs the send-to-GPS flow in one fragment container, driven by navigation events from a
 * Koin-built view model keyed by the "trailId" extra. On a fresh start the intent action picks the
 * first fragment: chooser, success or failure. Later events swap in success or failure fragments,
 * open a help page, the paywall, an OAuth web view or a courtesy dialog, or hand a GPX path back
 * to the caller and finish. Paywall and OAuth results come back through onActivityResult, which
 * repeats an export through the same view model that onCreate sets up.
 */
package com.veldanix.wikilocandroid.view.activities

import android.content.Intent
import android.os.Bundle
import app.callbacks4.CloseableActivity
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity
import app.dialogs2.CourtesyDialog
import rx.subscribe.EventObserver
import export.ExportEvent
import export.ExporterType
import export.SendToGpsViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.ui.SendToGpsChooserFragment
import app.ui.SendToGpsFailureFragment
import app.ui.SendToGpsSuccessFragment

class SendToGpsDialogActivity : CloseableActivity() {

    /**
     * Assigned in onCreate before the observer is attached; lateinit throws if anything reads it
     * earlier.
     */
    private lateinit var viewModel: SendToGpsViewModel

    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a successful paywall return, the export is repeated with the exporter last
        // recorded in the view state; a null state or null lastExporter does nothing.
        if (requestCode == RC_PREMIUM && resultCode == ACTIVITY_RESULT_CODE_SUCCESS) {
            viewModel.viewState.value?.lastExporter?.also {
                it.export(this, viewModel.trail.id)
            }
        } else if (requestCode == RC_SUUNTO_OAUTH && resultCode == RESULT_OK) {
            // getValue throws NoSuchElementException if the exporter map has no entry for this
            // key, so the map must always contain it.
            viewModel.getExporters().getValue(ExporterType.Suunto).export(this, viewModel.trail.id)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_to_gps_dialog)

        // The non-null assertion makes a launch without "trailId" crash here, before any view
        // model exists.
        val id: String = intent.getStringExtra("trailId")!!
        // The id goes in as a Koin parameter, so the view model and its trail are built for this
        // one trail.
        viewModel = getViewModel { parametersOf(id) }

        viewModel.navEvents.observe(this, EventObserver { nav ->
            nav.toString()
            when (nav) {
                is ExportEvent.ShowGarminHelpEvent -> {
                    this.apply {
                        startActivity(
                            WebviewActivity.createIntent(
                                this,
                                getString(nav.helpTitle),
                                getString(nav.helpUrl)
                            )
                        )
                    }
                }
                is ExportEvent.ExportNotAllowedEvent -> {
                    // An export that is not yet allowed opens the account-link web view; its
                    // RESULT_OK arrives under RC_SUUNTO_OAUTH and restarts the export in
                    // onActivityResult.
                    startActivityForResult(
                        Intent(this, SuuntoAuthWebViewActivity::class.java),
                        RC_SUUNTO_OAUTH
                    )
                }
                is ExportEvent.ShowSuccessEvent -> {
                    // The exporter is saved before the success fragment replaces whatever the
                    // container currently holds.
                    viewModel.saveExporter(nav.exporter)
                    supportFragmentManager.beginTransaction().apply {
                        replace(
                            R.id.sendToGpsFragmentContainer,
                            SendToGpsSuccessFragment.factory.newInstance(
                                getString(nav.title),
                                getString(nav.msg),
                                nav.detail
                            )
                        )
                    }.commit()
                }
                is ExportEvent.ShowErrorEvent -> {
                    // A null messageRes gives an empty message instead of a getString call.
                    val message = nav.messageRes?.let { getString(it) } ?: ""
                    val helpURL = nav.helpUrl
                    val exporterName = nav.exporterKey.name

                    supportFragmentManager.beginTransaction().apply {
                        replace(
                            R.id.sendToGpsFragmentContainer,
                            SendToGpsFailureFragment.newInstance(
                                message,
                                exporterName,
                                viewModel.trail.id,
                                helpURL
                            )
                        )
                    }.commit()
                }
                is ExportEvent.ShareGpxEvent -> {
                    // Sharing records the file exporter, then passes the GPX path back in the
                    // result intent so the caller does the sharing.
                    viewModel.saveExporter(viewModel.getExporters().getValue(ExporterType.File))
                    setResult(ACTIVITY_RESULT_CODE_EXPORT_SHARE, Intent().apply {
                        putExtra(ACTIVITY_EXTRA_GPX_PATH, nav.path)
                    })
                    finish()
                }
                is ExportEvent.ShowPremiumEvent -> {
                    // RC_PREMIUM lets onActivityResult tell this return apart from the OAuth one
                    // and retry the last exporter.
                    PaywallActivity.launch(
                        this,
                        nav.premiumFeature,
                        RC_PREMIUM
                    )
                }
                is ExportEvent.ExportWithCallbackEvent -> {
                    // The dialog gets the trail and a listener wrapping this event, so the export
                    // can go on once the dialog calls back.
                    CourtesyDialog().apply {
                        this.trail = viewModel.trail
                        listener = ActivityCallback(nav)
                    }.showDialogSafely(this, true, null)
                }
                is ExportEvent.ExportFailedEvent -> {
                    // A failed export clears the progress flag and posts a rebuilt view state;
                    // postValue reaches observers later, on the main thread.
                    viewModel.showProgressBar = false
                    viewModel.mutableViewState.postValue(viewModel.buildViewState())
                }
            }
        })

        // After recreation the fragment manager restores the existing fragment, so adding one
        // again would stack a second on top.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                // A null or unknown action falls back to the chooser, the same as JUMPTO_CHOOSER.
                val fragment = when (intent.action) {
                    JUMPTO_CHOOSER -> {
                        SendToGpsChooserFragment()
                    }
                    JUMPTO_SUCCESS -> {
                        // Title and message arrive as string resource ids, while the help URL is a
                        // plain string.
                        val successTitle = getString(intent.getIntExtra("successTitle", Int.MIN_VALUE))
                        val successMessage = getString(intent.getIntExtra("successMessage", Int.MIN_VALUE))
                        val successHelpUrl = intent.getStringExtra("successHelpUrl")
                        SendToGpsSuccessFragment.factory.newInstance(successTitle, successMessage, successHelpUrl)
                    }
                    JUMPTO_FAILURE -> {
                        val failureMessage = intent.getStringExtra("failureMessage")
                        val failureExporterName = intent.getStringExtra("failureExporterName")
                        val failureHelpUrl = intent.getStringExtra("failureHelpUrl")
                        SendToGpsFailureFragment.newInstance(failureMessage, failureExporterName, viewModel.trail.id, failureHelpUrl)
                    }
                    else -> SendToGpsChooserFragment()
                }
                add(R.id.sendToGpsFragmentContainer, fragment)
            }.commit()
        }
    }

}

/**
 * These strings are compared with intent.action to pick the first fragment.
 */
const val JUMPTO_CHOOSER = "sendToGps.CHOOSER"
const val JUMPTO_SUCCESS = "sendToGps.SUCCESS"
const val JUMPTO_FAILURE = "sendToGps.FAILURE"

/**
 * The two request codes must differ so onActivityResult can tell the OAuth and paywall returns
 * apart.
 */
const val RC_SUUNTO_OAUTH = 1338
const val RC_PREMIUM = 1337

const val ACTIVITY_EXTRA_GPX_PATH = "extraGpxPath"
const val ACTIVITY_RESULT_CODE_SUCCESS = 1
const val ACTIVITY_RESULT_CODE_EXPORT_SHARE = 1
