/*
 * Runs an Android service that is both started and bound, and owns location requests in three
 * modes: idle updates, foreground recording updates and one-shot single fixes. Commands arrive as
 * intent extras in onStartCommand, usually sent by the companion helpers. Each mode's provider is
 * built on the fused or the platform backend and reports into one shared
 * RecordingLocationListener, which also receives passive and network first-fix locations until a
 * real fix exists. The companion relays for provider type and recording settings are observed from
 * onCreate, so a change re-issues whichever request is active. While recording, GNSS status
 * becomes satellite counts and average SNR in fixStatus, and also drives the recording's paused
 * flag.
 */
package com.veldanix.wikilocandroid.recording.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.location.LocationManager
import android.os.Build
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.veldanix.wikilocandroid.recording.LocationServiceRestartReceiver
import app.recording.RecordingManager
import app.recording.RecordingManager.RecordingState
import app.recording.GpsLog
import app.recording.LocationRecorder
import app.recording.LocationListenerAdapter
import feature.flags.FeatureFlags
import app.feature.AppFeature
import errors.ErrorLogger
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.disposables.CompositeDisposable
import app.location.SatelliteStatus
import app.location.SatelliteStatusRegistry
import app.location2.FusedLocationProvider
import app.location2.LocationProviderBase
import app.location2.PlatformLocationProvider
import permissions.PermissionsController
import permissions.PermissionType
import app.recording2.LocationAccuracy
import app.recording2.LocationBinder
import app.recording2.RecordingConfig
import app.recording2.RecordingLocationListener
import app.recording2.SatelliteInfo
import org.koin.android.ext.android.getKoin
import app.location3.GpsStatusReceiver
import app.recording3.SensorRecorder
import notification.RecordingNotificationManager
import notification.RecordingNotificationManager.NotificationBuilder
import notification.RecordingNotificationManager.NotificationCause

class LocationService : Service() {
    private val locationManager by lazy {
        getKoin().get<LocationManager>()
    }

    private val logger by lazy {
        val koin = getKoin()
        koin.get<ErrorLogger>()
    }

    private val notificationBuilder by lazy {
        getKoin().get<RecordingNotificationManager>()
    }

    /**
     * First-fix listeners are registered directly with locationManager. A non-null value means
     * that listener is still registered, which is exactly what firstFixListenersAreActive reports.
     */
    private var networkListener: LocationListenerAdapter? = null
    private var passiveListener: LocationListenerAdapter? = null
    /**
     * Each mode holds at most one provider, and a non-null value marks that mode as active.
     * onUnbind, refreshRequests and the remove methods all branch on which of these fields is set.
     */
    private var idleRequest: LocationProviderBase? = null
    private var recordingRequest: LocationProviderBase? = null
    private var singleRequest: LocationProviderBase? = null
    private lateinit var locationCallback: RecordingLocationListener
    /**
     * Set by onConfigurationChanged so the unbind and bind pair that follows a configuration
     * change skips receiver registration, unregistration and wake-lock work. The next bind or
     * rebind clears it.
     */
    private var configurationChanged = false
    private var wakeLock: PowerManager.WakeLock? = null
    private lateinit var terrainRecordingController: SensorRecorder
    private lateinit var powerManager: PowerManager

    private val binder = LocationBinder()
    private val providersChangedReceiver = GpsStatusReceiver()
    private val disposables = CompositeDisposable()
    /**
     * Starts at the default SatelliteInfo and is reset to it whenever recording starts or stops.
     * The same relay is handed to locationCallback in onCreate.
     */
    private val fixStatus = BehaviorRelay.createDefault(SatelliteInfo.createDefault())

    /* SERVICE LIFECYCLE */

