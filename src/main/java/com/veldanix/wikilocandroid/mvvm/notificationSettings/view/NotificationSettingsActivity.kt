/*
 * Shows and edits the user's notification settings. refreshSettings loads remote settings on the
 * io scheduler, combines them with a locally stored waypoint alerts flag, and pushes the result
 * into the view model. The activity subscribes to the view model's streams in onStart and drops
 * those subscriptions in onStop. Loads and saves are added to the view model's disposables
 * instead. Each refresh or mute request first locks the screen: the switch stops taking clicks and
 * the adapter is marked as updating. unlock releases it when the data or state stream emits. A
 * counter of pending saves decides whether the progress bar is visible.
 */
package com.veldanix.wikilocandroid.mvvm.notificationSettings.view

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.mvvm.talteDex.view.TalteDexActivity
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import recycler.ViewTypeDividerDecoration
import muteevents.MuteAllCompletedAction
import app.notificationsettings.MuteSwitchListener
import app.notificationsettings.NotificationSettingsAdapter
import app.notification.IdentifiedNotificationEvent
import app.notification.MuteDuration
import app.notification.NotificationChannel2 as NotificationChannel
import app.notification.NotificationSettings
import app.notification.RemoteNotificationSettings
import app.notification.WaypointAlertsSetting
import app.callbacks2.CallbackDispatcher
import app.events.ChangeErrorHandler
import app.events.ErrorEmitter
import androidx.core.app.NotificationManagerCompat
import com.veldanix.wikilocandroid.AppDependencies
import io.reactivex.Maybe
import io.reactivex.functions.Function
import app.remote.GetNotificationSettingsCall
import app.events.UploadsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.navigate.SaveDetectorPrefCallable
import toolbarutils.ToolbarUtils
import java.util.concurrent.TimeUnit

/**
 * Passes itself to the adapter as both listeners, so per-row channel toggles, the mute-all toggle
 * and the TalteDex row all call back into this activity.
 */
