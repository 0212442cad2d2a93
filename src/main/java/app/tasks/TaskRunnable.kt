/*
 * Runs one of several small deferred jobs, chosen by the integer kind and applied to the target
 * object, which each branch casts to the type it expects. The kinds cover Firebase notification
 * delegation setup, starting the billing connection, advancing a pager, loading alert sounds,
 * syncing organisation impressions, preparing a diagnostics email, finishing an activity and
 * hiding a progress bar. A target that does not match its kind throws ClassCastException when run.
 * Any kind without its own branch falls to the progress-bar branch.
 */
package app.tasks

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import app.audio.AudioFocusController
import app.callbacks.MultiHandler
import app.callbacks2.SwitchingCallback
import app.callbacks3.ActionDispatcher
import app.callbacks4.ConfigPresenter
import app.email.DiagnosticsEmailAction
import app.email.EmailSender
import app.misc.OrgImpressionTracker
import app.remote.LoggedRequestHelper
import app.remote.ServiceHub
import app.remote.SetOrgsToTrackCall
import app.ui.SignupLoginChooserFragment
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import org.koin.core.component.get
import com.veldanix.dtomobile.request.OrgsToTrack
import com.veldanix.dtomobile.utils.OrgConstants
import com.veldanix.wikilocandroid.data.billing.BillingClientRxAdapter
import com.veldanix.wikilocandroid.data.model.OrgImpressionSource
import com.veldanix.wikilocandroid.mvvm.paywall.view.PremiumFeaturesViewPager
import com.veldanix.wikilocandroid.view.activities.ConfigActivity
import com.veldanix.wikilocandroid.view.views.ContentLoadingIndeterminateProgressBar
import notification.AlertSound
import java.util.Objects

/**
 * Holds no state beyond the target and kind, so the caller must pair each kind with an instance of
 * the type its branch casts to.
 */
class TaskRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {
    public override fun run() {
        when (kind) {
        0 -> (target as FirebaseMessaging).let { fcm ->
            // FirebaseMessaging keeps the application context of the app it was created for.
            val context: Context = FirebaseApp.getInstance().applicationContext
            // Reads Firebase's own messaging preferences from the application context to decide
            // whether delegation setup is still needed.
            var sharedPref: SharedPreferences = (context.applicationContext ?: context)
                .getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)

        // Setup runs only while this flag is false; this code reads the flag but never sets it.
        if (!sharedPref.getBoolean("proxy_notification_initialized", false)) {
            var autoInit = true
            try {
                val pm = context.applicationContext.packageManager
                if (pm != null) {
                    val ai: ApplicationInfo? = pm.getApplicationInfo(context.applicationContext.packageName, PackageManager.GET_META_DATA)
                    // Manifest meta-data may override the default of true; a missing key or
                    // missing package info leaves autoInit true.
                    if (ai != null && ai.metaData != null && ai.metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                        autoInit = ai.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // keep the default when the package info is unavailable
            }
            // Notification delegation needs Android 10 (API 29), so older versions only get an
            // already completed task.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NotificationDelegationRunnable(context, autoInit, TaskCompletionSource<Void?>()).run()
            } else {
                Tasks.forResult<Void?>(null)
            }
        }
        }
        1 -> (target as BillingClientRxAdapter).startConnection()
        2 -> (target as PremiumFeaturesViewPager).let { vp ->
            if (vp.initialPage == null) {
                vp.showNextPage()
            } else {
                vp.postDelayed({ vp.showNextPage() }, 5000)
            }}
        3 -> (target as app.audio.AudioFocusController).let { afc ->
            afc.logSoundPoolEvent()
            // The audio manager is fetched on every run, even when the sound pool already exists.
            afc.audioManager = afc.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val context: Context = afc.context
            // The pool is built and the sounds loaded only once; later runs reuse the existing
            // pool.
            if (afc.soundPool == null) {
                afc.logSoundPoolEvent()
                afc.audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
                // Allows as many simultaneous streams as there are alert sounds, so every alert
                // can play at the same time.
                afc.soundPool = SoundPool.Builder().setAudioAttributes(afc.audioAttributes).setMaxStreams(AlertSound.values().size).build()
                val loaded = afc.loadedSounds
                // Maps each sound to its SoundPool load id, or to -1 when the pool is null.
                AlertSound.values().forEach { alertSound ->
                    loaded[alertSound] = afc.soundPool?.load(context, alertSound.soundRawId, 1) ?: -1 } } }
        4 -> (target as app.misc.OrgImpressionTracker).let { ledger ->
            // sync seen orgs to the backend

            // find new impressions
            val newImpressions = ledger.lastSeenMillis.filterValues { it == 0L }
            // Orgs whose last-seen time is still 0 count as new; when there are none, no request
            // is sent.
            val orgIds = newImpressions.keys.toList()

            // ignore if the list is empty
            if (orgIds.isNotEmpty()) {
                // prepare the request
                val serviceHub: ServiceHub = ledger.get()
                val orgsToTrack = OrgsToTrack()
                // The when covers both impression sources, mapping trail search to FIND and the
                // orgs list to LIST.
                orgsToTrack.setSource(when (ledger.source) {
                    OrgImpressionSource.TRAIL_SEARCH -> OrgConstants.Source.FIND
                    OrgImpressionSource.ORGS_LIST -> OrgConstants.Source.LIST
                })
                orgsToTrack.setOrgIds(orgIds)

                // send the request
                val observable = serviceHub.applyPolicy(request = SetOrgsToTrackCall(serviceHub, orgsToTrack))
                // Completion goes to a handler given the reported ids and the tracker; errors go
                // to a callback bound to the tracker.
                val onComplete = MultiHandler(orgIds, ledger, 0)
                val onError = SwitchingCallback(ledger, 17)
                val observer = observable.ignoreElement().subscribe(onComplete, onError)
                // Keeps the subscription in the tracker's disposables so it can be released with
                // them.
                ledger.disposables.add(observer)
            } }
        6 -> (target as ConfigPresenter).let { presenter ->
            val disposables = presenter.activity.disposables
            // A new EmailSender is made on each run, and the diagnostics action is bound to the
            // presenter's config activity.
            val emailSender = EmailSender();
            val activity: ConfigActivity = presenter.activity
            val diagnosticsEmailAction = DiagnosticsEmailAction(emailSender, activity)
            val dispatcher = emailSender.prepareEmail(activity, diagnosticsEmailAction)
            // Success and error go to callbacks bound to the presenter, and the subscription joins
            // the activity's disposables.
            val disposable = dispatcher.subscribe(ActionDispatcher(presenter, 23), SwitchingCallback(presenter, 20))
            disposables.add(disposable) }
        // Closes the activity that hosts the signup or login chooser.
        7 -> (target as SignupLoginChooserFragment).let { frag ->
            frag.requireActivity().finish() }
        else -> (target as ContentLoadingIndeterminateProgressBar).let { pb ->
            pb.startTime = -1
            // Resetting the start time to -1, clearing the posted flag and removing the show
            // runnable cancels any pending show.
            pb.isPosted = false
            pb.removeCallbacks(pb.showRunnable)
            pb.isShowing = false
            // The isHiding guard keeps repeated runs from queueing more than one hide; the hide
            // itself runs after 500 ms.
            if (!pb.isHiding) {
                pb.postDelayed(pb.hideRunnable, 500L)
                pb.isHiding = true }
        }
        }
    }
}
