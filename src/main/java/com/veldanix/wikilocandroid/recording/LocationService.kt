/*
 * Runs a location service that holds one of two provider subscriptions: an idle one at 3000 ms or
 * a recording one at an adaptive interval. The companion helpers send start commands, and
 * onStartCommand switches between the two modes. Every fix from either provider or from the
 * first-fix listeners goes through locationListener, which drops fused fixes without a GPS fix and
 * fans the rest out to the current-location handler, the locationSamples relay and the terrain
 * recorder. While recording, a heartbeat on the main handler adjusts the interval between 1000 and
 * 9000 ms and re-requests updates when fixes stall. The service stops itself once neither provider
 * is held, and it takes a partial wake lock only when clients unbind during a recording.
 */
package com.veldanix.wikilocandroid.recording

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.location.Location
import android.location.LocationManager
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcelable
import android.os.PowerManager
import android.os.SystemClock

import androidx.core.location.LocationManagerCompat

import com.jakewharton.rxrelay2.BehaviorRelay

import com.veldanix.wikilocandroid.utils.AndroidUtils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent

import app.shared.core.common.Permission
import errors.ErrorLogger
import app.shared.core.config.FeatureToggles
import app.shared.core.config.remote.flags.Feature
import app.shared.core.events.EventTracker
import app.shared.core.location.CurrentLocationHandler
import app.shared.core.location.GpsStatusReceiver
import app.shared.core.location.LocationEvent
import app.shared.core.location.LocationForwarder
import app.shared.core.location.Logger
import app.shared.core.location.RecordingServiceController
import app.shared.core.location.provider.FusedLocationProvider
import app.shared.core.location.provider.LocationCallback
import com.veldanix.wikilocandroid.recording.LocationManagerProvider
import app.shared.core.location.provider.LocationProvider
import app.shared.core.location.source.gps.GpsLocationSource
import app.shared.core.location.terrain.TerrainRecordingController
import app.shared.core.location.terrain.recorder.TerrainLocationTask
import app.shared.core.model.LocationSample
import app.shared.core.notifications.recording.RecordingNotification

import java.util.ArrayList

import kotlin.math.max
import kotlin.math.min

/**
 * Used both as a started service, which keeps it alive between binds, and as a bound service. The
 * mode in effect is encoded by which of idleLocationProvider and recordingLocationProvider is
 * non-null.
 */
class LocationService : Service() {

    companion object {

        /**
         * Seeded from the feature toggle when the class loads. createLocationProvider reads its
         * current value, and the onCreate subscription rebuilds the active provider whenever a
         * different type is pushed.
         */
        @JvmField
        val locationProviderType: BehaviorRelay<LocationProvider.Type> = BehaviorRelay.createDefault(
            if (FeatureToggles.isEnabled(Feature.USE_LOCATION_MANAGER)) {
                LocationProvider.Type.LOCATION_MANAGER
            } else {
                LocationProvider.Type.FUSED_LOCATION
            }
        )

        /**
         * startService throws IllegalStateException when the platform refuses to start a service
         * from the background. The request is then dropped silently.
         */
        fun sendRequestIdleLocationUpdates(context: Context, forced: Boolean) {
            try {
                val startIntent = Intent(context, LocationService::class.java).apply {
                    putExtra("command", "requestIdleLocationUpdates")
                    putExtra("forced", forced)
                }
                context.startService(startIntent)
            } catch (e: IllegalStateException) {
                //noop
            }
        }

        /**
         * Java-facing variant that always sends forced=false, so an idle request that is already
         * running, or a running recording, is left untouched.
         */
        @JvmStatic
        fun sendRequestIdleLocationUpdates(context: Context) {
            try {
                val startIntent = Intent(context, LocationService::class.java).apply {
                    putExtra("command", "requestIdleLocationUpdates")
                    putExtra("forced", false)
                }
                context.startService(startIntent)
            } catch (e: IllegalStateException) {
                //noop
            }
        }

        @JvmStatic
        @JvmOverloads
        fun sendRequestRecordingLocationUpdates(context: Context, forced: Boolean = false) {
            val startIntent = Intent(context, LocationService::class.java).apply {
                putExtra("command", "requestRecordingLocationUpdates")
                putExtra("forced", forced)
            }
            context.startService(startIntent)
        }

        /**
         * Removal still depends on the permission check inside removeIdleLocationUpdates. Without
         * the permission, the service only stops itself if it is not recording.
         */
        @JvmStatic
        fun sendRemoveIdleLocationUpdates(context: Context) {
            try {
                val startIntent = Intent(context, LocationService::class.java).apply {
                    putExtra("command", "removeIdleLocationUpdates")
                }
                context.startService(startIntent)
            } catch (e: IllegalStateException) {
                //noop
            }
        }

        /**
         * Pushing the same type again has no effect on the running service, because onCreate
         * subscribes through distinctUntilChanged.
         */
        fun refreshLocationProviderType() {
            Logger.log("LocationService.refreshLocationProviderType")
            locationProviderType.accept(
                if (FeatureToggles.isEnabled(Feature.USE_LOCATION_MANAGER)) {
                    LocationProvider.Type.LOCATION_MANAGER
                } else {
                    LocationProvider.Type.FUSED_LOCATION
                }
            )
        }
    }