class NotificationSettingsActivity : AppCompatActivity(),
    NotificationSettingsAdapter.SettingChangeListener,
    NotificationSettingsAdapter.TalteDexListener {
    private var toolbar: Toolbar? = null
    var recyclerView: RecyclerView? = null
    @JvmField var takeABreakSwitch: SwitchMaterial? = null
    @JvmField var swipeRefreshLayout: SwipeRefreshLayout? = null
    @JvmField var takeABreakTitle: TextView? = null
    @JvmField var takeABreakDescription: TextView? = null
    @JvmField var coordinatorLayout: CoordinatorLayout? = null
    @JvmField var globalProgressBar: ProgressBar? = null
    @JvmField var systemNotificationsContainer: LinearLayout? = null
    private var systemNotificationsButton: Button? = null

    /**
     * The view model supplies the repository and the subjects. It also holds the disposables for
     * load and save requests, so those requests are not cancelled when the activity stops.
     */
    private val viewModel: UploadsViewModel by viewModel()

    /**
     * Created on first access, which is in onCreate when it is attached to the RecyclerView. The
     * activity is passed in as both the setting-change listener and the TalteDex listener.
     */
    val settingsAdapter: NotificationSettingsAdapter by lazy {
        NotificationSettingsAdapter(this, this)
    }

    /**
     * A single lazily created instance, so the data subscription can detach it and reattach the
     * same listener around a programmatic isChecked change.
     */
    val compoundButtonListener: CompoundButton.OnCheckedChangeListener by lazy {
        MuteSwitchListener(this)
    }

    /**
     * Holds only the subscriptions made in onStart. Clearing it in onStop leaves it reusable for
     * the next onStart.
     */
    private val disposables = CompositeDisposable()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_notification_settings)

        toolbar = findViewById(R.id.notificationSettings_toolbar)
        recyclerView = findViewById(R.id.notificationSettings_settingsRecyclerView)
        takeABreakSwitch = findViewById(R.id.notificationSettings_takeABreakSwitch)
        swipeRefreshLayout = findViewById(R.id.notificationSettings_swipeRefreshLayout)
        takeABreakTitle = findViewById(R.id.notificationSettings_takeABreakTitle)
        takeABreakDescription = findViewById(R.id.notificationSettings_takeABreakDescription)
        coordinatorLayout = findViewById(R.id.notificationSettings_coordinator)
        globalProgressBar = findViewById(R.id.notificationSettings_globalProgressBar)
        systemNotificationsContainer =
            findViewById(R.id.notificationSettings_systemNotifications_container)
        systemNotificationsButton =
            findViewById(R.id.notificationSettings_systemNotifications_button)

        toolbar?.let {
            ToolbarUtils.setupTitle(it, this, R.string.notificationSettings_toolbar_title)
            ToolbarUtils.setNavigationListener(it) { onBackPressed() }
        }

        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it.adapter = settingsAdapter
            // Divider drawables are keyed by view type id. Only rows of the email-push and
            // email-only setting types get a divider; other view types get none from this map.
            it.addItemDecoration(ViewTypeDividerDecoration(hashMapOf(
                R.id.notificationSettings_viewType_emailPushNotificationSetting to
                    ContextCompat.getDrawable(this, R.drawable.recycler_view_items_divider),
                R.id.notificationSettings_viewType_emailNotificationSetting to
                    ContextCompat.getDrawable(this, R.drawable.recycler_view_items_divider)
            ), null))
        }

        // Attached here so that user toggles are handled even before the first data arrives. The
        // data subscription swaps it out only for the length of one isChecked assignment.
        takeABreakSwitch?.setOnCheckedChangeListener(compoundButtonListener)

        swipeRefreshLayout?.setOnRefreshListener { this.refreshSettings() }

        // Opens the system notification page for this app's package. The container holding this
        // button is visible only while notifications are disabled for the app.
        systemNotificationsButton?.setOnClickListener {
            val intent = Intent().apply {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                putExtra(
                    Settings.EXTRA_APP_PACKAGE,
                    packageName
                )
            }
            startActivity(intent)
        }
    }

    override fun onStart() {
        super.onStart()
        // No observeOn is applied, so visibility changes on whichever thread the loading stream
        // emits.
        viewModel.loading.subscribe {
            globalProgressBar?.visibility = if (it) View.VISIBLE else View.GONE
        }.addTo(disposables)
        // Collects whether saves are pending in batches of at most two; the last one decides
        viewModel.counter
            .buffer(500L, TimeUnit.MILLISECONDS, 2)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { pending -> pending.lastOrNull()?.let { globalProgressBar?.visibility = if (it) View.VISIBLE else View.GONE } }
            .addTo(disposables)
        // A saved change ends the updating state of its row.
        viewModel.changes.subscribe { (event, channel) ->
            settingsAdapter.clearUpdating(event, channel)
        }.addTo(disposables)
        // Every emission rebuilds the whole item list. It also ties the adapter's locked state to
        // the muted flag and enables mute-all before releasing the screen lock.
        viewModel.data.subscribe {
            // The switch's listener is detached so that showing the state does not count as a
            // user toggle.
            takeABreakSwitch?.setOnCheckedChangeListener(null)
            takeABreakSwitch?.isChecked = it.isMobileNotificationsMuted
            takeABreakSwitch?.setOnCheckedChangeListener(compoundButtonListener)
            settingsAdapter.items = settingsAdapter.buildItems(it)
            settingsAdapter.isLocked = it.isMobileNotificationsMuted
            settingsAdapter.isMuteAllEnabled = true
            unlock()
        }.addTo(disposables)
        // Any state emission releases the lock, including a load error. Otherwise the screen would
        // stay unclickable after a failed refresh.
        viewModel.state.subscribe {
            // A failed save also ends the updating state of its row.
            if (it is UploadsViewModel.UploadsResult.ItemError && it.trail != null && it.type != null) {
                settingsAdapter.clearUpdating(it.trail, it.type)
            }
            unlock()
        }.addTo(disposables)
        // A refresh runs on every start, so coming back from the system notification page
        // re-checks whether notifications are enabled.
        swipeRefreshLayout?.isRefreshing = true
        refreshSettings()
    }

    override fun onStop() {
        // clear is used rather than dispose, because a disposed CompositeDisposable would
        // immediately dispose everything added to it in the next onStart.
        disposables.clear()
        super.onStop()
    }

    /**
     * Reverses the lock set by refreshSettings and applyMuteOption: the switch takes clicks again,
     * rows stop showing as updating, and the pull-to-refresh spinner stops.
     */
    private fun unlock() {
        takeABreakSwitch?.isClickable = true
        settingsAdapter.isUpdating = false
        settingsAdapter.notifyDataSetChanged()
        swipeRefreshLayout?.isRefreshing = false
    }

    /**
     * Locks the screen before loading. The lock is released only indirectly, when the data or
     * state stream emits.
     */
    fun refreshSettings() {
        takeABreakSwitch?.isClickable = false
        settingsAdapter.isUpdating = true
        settingsAdapter.notifyDataSetChanged()

        // Read on every refresh. When notifications are disabled, the adapter is told so and the
        // prompt to open system settings is shown.
        val notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
        systemNotificationsContainer?.visibility = if (notificationsEnabled) View.GONE else View.VISIBLE
        settingsAdapter.isNotificationsEnabled = notificationsEnabled
        val repository = viewModel.repository
        // Both results are needed before the screen updates. The settings request runs on the io
        // scheduler, is held back 500 ms and is delivered on the main thread. The waypoint alerts
        // setting is read on whichever thread subscribes. The subscription belongs to the view
        // model's disposables, so stopping the activity does not cancel it.
        Single.zip(
            (repository.applyPolicy(request = GetNotificationSettingsCall(repository)) as Maybe<Any>)
                .subscribeOn(Schedulers.io())
                .map(CallbackDispatcher(repository, 3) as Function<Any, RemoteNotificationSettings>)
                .toSingle()
                .delay(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()),
            Single.fromCallable { WaypointAlertsSetting(AppDependencies.sharedPreferences.getBoolean("prefsWaypointDetectorActivated", true)) },
            BiFunction { remote: RemoteNotificationSettings, alerts: WaypointAlertsSetting ->
                NotificationSettings(remote.mobileNotificationsMutedUntilMillis, remote.notificationSettings,
                    remote.emailOnlyNotificationSettings, remote.talteDexCount, alerts)
            }
        ).subscribe({ viewModel.dataSubject.accept(it) }, { viewModel.stateSubject.onNext(UploadsViewModel.UploadsResult.LoadError(it)) })
            .addTo(viewModel.disposables)
    }

    /**
     * Saves a new mute deadline. The pending counter goes up before the request, and doFinally
     * lowers it on both success and failure. When no settings have been loaded yet, nothing is
     * sent and the screen is unlocked at once.
     */
    fun applyMuteOption(muteOption: MuteDuration) {
        takeABreakSwitch?.isClickable = false
        settingsAdapter.isUpdating = true
        settingsAdapter.notifyDataSetChanged()

        val settings = viewModel.dataSubject.value
        if (settings != null) {
            viewModel.counterSubject.accept(viewModel.requestCounter.incrementAndGet())
            // Only the muted-until time changes. For example, a muteOption whose muteDueDateMillis
            // is 5000 yields a copy of the loaded settings with 5000 there and every other field
            // unchanged.
            val mutedSettings = settings.copy(mobileNotificationsMutedUntilMillis = muteOption.muteDueDateMillis)
            viewModel.repository.updateNotificationSettings(mutedSettings)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { viewModel.counterSubject.accept(viewModel.requestCounter.decrementAndGet()) }
                .subscribe({ viewModel.dataSubject.accept(mutedSettings) }, {
                    // On failure the previously loaded settings are pushed again, so the screen
                    // returns to the unmuted state before the error is reported.
                    viewModel.dataSubject.accept(settings)
                    ErrorEmitter(viewModel).invoke(it)
                })
                .addTo(viewModel.disposables)
        } else {
            unlock()
        }
    }

    /**
     * The updating marks are kept per event, with a separate flag for each channel.
     */
    override fun onSettingChanged(changedEvent: IdentifiedNotificationEvent,
                                  channel: NotificationChannel, enabled: Boolean) {
        // Marks the changed channel of the event as pending in the adapter
        val pendingChange = settingsAdapter.updatingStatuses[changedEvent]
        // An existing entry gets only the changed channel's flag set, and the other flag is left
        // alone. For example, a MOBILE change followed by an EMAIL change on the same event leaves
        // both flags true until each save ends.
        if (pendingChange != null) {
            when (channel) {
                NotificationChannel.MOBILE -> pendingChange.isUpdatingMobile = true
                NotificationChannel.EMAIL -> pendingChange.isUpdatingEmail = true
                else -> {}
            }
        } else {
            // A new entry marks only the changed channel. A channel other than MOBILE or EMAIL
            // creates an entry with both flags false.
            settingsAdapter.updatingStatuses[changedEvent] = NotificationSettingsAdapter.SettingUpdatingStatus(
                channel == NotificationChannel.MOBILE, channel == NotificationChannel.EMAIL)
        }
        settingsAdapter.notifyDataSetChanged()

        // Each save pushes a new counter value, which keeps the progress bar visible while saves
        // are still arriving. A saved change is reported on the changes stream; a failed one puts
        // the setting back.
        viewModel.counterSubject.accept(viewModel.requestCounter.incrementAndGet())
        // The settings to save come from the view model, which applies this single change.
        val updatedSettings = viewModel.setNotificationEnabled(changedEvent, channel, enabled)
        viewModel.repository.updateNotificationSettings(updatedSettings)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // On success the counter is lowered here, and the event and channel pair tells
                    // the data screen to clear that row's updating mark. The failure path goes
                    // entirely to ChangeErrorHandler.
                    viewModel.counterSubject.accept(viewModel.requestCounter.decrementAndGet())
                    viewModel.changeSubject.accept(changedEvent to channel)
                },
                ChangeErrorHandler(viewModel, changedEvent, channel, enabled))
            .addTo(viewModel.disposables)
    }

    /**
     * Runs the callable on the io scheduler and the completion action on the main thread. Errors
     * go to ErrorEmitter. The subscription is not added to any CompositeDisposable, so stopping
     * the activity does not cancel it.
     */
    override fun onMuteAllChanged(enabled: Boolean) {
        Completable.fromCallable(SaveDetectorPrefCallable(enabled))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(MuteAllCompletedAction(enabled))
            .subscribeBy(onError = ErrorEmitter(viewModel))
    }

    /**
     * Opens the TalteDex screen when its row is clicked.
     */
    override fun onTalteDexClicked() {
        startActivity(Intent(this, TalteDexActivity::class.java))
    }
}