    override fun onBind(intent: Intent?): IBinder? {
        GpsLog.log("ls.onBind")
        // A client binding again means the wake lock taken in onUnbind is no longer needed.
        releaseWakeLock()
        // After a configuration change, onUnbind skipped unregistering the receiver, so
        // registering here would add it a second time.
        if (!configurationChanged) {
            GpsLog.log("ls.registerGpsStatusReceiver")
            registerReceiver(providersChangedReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
        }
        configurationChanged = false
        return binder
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        GpsLog.log("ls.onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
        configurationChanged = true
    }

    override fun onCreate() {
        GpsLog.log("ls.onCreate")

        terrainRecordingController = SensorRecorder(applicationContext)
        powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // Passes method references so the listener itself can check for and stop the first-fix
        // listeners.
        locationCallback =
            RecordingLocationListener(terrainRecordingController,
                logger,
                ::firstFixListenersAreActive,
                ::stopFirstFixListeners,
                this.fixStatus
            )

        // A BehaviorRelay replays its current value on subscribe, so refreshRequests runs once at
        // once. No request exists at that point, so nothing is issued.
        disposables.add(
            providerType.subscribe { this.refreshRequests() }
        )
        disposables.add(
            recordingSettings.subscribe { this.refreshRequests() }
        )
    }

    override fun onDestroy() {
        GpsLog.log("ls.onDestroy")

        // Listener hooks are cleared first so late provider callbacks find nothing to act on.
        locationCallback.recordingState = null
        locationCallback.errorHandler = null
        locationCallback.shouldPost = null
        locationCallback.configProvider = null
        locationCallback.satelliteSource = null
        recordingRequest?.setListener(null)
        idleRequest?.setListener(null)
        singleRequest?.setListener(null)
        // onUnbind may already have unregistered the receiver, and unregisterReceiver throws in
        // that case, so the exception is swallowed.
        try {
            GpsLog.log("ls.unregisterGpsStatusReceiver")
            unregisterReceiver(providersChangedReceiver)
        } catch (ignored: Exception) {
        }
        // Disposing before the requests are removed stops relay emissions from rebuilding a
        // request during teardown.
        disposables.dispose()
        GpsLog.log("ls.lu.all.remove")
        stopFirstFixListeners()
        removeIdleUpdates()
        removeRecordingUpdates()
        removeSingleUpdate()
        terrainRecordingController.subscription?.let { it.dispose() }

        // If Android kills us, we must revive
        val state = RecordingManager.getInstance().getState()
        // Destruction counts as unexpected only when a trail exists and the state is neither null
        // nor stopped. The restart broadcast is sent only below API 30.
        if (state != null &&
            state != RecordingState.stopped &&
            RecordingManager.getInstance().trail != null
        ) {
            logger.report(Exception("service destroyed while still needed"))
            if (VERSION.SDK_INT < VERSION_CODES.R) sendBroadcast(Intent(applicationContext, LocationServiceRestartReceiver::class.java))
        }

        releaseWakeLock()
    }

    override fun onRebind(intent: Intent?) {
        GpsLog.log("ls.onRebind")
        // Mirrors onBind, because onUnbind returns true and later binds arrive here instead.
        releaseWakeLock()
        if (!configurationChanged) {
            GpsLog.log("ls.registerGpsStatusReceiver")
            registerReceiver(providersChangedReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
        }
        configurationChanged = false
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // Logs UNKNOWN for a missing command or extras.
        GpsLog.log(
            "ls.onStartCommand(command=" +
                (intent?.extras?.getString("command") ?: "UNKNOWN") +
                ", forced=" +
                (if (intent?.extras != null) intent.extras!!.getBoolean("forced") else "UNKNOWN") +
                ")"
        )
        // After a sticky restart the intent is null, so no command runs. A missing forced extra
        // reads as false, and unknown commands are ignored.
        intent?.extras?.let { extras ->
            val forced = extras.getBoolean("forced")
            extras.getString("command")?.let { command ->
                when (command) {
                    "requestIdleLocationUpdates" -> requestIdleUpdates(forced)
                    "removeIdleLocationUpdates" -> removeIdleUpdates()
                    "requestRecordingLocationUpdates" -> requestRecordingUpdates(forced)
                    "removeRecordingLocationUpdates" -> removeRecordingUpdates()
                    "requestSingleLocationUpdate" -> {
                        if (PermissionsController.hasPermissions(applicationContext, PermissionType.LOCATION_IDLE)) {
                            GpsLog.log("ls.lu.single.request")
                            PermissionsController.hasPermissions(applicationContext, PermissionType.LOCATION_RECORDING)
                            // An existing single request is reused. Its backend depends only on
                            // whether Play services reports SUCCESS, not on providerType.
                            if (singleRequest == null) {
                                singleRequest =
                                    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) ==
                                        ConnectionResult.SUCCESS
                                    ) {
                                        createFusedRequest()
                                    } else {
                                        createLocationManagerRequest()
                                    }
                            }
                            singleRequest?.requestSingleUpdate()
                            GpsLog.log("ls.lu.single.request,OK")
                        } else {
                            GpsLog.log("ls.lu.single.noPermissions")
                        }
                    }
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent.
        return START_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        GpsLog.log("ls.onUnbind")
        if (!configurationChanged) {
            // Recording takes precedence: while recording, a partial wake lock may be taken so
            // updates continue while unbound. With only an idle request, idle updates stop, which
            // may stop the service.
            when {
                // Keep the CPU awake while recording once the service is unbound
                recordingRequest != null -> {
                    // The workaround branch applies only to API 23 (M) on one manufacturer, with
                    // its own lock tag. Otherwise the lock depends on the RECORDING_WAKELOCK flag,
                    // and with neither flag no lock is taken.
                    if (FeatureFlags.isFeatureEnabled(AppFeature.HUAWEI_EMUI4_WORKAROUND) &&
                        Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Build.MANUFACTURER == "Huawei"
                    ) {
                        wakeLock =
                            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LocationManagerService")
                        wakeLock?.acquire()
                    } else if (FeatureFlags.isFeatureEnabled(AppFeature.RECORDING_WAKELOCK)) {
                        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Veldanix:LocationService")
                        wakeLock?.acquire()
                    }
                }
                idleRequest != null -> {
                    removeIdleUpdates()
                }
            }
            if (singleRequest != null) {
                removeSingleUpdate()
            }
            // The providers-changed receiver stays registered only while recording continues
            // unbound.
            if (recordingRequest == null) {
                try {
                    GpsLog.log("ls.unregisterGpsStatusReceiver")
                    unregisterReceiver(providersChangedReceiver)
                } catch (ignored: Exception) {
                }
            }
        }
        // Returning true makes the next bind go to onRebind rather than onBind.
        return true
    }

    /* SERVICE LIFECYCLE*/

    private fun createFusedRequest(): LocationProviderBase =
        FusedLocationProvider(
            applicationContext,
            locationCallback,
            logger
        )

    private fun createLocationManagerRequest(): LocationProviderBase =
        PlatformLocationProvider(
            applicationContext,
            locationCallback,
            logger
        )

    private fun releaseWakeLock() {
        try {
            // The field is cleared only when the lock was held and released. A lock that is not
            // held stays referenced until the next onUnbind replaces it.
            if (wakeLock != null && wakeLock?.isHeld == true) {
                wakeLock?.release()
                wakeLock = null
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * stopSelf runs only when no recording request exists. Without idle permission the idle
     * request is left as it is, but the service may still stop.
     */
    private fun removeIdleUpdates() {
        if (PermissionsController.hasPermissions(applicationContext, PermissionType.LOCATION_IDLE)) {
            if (idleRequest != null) {
                GpsLog.log("ls.lu.idle.remove")
                idleRequest?.removeUpdates()
                idleRequest = null
                if (recordingRequest == null) {
                    stopSelf()
                }
            }
        } else {
            if (recordingRequest == null) {
                stopSelf()
            }
        }
    }

    private fun removeRecordingUpdates() {
        // Leaves the foreground before the permission check, so the notification goes even when
        // nothing else is removed.
        stopForeground(true)
        if (PermissionsController.hasPermissions(applicationContext, PermissionType.LOCATION_IDLE)) {
            if (recordingRequest != null) {
                GpsLog.log("ls.lu.recording.remove")
                recordingRequest?.removeUpdates()
                recordingRequest = null
                // With idle updates still active the service keeps running.
                if (idleRequest == null) {
                    stopSelf()
                }
            }
            try {
                GpsLog.log("ugnss")
                // Unregistering may throw if registration never happened, and the exception is
                // swallowed. fixStatus is then reset so observers drop the last satellite figures.
                SatelliteStatusRegistry.unregister(locationManager, gnssStatusCallback)
            } catch (e: Exception) {
            }
            fixStatus.accept(SatelliteInfo.createDefault())
        }
    }

    private fun removeSingleUpdate() {
        // Only clears the request when idle permission is held and a single request exists.
        if (PermissionsController.hasPermissions(applicationContext, PermissionType.LOCATION_IDLE) && singleRequest != null) {
            GpsLog.log("ls.lu.single.remove")
            singleRequest?.removeUpdates()
            singleRequest = null
        }
    }

    private fun requestIdleUpdates(forced: Boolean) {
        if (PermissionsController.hasPermissions(applicationContext, PermissionType.LOCATION_IDLE)) {
            // Reads as forced || (idle == null && recording == null). For example, an unforced
            // call while recording is skipped, so idle never replaces recording unless forced.
            if (forced || idleRequest == null && recordingRequest == null) {
                GpsLog.log("ls.lu.idle.request,(f=$forced)")
                if (LocationRecorder.getLastFix() == null) {
                    startFirstFixListeners()
                }
                val provider =
                    if (providerType.value ==
                        LocationProviderBase.ProviderType.LOCATION_MANAGER
                    ) {
                        createLocationManagerRequest()
                    } else {
                        createFusedRequest()
                    }
                // Precise accuracy is requested only when the recording-level permission is held,
                // otherwise approximate.
                val accuracy = if (PermissionsController.hasPermissions(applicationContext, PermissionType.LOCATION_RECORDING)) {
                    LocationAccuracy.PRECISE
                } else {
                    LocationAccuracy.APPROXIMATE
                }
                // Asks for an update every 5000 ms with no minimum distance.
                provider.requestUpdates(
                    accuracy,
                    5000,
                    0f
                )

                // The new provider is started before the old one is removed, so there is no gap
                // without updates.
                idleRequest?.removeUpdates()
                idleRequest?.setListener(null)
                idleRequest = provider

                // idleRequest is already set, so removeRecordingUpdates leaves the foreground and
                // clears satellite status but does not call stopSelf.
                removeRecordingUpdates()

                GpsLog.log("ls.lu.idle.request,OK")
            }
        } else {
            GpsLog.log("ls.lu.idle.noPermissions")
        }
    }

    private fun requestRecordingUpdates(forced: Boolean) {
        // Without force, an existing recording request is kept, so repeated start commands do not
        // rebuild it.
        if (forced || recordingRequest == null) {
            // startForeground runs before any permission check, because a service started through
            // startForegroundService must enter the foreground promptly. Notification id 10 is
            // shared by both calls.
            val notification =
                NotificationBuilder(notificationBuilder.context, notificationBuilder.state)
                    .buildNotification(NotificationCause.RECORDING_STATE, false)
            // From API 29 (Q) the foreground service is declared with the location type.
            if (VERSION.SDK_INT >= VERSION_CODES.Q) {
                startForeground(
                    10,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                )
            } else {
                startForeground(
                    10,
                    notification
                )
            }

            // Without the recording permission, nothing is requested and the foreground state
            // taken above is dropped.
            if(PermissionsController.hasPermissions(applicationContext, PermissionType.LOCATION_RECORDING)) {
                try {
                    GpsLog.log("rgnss")
                    // Status is reset before registering, so counts from an earlier session are
                    // not shown.
                    fixStatus.accept(SatelliteInfo.createDefault())
                    SatelliteStatusRegistry.register(
                        locationManager,
                        gnssStatusCallback,
                        Handler(Looper.getMainLooper())
                    )
                } catch (e: Exception) {
                }

                if (LocationRecorder.getLastFix() == null) {
                    startFirstFixListeners()
                }

                val provider =
                    if (providerType.value ==
                        LocationProviderBase.ProviderType.LOCATION_MANAGER
                    ) {
                        createLocationManagerRequest()
                    } else {
                        createFusedRequest()
                    }

                // The relay starts with a default RecordingConfig, so value is non-null here.
                val settings = recordingSettings.value!!
                GpsLog.log("ls.lu.recording.request,(f=${forced},ms=${settings.minTimeMs},m=${settings.minDistanceM})")
                // Time and distance thresholds come from the shared settings. Changing
                // recordingSettings re-runs this method with force through refreshRequests.
                provider.requestUpdates(
                    LocationAccuracy.PRECISE,
                    settings.minTimeMs,
                    settings.minDistanceM
                )

                (recordingRequest)?.removeUpdates()
                recordingRequest?.setListener(null)

                // recordingRequest is assigned before removeIdleUpdates, so that call drops idle
                // updates without stopping the service.
                recordingRequest = provider

                removeIdleUpdates()

                GpsLog.log("ls.lu.recording.request,OK")
            } else {
                GpsLog.log("ls.lu.recording.noPermissions")
                stopForeground(true)
            }
        }
    }

    /**
     * Runs on the main looper as registered in requestRecordingUpdates, and acts only while the
     * recording state is recording.
     */
    private val gnssStatusCallback = object : SatelliteStatus.SatelliteStatusListener() {

        // Used only to log when the used-satellite count changes.
        var lastSatelliteCount = 0
        override fun onStatusChanged(status: SatelliteStatus) {
            if (RecordingManager.getInstance().getState()== RecordingState.recording) {
                var sum = 0f
                var used = 0
                val nSat = status.getSatelliteCount()
                // Counts satellites used in the fix and sums their SNR. Unused satellites do not
                // affect the average.
                for (i in 0 until nSat) {
                    if (status.usedInFix(i)) {
                        used++
                        sum += status.getSnr(i)
                    }
                }
                // With no used satellites, 0f/0 is NaN, so the average falls back to 0. For
                // example, used=3 with sum=90 gives 30.
                val averageSnr = if ((sum / used).isNaN()) {
                    0f
                } else {
                    sum / used
                }
                fixStatus.accept(
                    SatelliteInfo(
                        used,
                        averageSnr
                    )
                )
                if (lastSatelliteCount != used) GpsLog.log(
                    "gnss.sat," +
                        "nsat=" +
                        used +
                        ",snr=" +
                        averageSnr
                )
                // Fewer than 4 used satellites pauses recording only once the last fix is at least
                // 18 s old. For example, now=30e9 ns and last=10e9 ns gives 20e9, which is at
                // least 18e9, so paused. Without any recorded fix, last counts as 0, so the
                // elapsed time is the whole uptime.
                if (used < 4) {
                    val now = SystemClock.elapsedRealtimeNanos()
                    val lastLocation = lastFixNanos.value ?: 0L
                    RecordingManager.getInstance().paused.accept(now - lastLocation >= 18 * 1e9.toLong())
                } else {
                    // Four or more satellites always unpauses, whatever the fix age.
                    RecordingManager.getInstance().paused.accept(false)
                }
                lastSatelliteCount = used
            }
        }
    }

    private fun firstFixListenersAreActive(): Boolean =
        passiveListener != null || networkListener != null

    private fun startFirstFixListeners() {
        // Stops any earlier pair first, so listeners are never registered twice.
        stopFirstFixListeners()
        GpsLog.log("ls.ffl.start")
        try {
            // A cached last-known location is fed straight into the callback so a position exists
            // before any update arrives. Passive updates are then requested every 1000 ms and
            // network updates every 500 ms, each only if that provider is enabled.
            passiveListener = LocationListenerAdapter(locationCallback)
            val lastKnownLocation =
                locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
            if (lastKnownLocation != null) {
                GpsLog.log(
                    "ls.ffl.passive.lkl" +
                        ",(lat=" +
                        lastKnownLocation.latitude +
                        ",lng=" +
                        lastKnownLocation.longitude +
                        ",alt=" +
                        lastKnownLocation.altitude +
                        ",time=" +
                        lastKnownLocation.time +
                        ")"
                )
                passiveListener!!.onLocationChanged(lastKnownLocation)
            } else {
                GpsLog.log("ls.ffl.passive.lkl,NULL")
            }
            if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                locationManager.requestLocationUpdates(
                    LocationManager.PASSIVE_PROVIDER,
                    1000,
                    0f,
                    passiveListener!!
                )
                GpsLog.log("ls.ffl.passive.start")
            }
            networkListener = LocationListenerAdapter(locationCallback)
            val lastKnownNetworkLocation =
                locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            if (lastKnownNetworkLocation != null) {
                GpsLog.log(
                    "ls.ffl.network.lkl" +
                        ",(lat=" +
                        lastKnownNetworkLocation.latitude +
                        ",lng=" +
                        lastKnownNetworkLocation.longitude +
                        ",alt=" +
                        lastKnownNetworkLocation.altitude +
                        ",time=" +
                        lastKnownNetworkLocation.time +
                        ")"
                )
                networkListener!!.onLocationChanged(lastKnownNetworkLocation)
            } else {
                GpsLog.log("ls.ffl.network.lkl,NULL")
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    500,
                    0f,
                    networkListener!!
                )
                GpsLog.log("ls.ffl.network.start")
            }
        } catch (e: SecurityException) {
            logger.report(e)
        } catch (e: Exception) {
            logger.report(e)
        }
    }

    private fun stopFirstFixListeners() {
        if (passiveListener != null) {
            GpsLog.log("ls.ffl.passive.stop")
            // A field is cleared only after removeUpdates succeeds. On failure it stays set, and
            // firstFixListenersAreActive keeps returning true.
            try {
                locationManager.removeUpdates(passiveListener!!)
                passiveListener = null
            } catch (e: Exception) {
                logger.report(e)
            }
        }
        if (networkListener != null) {
            GpsLog.log("ls.ffl.network.stop")
            try {
                locationManager.removeUpdates(networkListener!!)
                networkListener = null
            } catch (e: Exception) {
                logger.report(e)
            }
        }
    }

    companion object {
        /**
         * Process-wide relays shared with the rest of the app. Instances subscribe in onCreate, so
         * accepting a new value reconfigures a running service.
         */
        @JvmField val recordingSettings = BehaviorRelay.createDefault(RecordingConfig())
        /**
         * The initial type comes from the USE_LOCATION_MANAGER flag when the companion is first
         * loaded. updateProviderType re-reads the flag later.
         */
        @JvmField val providerType = BehaviorRelay.createDefault(
            if (FeatureFlags.isFeatureEnabled(
                    AppFeature.USE_LOCATION_MANAGER
                )
            ) {
                LocationProviderBase.ProviderType.LOCATION_MANAGER
            } else {
                LocationProviderBase.ProviderType.FUSED_LOCATION
            }
        )
        /**
         * Has no initial value, so readers get null until a timestamp is accepted.
         */
        @JvmField val lastFixNanos = BehaviorRelay.create<Long>()

        private fun LocationService.refreshRequests() {
            GpsLog.log("ls.rlp.lpt,${providerType.value}")
            GpsLog.log("ls.rlp.rc,${recordingSettings.value}")
            // Recording wins over idle. Both calls pass forced=true so the active request is
            // rebuilt with the new provider type or settings.
            when {
                recordingRequest != null ->
                    requestRecordingUpdates(true)

                idleRequest != null ->
                    requestIdleUpdates(true)
            }
        }

        @JvmStatic
        fun startRecordingUpdates(context: Context) {
            startRecordingService(context)
        }

        @JvmStatic
        fun stopRecordingUpdates(context: Context) {
            // startService can throw IllegalStateException when the app may not start services,
            // and that case is ignored.
            try {
                context.startService(
                    Intent(context, LocationService::class.java)
                        .apply {
                            putExtra("command", "removeRecordingLocationUpdates")
                        }
                )
            } catch (ignored: IllegalStateException) {
            }
        }

        private fun startRecordingService(context: Context) {
            try {
                val intent =
                    Intent(context, LocationService::class.java)
                        .apply {
                            putExtra("command", "requestRecordingLocationUpdates")
                            // forced=false means a repeated start keeps an existing recording
                            // request.
                            putExtra("forced", false)
                        }
                // From API 26 (O) the service must be started as a foreground service, which is
                // why requestRecordingUpdates calls startForeground first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(context, intent)
                } else {
                    context.startService(intent)
                }
            } catch (ignored: IllegalStateException) {
            }
        }

        @JvmStatic
        fun updateProviderType() {
            val newProviderType =
                if (FeatureFlags.isFeatureEnabled(
                        AppFeature.USE_LOCATION_MANAGER
                    )
                ) {
                    LocationProviderBase.ProviderType.LOCATION_MANAGER
                } else {
                    LocationProviderBase.ProviderType.FUSED_LOCATION
                }
            GpsLog.log("ls.lpt,${newProviderType.name}")
            // A relay emits even when the value is unchanged, so each call rebuilds the active
            // request.
            providerType.accept(newProviderType)
        }
    }
}
