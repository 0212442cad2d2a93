/*
 * Shows the user's local trails with their upload state and lets them send an email about upload
 * problems. The list adapter calls back through TroubleshootingDelegate: a retry sends a general
 * troubleshooting email, and a report on a trail sends a trail report. Both paths build a Single
 * of EmailMessage, and sendEmail hands the result to trailsContract and pickerLauncher. In onStart
 * the activity subscribes to the view model's result relay and rebuilds the list on each emission.
 */
package com.veldanix.wikilocandroid.mvvm.uploadTroubleshooting.view

import android.os.Bundle
import android.util.Log
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldanix.wikilocandroid.R
import decoration.HeaderDecoration
import app.email.EmailIntentLauncher
import app.email.EmailMessage
import app.email.EmailSender
import app.email.TrailReportEmailAction
import app.email.UploadTroubleshootingEmailAction
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import results.registerLauncher
import app.trails.TrailListViewModel
import app.uploads.troubleshooting.TroubleshootingAdapter
import app.callbacks4.BaseActivity
import app.upload.LocalTrailInfo

class UploadTroubleshootingActivity : BaseActivity(),
        TroubleshootingAdapter.TroubleshootingDelegate {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private val viewModel: TrailListViewModel by inject()

    @JvmField val trailsContract = EmailIntentLauncher()
    @JvmField val pickerLauncher = registerLauncher(trailsContract)

    // region TroubleshootingDelegate
    override fun onRetry() {
        // A fresh sender is created per request and given both to prepareEmail and to the email
        // action.
        val emailSender = EmailSender()
        sendEmail(emailSender.prepareEmail(this, UploadTroubleshootingEmailAction(emailSender, this)))
    }

    override fun onReportClicked(localTrailInfo: LocalTrailInfo) {
        val emailSender = EmailSender()
        // The trail data is only attached when all of its Realm objects are still valid
        val trailInfo = if (localTrailInfo.trail.isValid &&
                localTrailInfo.trailUploadStatus?.isValid != false &&
                localTrailInfo.picturesUploadStatus?.all { it.isValid } != false &&
                localTrailInfo.waypointsUploadStatus?.all { it.isValid } != false)
            // copyFromRealm makes detached in-memory copies, so the report holds plain objects
            // rather than live Realm-managed ones.
            localTrailInfo.copy(
                    trail = localTrailInfo.trail.realm.copyFromRealm(localTrailInfo.trail),
                    trailUploadStatus = localTrailInfo.trailUploadStatus?.let { status -> status.realm?.copyFromRealm(status) },
                    picturesUploadStatus = localTrailInfo.picturesUploadStatus?.map { it.realm.copyFromRealm(it) },
                    waypointsUploadStatus = localTrailInfo.waypointsUploadStatus?.map { it.realm.copyFromRealm(it) }
            ) else null
        // When any Realm object is invalid, trailInfo is null and the report email is prepared
        // without trail data.
        sendEmail(emailSender.prepareEmail(this, TrailReportEmailAction(emailSender, this, trailInfo)))
    }

    // endregion

    private fun sendEmail(email: Single<EmailMessage>) {
        // On success the email is started through the launcher, and on failure the error is only
        // logged. The subscription is tracked in disposables.
        email.subscribe({ request ->
            trailsContract.startEmail(this, request, pickerLauncher)
        }) { t ->
            Log.e("UploadTroubleshoot", t.message, t)
        }.addTo(disposables)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_troubleshooting)

        findViewById<Toolbar>(R.id.uploadTroubleshooting_toolbar).let {
            setSupportActionBar(it)
            setMenuTitleRes(supportActionBar, R.string.uploadTroubleshooting_title)
            setupToolbar(it, false)
        }
    }

    override fun onStart() {
        super.onStart()

        // Each emission installs a new layout manager and adapter and replaces the list contents.
        viewModel.resultRelay
                .subscribeBy(onNext = { localTrails ->
                    with(findViewById<RecyclerView>(R.id.uploadTroubleshooting_recycler)) {
                        layoutManager = LinearLayoutManager(context)
                        adapter = TroubleshootingAdapter(this@UploadTroubleshootingActivity).apply {
                            items.apply {
                                clear()
                                // The cast assumes every element the relay emits is a
                                // LocalTrailInfo.
                                @Suppress("UNCHECKED_CAST")
                                addAll(localTrails as List<LocalTrailInfo>)
                            }
                            notifyDataSetChanged()
                        }
                        // onStart can run many times on the same RecyclerView, so the count check
                        // stops a divider decoration from being added again on each start.
                        if (itemDecorationCount == 0) addItemDecoration(HeaderDecoration(items = hashMapOf(1 to ContextCompat.getDrawable(this@UploadTroubleshootingActivity, R.drawable.recycler_view_items_divider))))
                    }
                }).addTo(disposables)
    }
}