    /**
     * Used only for posting and cancelling heartBeatRunnable. The first-fix cleanup in
     * locationListener posts through its own Handler instead.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val disposables = CompositeDisposable()
    /**
     * After a request completes, at most one of these two is non-null, because each request method
     * removes the other mode. When both are null the service stops itself.
     */
    private var idleLocationProvider: LocationProvider? = null
    private var recordingLocationProvider: LocationProvider? = null
    /**
     * Set only in onUnbind during a recording. Any later bind, rebind or destroy releases it.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    private lateinit var powerManager: PowerManager
    private val locationManager: LocationManager by inject()
    private val recordingNotification: RecordingNotification by inject()
    private val errorReporter: ErrorLogger by inject()
    private var networkListener: LocationForwarder? = null
    private var passiveListener: LocationForwarder? = null
    private var isChangingConfiguration = false
    /**
     * Heartbeat state. lastHeartBeatTime is the elapsedRealtime of the previous beat, and
     * heartBeatTimeoutMillis is the spacing measured at that beat, which serves as the expected
     * spacing for the next one. cancelHeartBeat restores all three values.
     */
    private var lastHeartBeatTime: Long? = null
    private var recordingIntervalMillis: Long = 1000L
    private var heartBeatTimeoutMillis: Long = 55000L
    private lateinit var terrainRecordingController: TerrainRecordingController


    private val binder = LocationBinder()
    private val gpsStatusReceiver = GpsStatusReceiver()
    /**
     * Shared by both providers and by the passive and network forwarders. Each stage runs in its
     * own try block, so a failure in one still lets the later stages run.
     */
    private val locationListener = object : LocationCallback {
        override fun onLocationChanged(location: Location?) {
            location?.run {
                // Below API 26, or when vertical accuracy is present, a fix counts as GPS unless
                // its extras carry a "noGPSLocation" parcelable. On API 26+ without vertical
                // accuracy it is always treated as no fix. Only fused fixes are filtered on this;
                // the other providers pass regardless.
                val hasGpsFix = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || hasVerticalAccuracy()) {
                    extras?.getParcelable<Parcelable>("noGPSLocation") == null
                } else {
                    false
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Logger.log("LocationService.newLocation,$provider,$hasGpsFix,$latitude,$longitude,$altitude,$time,$speed,$accuracy,$verticalAccuracyMeters")
                } else {
                    Logger.log("LocationService.newLocation,$provider,$hasGpsFix,$latitude,$longitude,$altitude,$time,$speed,$accuracy")
                }

                // ignore fused locations without a GPS fix
                if (!(provider == "fused" && !hasGpsFix)) {
                    // Clears the gpsLost event that heartBeatRunnable tracks after 55 s without a
                    // fix.
                    EventTracker.getInstance().clear(LocationEvent.gpsLost)

                    val currentLocationHandler = CurrentLocationHandler.getSingleton()
                    try {
                        Logger.log("CurrentLocationHandler.gpsLocationUpdated,$provider,$latitude,$longitude,$altitude,$time,$speed,$accuracy")
                        val locationState = currentLocationHandler.locationState
                        // With a location state, the source subscription is restored if missing or
                        // disposed. The fix's elapsedRealtimeNanos is then stored for the
                        // heartbeat's stale check before the fix goes to the GPS source listener
                        // with an empty list. Without a state, the handler receives the fix
                        // directly.
                        if (locationState != null) {
                            val sourceDisposable = currentLocationHandler.sourceDisposable
                            if (sourceDisposable == null || sourceDisposable.isDisposed) {
                                currentLocationHandler.subscribeToSource(locationState.source)
                            }
                            locationState.lastLocationElapsedNanos.set(elapsedRealtimeNanos)
                            val gpsLocationSource = locationState.source as GpsLocationSource
                            gpsLocationSource.listener.onLocationReceived(this, ArrayList())
                        } else {
                            currentLocationHandler.onLocationUpdated(this)
                        }
                    } catch (e: Exception) {
                        AndroidUtils.reportException(e, true)
                    }

                    try {
                        currentLocationHandler.locationSamples.let {
                            val lastValue = it.value
                            // Only strictly newer fixes become samples. For example, with a last
                            // sample at 5000 ns, a fix at 5000 ns is dropped and one at 5001 ns is
                            // accepted.
                            if (lastValue == null || this.elapsedRealtimeNanos > lastValue.elapsedRealtimeNanos) {
                                val locationSample = LocationSample(
                                    latitude,
                                    longitude,
                                    altitude,
                                    time,
                                    elapsedRealtimeNanos,
                                    speed,
                                    accuracy,
                                    bearing.toInt(),
                                    hasAltitude(),
                                    hasSpeed(),
                                    hasBearing()
                                )
                                it.accept(locationSample)
                            }
                        }
                    } catch (e: Exception) {
                        AndroidUtils.reportException(e, true)
                    }

                    try {
                        // A usable fix has arrived, so the bootstrap passive and network listeners
                        // are no longer needed. Their removal is posted to the main looper rather
                        // than run inside the callback.
                        if (networkListener != null || passiveListener != null) {
                            Handler(Looper.getMainLooper()).post { stopFirstFixListeners() }
                        }
                    } catch (exception: Exception) {
                        errorReporter.report(exception)
                    }
                    try {
                        // Fixes go to the terrain recorder only when the controller is enabled and
                        // a recorder exists.
                        terrainRecordingController.apply {
                            if (enabled) {
                                terrainRecorder?.apply {
                                    enqueue(TerrainLocationTask(this, location))
                                }
                            }
                        }
                    } catch (exception: Exception) {
                        errorReporter.report(exception)
                    }
                }
            }
        }
    }

    override fun onCreate() {
        Logger.log("LocationService.onCreate")

        // Must be assigned before onDestroy and locationListener touch it, because it is lateinit.
        terrainRecordingController = TerrainRecordingController(applicationContext)
        powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager

        // BehaviorRelay replays its current value on subscribe, but both providers are still null
        // here, so that first emission does nothing. Later type changes force a fresh request in
        // whichever mode is active, with recording taking precedence.
        locationProviderType
            .distinctUntilChanged()
            .subscribeBy(
                onNext = {
                    Logger.log("LocationService.refreshLocationProviders,${locationProviderType.value}")

                    if (recordingLocationProvider != null) {
                        requestRecordingLocationUpdates(true)
                    } else if (idleLocationProvider != null) {
                        requestIdleLocationUpdates(true)
                    }
                }
            )
            .addTo(disposables)
    }

    override fun onDestroy() {
        Logger.log("LocationService.onDestroy")

        try {
            // The receiver may not be registered, since onUnbind may already have removed it. The
            // resulting exception is ignored.
            unregisterReceiver(gpsStatusReceiver)
        } catch (e: Exception) {
        }

        // Heartbeat and subscriptions are stopped before the providers are removed, so no
        // heartbeat can re-request updates during teardown.
        cancelHeartBeat()
        disposables.dispose()

        Logger.log("removeAllLocationUpdates")
        stopFirstFixListeners()
        removeRecordingLocationUpdates()
        removeIdleLocationUpdates()

        terrainRecordingController.disposable?.dispose()

        // a recording is still active, so we ask to restart the service
        if (RecordingServiceController.getSingleton().currentState() != null &&
            RecordingServiceController.getSingleton().currentState() != RecordingServiceController.State.stopped &&
            RecordingServiceController.getSingleton().currentSession != null
        ) {
            // An explicit broadcast to LocationServiceRestartReceiver, sent only when the
            // recording controller reports a non-stopped state with a live session.
            errorReporter.report(Exception("service destroyed while still needed"))
            val sendBroadcast = Intent(applicationContext, LocationServiceRestartReceiver::class.java)
            sendBroadcast(sendBroadcast)
        }

        // Released last, after all providers are removed and the restart broadcast has been sent.
        releaseWakeLock()
    }

    /**
     * A client is now attached, so any wake lock taken at unbind is dropped. The provider-change
     * receiver is registered only for the time clients are bound.
     */
    override fun onBind(intent: Intent): IBinder? {
        Logger.log("LocationService.onBind")
        releaseWakeLock()
        Logger.log("LocationService:registerReceiver(gpsStatusReceiver)")
        registerReceiver(gpsStatusReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
        isChangingConfiguration = false
        return binder
    }

    override fun onRebind(intent: Intent) {
        Logger.log("LocationService.onRebind")
        releaseWakeLock()
        Logger.log("LocationService:registerReceiver(gpsStatusReceiver)")
        registerReceiver(gpsStatusReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
        isChangingConfiguration = false
    }

    override fun onUnbind(intent: Intent): Boolean {
        Logger.log("LocationService.onUnbind")
        // The lock is skipped when the unbind follows a configuration change or when no recording
        // is active. The first branch applies only with its feature flag on, on API 23 and for
        // that exact manufacturer string; otherwise the general recording wake-lock flag decides.
        // Both branches take a partial wake lock.
        if (!isChangingConfiguration && recordingLocationProvider != null) {
            if (FeatureToggles.isEnabled(Feature.HUAWEI_EMUI4_WORKAROUND) && Build.VERSION.SDK_INT == 23 &&
                Build.MANUFACTURER == "Huawei"
            ) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LocationManagerService")
                wakeLock?.acquire()
            } else if (FeatureToggles.isEnabled(Feature.RECORDING_WAKELOCK)) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Trailbook:LocationService")
                wakeLock?.acquire()
            }
        }
        Logger.log("LocationService:unregisterReceiver(gpsStatusReceiver)")
        try {
            unregisterReceiver(gpsStatusReceiver)
        } catch (e: Exception) {
        }
        return true // Ensures onRebind() is called when a client re-binds.
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger.log("LocationService.onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
        // lets onUnbind skip the wake lock when the unbind follows a configuration change
        isChangingConfiguration = true
    }

    /**
     * A missing intent or extras, or an unknown command, is ignored. "forced" defaults to false
     * when absent. With START_STICKY, the system may recreate the service after killing it and
     * pass a null intent, which only reruns onCreate.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.log("LocationService.onStartCommand")
        intent?.extras?.let {
            val forced = it.getBoolean("forced")
            it.getString("command")?.let { command ->
                when (command) {
                    "removeIdleLocationUpdates" -> removeIdleLocationUpdates()
                    "removeRecordingLocationUpdates" -> removeRecordingLocationUpdates()
                    "requestRecordingLocationUpdates" -> requestRecordingLocationUpdates(forced)
                    "requestIdleLocationUpdates" -> requestIdleLocationUpdates(forced)
                }
            }
        }
        return Service.START_STICKY
    }


    /**
     * stopForeground(true) runs unconditionally and removes the recording notification, even when
     * there is no permission or no provider. The service stops only if no idle provider remains.
     */
    private fun removeRecordingLocationUpdates() {
        stopForeground(true)
        if (Permission.LOCATION.hasPermission()) {
            if (recordingLocationProvider != null) {
                Logger.log("LocationService.removeRecordingLocationUpdates")
                recordingLocationProvider!!.removeUpdates()
                recordingLocationProvider = null
                cancelHeartBeat()
                if (idleLocationProvider == null) {
                    stopSelf()
                }
            }
        }
    }

    /**
     * Without the location permission, the idle provider is not touched, but the service still
     * stops itself when no recording provider exists.
     */
    private fun removeIdleLocationUpdates() {
        if (Permission.LOCATION.hasPermission()) {
            if (idleLocationProvider != null) {
                Logger.log("LocationService.removeIdleLocationUpdates")
                idleLocationProvider!!.removeUpdates()
                idleLocationProvider = null
                if (recordingLocationProvider == null) {
                    stopSelf()
                }
            }
        } else {
            if (recordingLocationProvider == null) {
                stopSelf()
            }
        }
    }

    /**
     * An unforced request is ignored while either mode is active, so a recording is never
     * downgraded unless forced is true. The self-start keeps the service running after clients
     * unbind. A refused start aborts before any provider is created.
     */
    private fun requestIdleLocationUpdates(forced: Boolean) {
        if (Permission.LOCATION.hasPermission()) {
            if (forced || (idleLocationProvider == null && recordingLocationProvider == null)) {
                Logger.log("LocationService.requestIdleLocationUpdates(forced=$forced)")

                try {
                    startService(Intent(applicationContext, LocationService::class.java))
                } catch (e: IllegalStateException) {
                    return
                }

                if (CurrentLocationHandler.getCurrentLocation() == null) {
                    startFirstFixListeners()
                }

                // The new provider is started before the old one is removed, so there is no gap
                // without updates. Switching to idle then tears down any recording, including its
                // heartbeat and foreground state.
                val locationProvider = createLocationProvider()
                locationProvider.requestUpdates(3000L)

                this.idleLocationProvider?.removeUpdates()
                this.idleLocationProvider = locationProvider
                removeRecordingLocationUpdates()
                Logger.log("LocationService.requestIdleLocationUpdates OK")
            }
        }
    }

    private fun requestRecordingLocationUpdates(forced: Boolean) {
        if (Permission.LOCATION.hasPermission()) {
            if (forced || recordingLocationProvider == null) {
                Logger.log("LocationService.requestRecordingLocationUpdates(forced=$forced,recordingLocationUpdateInterval=$recordingIntervalMillis)")

                try {
                    // Promotes the service to foreground with notification id 10, declaring the
                    // location service type on API 29+. A refused start or promotion aborts the
                    // request.
                    startService(Intent(applicationContext, LocationService::class.java))
                    recordingNotification.apply {
                        val notification = RecordingNotification.Builder(context, settings)
                            .build(RecordingNotification.State.RECORDING_STATE)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            startForeground(10, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
                        } else {
                            startForeground(10, notification)
                        }
                    }
                } catch (e: IllegalStateException) {
                    return
                }

                if (CurrentLocationHandler.getCurrentLocation() == null) {
                    startFirstFixListeners()
                }

                val locationProvider = createLocationProvider()
                // Capped at 9000 ms. The heartbeat already keeps recordingIntervalMillis within
                // 1000..9000, and the initial value is 1000.
                locationProvider.requestUpdates(min(recordingIntervalMillis, 9000L))
                this.recordingLocationProvider?.removeUpdates()
                this.recordingLocationProvider = locationProvider
                removeIdleLocationUpdates()

                Logger.log("LocationService.scheduleHeartBeat")
                // Each call replaces any pending heartbeat. cancelHeartBeat removes every pending
                // instance.
                mainHandler.removeCallbacks(heartBeatRunnable)
                mainHandler.postDelayed(heartBeatRunnable, 55000L)
                Logger.log("LocationService.requestRecordingLocationUpdates OK")
            }
        }
    }

    /**
     * Reads the relay at call time, so a type change only takes effect once a provider is
     * recreated.
     */
    private fun createLocationProvider(): LocationProvider =
        if (locationProviderType.value == LocationProvider.Type.LOCATION_MANAGER) {
            LocationManagerProvider(applicationContext, locationListener)
        } else {
            FusedLocationProvider(applicationContext, locationListener)
        }

    private fun releaseWakeLock() {
        try {
            // Releases only a held lock and clears the reference. Any exception from release is
            // swallowed.
            if (wakeLock != null && (wakeLock!!.isHeld)) {
                wakeLock!!.release()
                wakeLock = null
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * Resets the adaptive state, so the next recording starts at 1000 ms with a 55000 ms expected
     * spacing.
     */
    private fun cancelHeartBeat() {
        Logger.log("LocationService.cancelHeartBeat")
        mainHandler.removeCallbacks(heartBeatRunnable)
        lastHeartBeatTime = null
        recordingIntervalMillis = 1000L
        heartBeatTimeoutMillis = 55000L
    }

    /**
     * Worked example. On the first beat, lastHeartBeatTime is null, so timeDiff is 55000 and the
     * halving branch gives max(1000, 500) = 1000. If the next beat comes 70000 ms later, the
     * factor is 70000/55000 ≈ 1.27 > 1.1, so the interval doubles to 2000 and updates are
     * re-requested. At 60000 ms after that, the factor is 60000/70000 ≈ 0.86 < 0.9, so it halves
     * back to 1000.
     */
    private val heartBeatRunnable = Runnable {
        Logger.log("LocationService.locationUpdatesHeartBeat")
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val timeDiff = lastHeartBeatTime?.let {
            elapsedRealtime - it
        } ?: 55000L

        val factor = 1.0 * timeDiff / heartBeatTimeoutMillis
        val newRecordingIntervalMillis = when {
            factor > 1.1 -> min(recordingIntervalMillis * 2, 9000L)
            factor < 0.9 || timeDiff == 55000L -> max(
                1000L,
                recordingIntervalMillis / 2
            )
            else -> recordingIntervalMillis
        }

        // Falls back to the current time when there is no location state. The gap is then zero, so
        // the stale-fix condition cannot fire.
        val lastLocationElapsedRealtime = CurrentLocationHandler.getSingleton().locationState?.lastLocationElapsedNanos?.get()
            ?: SystemClock.elapsedRealtimeNanos()
        // Updates are re-requested only while recording with location enabled, and only if the
        // interval changed or no fix arrived for over 55 s (55000 ms expressed in ns). That
        // request reposts the heartbeat itself. Otherwise the beat only reschedules itself.
        if (RecordingServiceController.getSingleton().currentState() == RecordingServiceController.State.recording &&
            (
                newRecordingIntervalMillis != recordingIntervalMillis ||
                    SystemClock.elapsedRealtimeNanos() - lastLocationElapsedRealtime > 55000L * 1000 * 1000
                ) &&
            LocationManagerCompat.isLocationEnabled(KoinJavaComponent.get(LocationManager::class.java))
        ) {
            // A stall of over 55 s records gpsLost, which the next accepted fix clears, and sends
            // a broadcast with that action string.
            if (SystemClock.elapsedRealtimeNanos() - lastLocationElapsedRealtime > 55000L * 1000 * 1000) {
                EventTracker.getInstance().track(LocationEvent.gpsLost)
                PendingIntent.getBroadcast(applicationContext, 0, Intent("com.android.internal.location.ALARM_WAKEUP"), 0).send()
            }
            // Set before the request so that the provider is rebuilt with the new interval.
            recordingIntervalMillis = newRecordingIntervalMillis
            requestRecordingLocationUpdates(true)
        } else {
            Logger.log("LocationService.scheduleHeartBeat")
            mainHandler.postDelayed(heartBeatRunnable, 55000L)
        }
        // Runs on both branches, so the measured spacing and the interval carry over even when the
        // state is not recording.
        lastHeartBeatTime = elapsedRealtime
        recordingIntervalMillis = newRecordingIntervalMillis
        heartBeatTimeoutMillis = timeDiff
    }

    /**
     * Stops any earlier listeners first, so repeated calls never register the same kind twice.
     * Cached last-known locations are replayed immediately through the shared listener. Passive
     * updates are requested at 1000 ms and network updates at 500 ms, both with 0 m distance.
     */
    private fun startFirstFixListeners() {
        stopFirstFixListeners()
        Logger.log("LocationService.startFirstFixListeners")
        try {
            passiveListener = LocationForwarder(locationListener)
            val location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
            if (location != null) {
                Logger.log("LocationService.passive.lastKnownLocation,${location.latitude},${location.longitude},${location.altitude},${location.time}")
                passiveListener!!.onLocationChanged(location)
            } else {
                Logger.log("LocationService.passive.lastKnownLocation,NULL")
            }
            if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                locationManager.requestLocationUpdates(
                    LocationManager.PASSIVE_PROVIDER,
                    1000L,
                    0f,
                    passiveListener!!
                )
                Logger.log("LocationService.passive.requestLocationUpdates")
            }

            networkListener = LocationForwarder(locationListener)
            locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)?.let {
                Logger.log("LocationService.network.lastKnownLocation,${it.latitude},${it.longitude},${it.altitude},${it.time}")
                networkListener!!.onLocationChanged(it)
            } ?: Logger.log("LocationService.network.lastKnownLocation,NULL")

            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    500L,
                    0f,
                    networkListener!!
                )
                Logger.log("LocationService.network.requestLocationUpdates")
            }
        } catch (exception: SecurityException) {
            errorReporter.report(exception)
        } catch (exception: Exception) {
            errorReporter.report(exception)
        }
    }

    /**
     * Each reference is cleared only after removeUpdates succeeds. If removal throws, the
     * reference is kept and a later call tries again.
     */
    private fun stopFirstFixListeners() {
        if (passiveListener != null) {
            Logger.log("LocationService.stopFirstFixListeners.passive")
            try {
                locationManager.removeUpdates(passiveListener!!)
                passiveListener = null
            } catch (exception: Exception) {
                errorReporter.report(exception)
            }
        }
        if (networkListener != null) {
            Logger.log("LocationService.stopFirstFixListeners.network")
            try {
                locationManager.removeUpdates(networkListener!!)
                networkListener = null
            } catch (exception: Exception) {
                errorReporter.report(exception)
            }
        }
    }

    /**
     * Has no members of its own; binding gives clients no methods beyond those of Binder.
     */
    inner class LocationBinder : Binder()
}
