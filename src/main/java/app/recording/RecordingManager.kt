/*
 * Runs the lifecycle of a trail recording: starting, pausing, resuming, restoring after a restart
 * and stopping. setRecordingState saves the state in shared preferences and turns sensors, GPS
 * updates, the location service and the power-save receiver on or off. It then publishes the state
 * and restarts a one-second tick. initTrail writes the trail through a Realm transaction and calls
 * startSession, which builds a RecordingSession and writes each location point through a
 * RecordingUpdateTransaction. getInstance creates one shared instance lazily, and its realm, trail
 * and subscriptions fields are read and replaced by most methods, so trail must be set before
 * startSession runs. stopRecording writes the final data, queues uploads for followed trails and
 * closes the Realm.
 */
package app.recording

import android.content.Context
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build

import com.google.android.gms.maps.model.LatLngBounds
import com.veldanix.dtomobile.WlCoordinate
import com.veldanix.dtomobile.request.ElevationListData
import com.veldanix.wikilocandroid.VeldanixApp
import com.veldanix.wikilocandroid.AppDependencies
import com.veldanix.wikilocandroid.data.BaseDataProvider
import com.veldanix.wikilocandroid.data.model.FollowedTrail
import com.veldanix.wikilocandroid.data.model.LiveInfoDb
import com.veldanix.wikilocandroid.data.model.RecordingTrailDb
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.FollowedTrailUploadWorker
import com.veldanix.wikilocandroid.recording.service.LocationService

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkRequest
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.realm.Realm
import io.realm.RealmObject

import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.java.KoinJavaComponent

import altitude.AltitudeCalibrationManager
import altitude.AltitudeFilter
import altitude.AltitudeSmoother
import altitude.AltitudeTracker
import altitude.CalibratorBase
import analytics.TrackingLogger
import app.activity2.Activity2
import app.feature.AppFeature
import app.location.filter.AccuracyFilter
import app.location.filter.LocationFilter as LocationFilterChain
import app.location.filter.RadiusFilter
import pipeline.RecordingPipeline as LocationSourceHelper
import pipeline.RecordingPipeline.Options as LocationSourceOptions
import app.location2.LocationProviderBase
import app.log.CsvLocationFormatter
import app.log.FileLogger
import app.log.Logger2 as FileReporter
import app.navigate.DispatchTransaction
import app.navigate.NavigateTrailRepository
import app.navigate.NavigationTracker
import app.navigate.WaypointNavigator
import app.realm.UploadScheduler
import app.oblarel.RealmHelper
import app.repository.FollowedTrailStore
import app.repository.TrailUploadStatusStore
import app.sync2.DbUpdateTransaction
import app.sync2.LiveInfoRealmTransaction
import app.sync2.LoggedUserProvider
import api.AuthenticatedApiClient
import api.PlainApiClient
import com.veldanix.dtomobile.responses.ElevationListResponse
import com.veldanix.wikilocandroid.utils.AndroidUtils
import geo.GeoPoint
import geo.GeoUtils
import io.reactivex.Observable
import java.util.Optional
import consumers.ErrorConsumer
import battery.BatteryReader
import diagnostics.DiagnosticsCache
import errors.ErrorLogger
import feature.flags.FeatureFlags
import notification.RecordingNotificationManager
import viewmodel.RecordingAlertManager

/**
 * Keeps the recording state for the process; the state, resume, stop and initialized streams are
 * behavior types, so a new subscriber first gets the latest value.
 */
class RecordingManager : KoinComponent {
    @JvmField
    var locationStale = false
    @JvmField
    var buffer: ArrayList<Any?>? = null
    @JvmField
    var recordingTrail: RecordingTrailDb? = null
    @JvmField
    var trail: TrailDb? = null
    /**
     * Opened on demand by each method that writes, reopened whenever it is null or closed, and
     * closed and set to null at the end of stopRecording.
     */
    var realm: Realm? = null
    /**
     * Holds the subscriptions of the current session; startSession disposes and replaces it, and
     * stopRecording disposes it.
     */
    var subscriptions: CompositeDisposable? = null
    /**
     * The one-second tick started by setRecordingState; every state change disposes it before
     * starting a new one.
     */
    var timerSubscription: Disposable? = null
    /**
     * startSession replaces this processor and stopRecording completes it, so a Flowable from
     * observeResume only follows the processor that was current when it was requested.
     */
    var resumeSubject = BehaviorProcessor.create<Boolean>()
    /**
     * Receives true on every tick while recording or paused, and false once when the state becomes
     * stopped.
     */
    val stopSubject = BehaviorProcessor.create<Boolean>()
    @JvmField
    var restoreAttempts = 0
    val boundsSubject = BehaviorRelay.create<LatLngBounds>()
    /**
     * Starts as false; while the motion detector feature is on, it mirrors the enabled state of
     * the session's location filter.
     */
    val initialized: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    init {
        BehaviorSubject.createDefault(Location(""))
    }

    /**
     * Lazily injected logger that is passed to every RecordingSession that startSession builds.
     */
    val configProvider: Lazy<TrackingLogger> = KoinJavaComponent.inject(
            TrackingLogger::class.java
    )
    /**
     * Told about every state change and recording alert event; initTrail also sets its trail start
     * time.
     */
    val trailStatsProvider: Lazy<RecordingNotificationManager> =
            KoinJavaComponent.inject(RecordingNotificationManager::class.java)
    /**
     * Resolved eagerly when the instance is built, so Koin must already be started before the
     * first getInstance call.
     */
    val errorReporter: ErrorLogger = KoinJavaComponent.get(ErrorLogger::class.java) as ErrorLogger
    /**
     * Holds the context, the receiver and the exception logger used for the power-save broadcasts;
     * a null receiver means none is registered.
     */
    val powerSaverProvider: Lazy<PowerSaveComponents> = KoinJavaComponent.inject(
            PowerSaveComponents::class.java
    )
    /**
     * Seeded from shared preferences by the init block below and then fed by setRecordingState.
     */
    val stateSubject: BehaviorProcessor<RecordingState> = BehaviorProcessor.create<RecordingState>()
    /**
     * Built with this manager so the live-info code can reach the trail and realm; the companion's
     * getLiveInfoRepository returns it.
     */
    val recorder: LiveInfoRepository = LiveInfoRepository(
            this
    )

    /**
     * Must come after stateSubject, because Kotlin runs property initializers and init blocks in
     * source order; an ID that was never saved reads as 0, the stopped state.
     */
    init {
        stateSubject.onNext(RecordingState.getById(AppDependencies.sharedPreferences.getInt(KEY_RECORDING_STATE, 0)))
    }

    val paused: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

    /**
     * Applies the side effects of the new state first and then publishes it, so subscribers of
     * observeState see a state whose sensors and services are already set up.
     */
    fun setRecordingState(recordingState: RecordingState) {
        GpsLog.log("recordingState,$recordingState")
        val editor = AppDependencies.sharedPreferences.edit()
        editor.putInt(KEY_RECORDING_STATE, recordingState.id)
        // commit writes synchronously, so isRecording, which reads the preference rather than the
        // stream, sees the new state at once, and the state is still there after the process
        // restarts.
        editor.commit()

        // Result of registering the step counter listener; it stays false unless a registration
        // happens and succeeds.
        var registered = false

        when (recordingState) {
            // Stopping turns off the pressure listener, the recorder's GPS updates, the service's
            // recording updates and the power-save receiver.
            RecordingState.stopped -> {
                val barometer = AltitudeCalibrationManager.INSTANCE.barometerSensor
                // Only a listener flagged as registered is removed; if unregistering throws, the
                // error is logged and the flag stays true.
                if (barometer.registered) {
                    try {
                        barometer.sensorManager.unregisterListener(barometer.sensorListener)
                        barometer.registered = false
                        barometer.logEvent("isr," + barometer.registered)
                    } catch (e: Exception) {
                        barometer.logEvent("uerr," + e.message)
                    }
                }
                LocationRecorder.INSTANCE.removeGpsUpdates()
                LocationService.stopRecordingUpdates(VeldanixApp.getAppContext())
                if (FeatureFlags.isFeatureEnabled(AppFeature.NOTIFY_POWER_SAVER_MODE)) {
                    val powerSave = powerSaverProvider.value
                    try {
                        // Android throws IllegalArgumentException when the receiver is not
                        // registered; the catch reports the exception and the stop still goes on.
                        powerSave.context.unregisterReceiver(powerSave.receiver)
                    } catch (e: Exception) {
                        powerSave.exceptionLogger.report(e)
                    }
                    // allow the receiver to be registered again on the next recording
                    powerSave.receiver = null
                }
            }
            // Pausing drops the recorder's GPS updates but still calls startRecordingUpdates, so
            // the location service stays in recording mode.
            RecordingState.paused -> {
                LocationRecorder.INSTANCE.removeGpsUpdates()
                LocationService.startRecordingUpdates(VeldanixApp.getAppContext())
            }
            RecordingState.recording -> {
                val barometer = AltitudeCalibrationManager.INSTANCE.barometerSensor
                // Registration happens only once: the system sensor manager is fetched, the
                // presence of any pressure sensor is stored in available, and the listener is put
                // on the first sensor in the list.
                if (!barometer.registered) {
                    barometer.sensorManager = VeldanixApp.getAppContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager?
                    barometer.logEvent("sma," + (barometer.sensorManager != null))
                    val sensorManager = barometer.sensorManager
                    if (sensorManager != null) {
                        val sensorList = sensorManager.getSensorList(Sensor.TYPE_PRESSURE)
                        barometer.available = sensorList.size > 0
                        barometer.logEvent("hs," + barometer.available)
                        if (barometer.available) {
                            val sensor = sensorList[0]
                            barometer.sensorManager.registerListener(barometer.sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
                            barometer.registered = true
                        }
                        barometer.logEvent("isr," + barometer.registered)
                    }
                }
                // The recorder's GPS updates are requested again every time the state becomes
                // recording, including when resuming from pause.
                LocationRecorder.INSTANCE.requestGpsUpdates(false)
                LocationService.startRecordingUpdates(VeldanixApp.getAppContext())
                if (FeatureFlags.isFeatureEnabled(AppFeature.NOTIFY_POWER_SAVER_MODE)) {
                    val powerSave = powerSaverProvider.value
                    // The null check prevents a second registration; the stopped branch sets
                    // receiver back to null so the next recording registers a new one.
                    if (powerSave.receiver == null) {
                        val filter = IntentFilter()
                        // Besides the platform power-save action, two vendor-specific actions are
                        // added to the same filter.
                        filter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED")
                        filter.addAction("huawei.intent.action.POWER_MODE_CHANGED_ACTION")
                        filter.addAction("miui.intent.action.POWER_SAVE_MODE_CHANGED")
                        val receiver = PowerSaveModeReceiver()
                        powerSave.receiver = receiver
                        powerSave.context.registerReceiver(receiver, filter)
                    }
                }
                // Going back to recording removes any moving-while-paused alert that is still
                // shown.
                RecordingAlertManager.getInstance().dismiss(RecordingMessage.movingWhilePaused)
            }
        }

        // step counter listener is only used below Android Q
        if (recordingState == RecordingState.recording) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // The sensor manager and the step counter sensor are looked up once and kept on
                // the static listener for later recordings.
                if (ElevationSensorListener.sensorManager == null || ElevationSensorListener.barometer == null) {
                    val sensorManager = VeldanixApp.getAppContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
                    ElevationSensorListener.sensorManager = sensorManager
                    ElevationSensorListener.barometer = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
                }
                val sensor = ElevationSensorListener.barometer
                if (sensor != null && !ElevationSensorListener.registered) {
                    val sensorManager = ElevationSensorListener.sensorManager
                    if (sensorManager != null) {
                        // Both the sampling period and the maximum report latency are given in
                        // microseconds, so 3500000 asks for events about every 3.5 seconds,
                        // batched for at most 3.5 seconds.
                        registered = sensorManager.registerListener(ElevationSensorListener, sensor, 3500000, 3500000)
                    }
                    // If the sensor manager is null, registered is still false here, so the next
                    // recording tries again.
                    ElevationSensorListener.registered = registered
                }
            }
        } else {
            // Any state other than recording unregisters the step counter listener and resets its
            // lastPressure to -1.0.
            if (ElevationSensorListener.registered) {
                ElevationSensorListener.registered = false
                val sensorManager = ElevationSensorListener.sensorManager
                sensorManager?.unregisterListener(ElevationSensorListener)
                ElevationSensorListener.lastPressure = -1.0f
            }
        }
        // The notification manager is told before the stream emits, so both see the same state in
        // this order.
        trailStatsProvider.value.onRecordingState(recordingState)
        stateSubject.onNext(recordingState)

        // The old tick is always disposed first, so at most one timer runs after any number of
        // state changes.
        val timer = timerSubscription
        if (timer != null && !timer.isDisposed) {
            timer.dispose()
        }

        // With an initial delay of 0 the first tick comes at once; onBackpressureLatest keeps only
        // the newest tick if the main thread falls behind.
        if (recordingState != RecordingState.stopped) {
            // tick every second while recording or paused
            timerSubscription = Flowable.interval(0L, 1000L, TimeUnit.MILLISECONDS, Schedulers.io())
                    .onBackpressureLatest()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { stopSubject.onNext(true) }
        } else {
            stopSubject.onNext(false)
        }

        // Emits true after every state change; after stopRecording has completed the processor,
        // this emission is ignored.
        resumeSubject.onNext(true)

        val navigateTrailDataSource = NavigateTrailRepository.getInstance()
        // Reads the waypoint detector preference again on every state change, with true when it
        // was never set.
        navigateTrailDataSource.setWaypointDetectorActivated(AppDependencies.sharedPreferences.getBoolean("prefsWaypointDetectorActivated", true))
        NavigationTracker.refresh()
    }

    /**
     * The transaction is given this manager and must leave trail set, because the next lines
     * dereference it to copy the trail date into the notification state.
     */
    fun initTrail(trailDb: TrailDb) {
        if (realm == null || realm!!.isClosed) {
            realm = Realm.getDefaultInstance()
        }
        realm!!.executeTransaction(DispatchTransaction(this, trailDb, 1))
        val notificationManager = trailStatsProvider.value
        val date = trail!!.date
        notificationManager.state.trailStartMillis = date
        startSession()
    }

    /**
     * Builds the diagnostics reporter, the location filter chain and a new RecordingSession, hands
     * the session to LocationRecorder, resets per-session state and replaces every subscription;
     * trail and realm must already be set.
     */
    fun startSession() {
        val file: FileReporter
        val diagnosticsCache = AppDependencies.diagnosticsCache
        val tag = trail!!.uuid
        if (FeatureFlags.isFeatureEnabled(AppFeature.RAW_LOCATION_DIAGNOSTICS_COLLECTION)) {
            // reuse the newest locked diagnostics file of this trail, if any
            val lockedFiles = diagnosticsCache.pendingDirectory.walk()
                    .filter { it.isFile }
                    .filter { it.name.startsWith("$tag.") && it.name.endsWith(".lock") }
                    .map { Pair(it.name.split('.').getOrNull(1)?.toLongOrNull() ?: 0L, it) }
                    .toMutableList()
            // Ascending order puts the highest number last, so lastOrNull gives the most recent
            // locked file.
            lockedFiles.sortWith(compareBy { it.first })
            val lastLocked = lockedFiles.lastOrNull()

            var pendingFile: DiagnosticsCache.PendingFile?
            if (lastLocked != null) {
                val locked: File = lastLocked.second
                // Removing ".lock" turns "T.5000.0.txt.lock" into "T.5000.0.txt", and the renamed
                // file becomes the pending file for this session.
                val name = locked.name.replace(".lock", "")
                locked.renameTo(File(locked.parentFile, name))
                pendingFile = DiagnosticsCache.PendingFile(locked.parentFile, name)
            } else {
                pendingFile = null
            }

            if (pendingFile == null) {
                // With no locked file, a new name is made from the UUID, the current time in
                // milliseconds and ".0.txt".
                pendingFile = DiagnosticsCache.PendingFile(
                        diagnosticsCache.pendingDirectory,
                        "$tag.${System.currentTimeMillis()}.0.txt"
                )
            }

            val metadata = diagnosticsCache.metadataSource.create()
            file = FileLogger(pendingFile, CsvLocationFormatter(metadata))
        } else {
            // When raw diagnostics are off, a reporter that does nothing is used, so the session
            // code never needs to check the flag.
            file = DiagnosticsCache.NoOpReporter()
        }

        val accuracyFilter: LocationFilterChain = AccuracyFilter()
        // Points pass the accuracy filter first and then the radius filter.
        accuracyFilter.setNext(RadiusFilter())
        val sourceOptions = LocationSourceOptions.Default()
        val locationSource = LocationSourceHelper(accuracyFilter, sourceOptions, file)
        val batterySource = KoinJavaComponent.get(BatteryReader::class.java, null, null) as BatteryReader
        val configProvider = configProvider.value
        val altimetryCalibrator = AltitudeTracker()
        val session = RecordingSession(
                locationSource,
                file,
                batterySource,
                configProvider,
                altimetryCalibrator
        )

        val locationRecorder = LocationRecorder.INSTANCE
        GpsLog.log("recordingsession.start")
        // Any earlier session is stopped before the new one is installed, so only one session is
        // active in LocationRecorder.
        locationRecorder.stopRecordingSession()
        locationRecorder.recordingSession = session
        val currentSession = locationRecorder.recordingSession
        // The reporter is opened and the starting battery level is read before the session is
        // marked active.
        currentSession.reporter.open()
        currentSession.startBattery = currentSession.batteryReader.read()
        currentSession.active = true
        locationRecorder.altitudeFilter = AltitudeFilter()
        // Each session starts with empty altitude filter and smoother state.
        locationRecorder.elevationSmoother = AltitudeSmoother()

        buffer = ArrayList<Any?>(20)
        // The shared counter starts at 0 for every session and can be read through
        // getCounterValue.
        counter.set(0)
        // Live tracking is restarted only when a LiveInfo row already exists in the realm, for
        // example when a restored recording was being shared live.
        if (recorder.findLiveInfo(realm!!) != null) {
            startLiveTracking()
        }
        // The previous session's subscriptions are disposed first, so its location subscriber
        // stops writing before the new one starts.
        if (subscriptions != null && !subscriptions!!.isDisposed) {
            subscriptions!!.dispose()
        }
        subscriptions = CompositeDisposable()
        resumeSubject = BehaviorProcessor.create()

        // update stats
        subscriptions!!.add(
                locationRecorder.locationRelay.observeOn(AndroidSchedulers.mainThread())
                        .subscribe { geoPoint ->
                            try {
                                // Points older than two hours get the current time
                                if (geoPoint.timeStamp < System.currentTimeMillis() - 7200000) {
                                    geoPoint.timeStamp = System.currentTimeMillis()
                                }
                                // trail is read on each point because stopRecording sets it to
                                // null, and a null last location turns off both alert checks.
                                val lastLocation = trail?.lastLocation
                                val recordingState = stateSubject.value
                                val recordingMessage = RecordingMessage.movingWhilePaused
                                // Show the alert when moving over 100 m while paused, hide it again within 60 m or when no longer paused
                                if (RecordingAlertManager.getInstance().currentType() != recordingMessage) {
                                    if (recordingState == RecordingState.paused && geoPoint.isAccurate && lastLocation != null && GeoUtils.distance(geoPoint, lastLocation) > 100.0) {
                                        RecordingAlertManager.getInstance().offer(recordingMessage)
                                    }
                                } else if (recordingState != RecordingState.paused || (geoPoint.isAccurate && lastLocation != null && GeoUtils.distance(geoPoint, lastLocation) < 60.0)) {
                                    RecordingAlertManager.getInstance().dismiss(recordingMessage)
                                }
                                // The realm is reopened before each write when missing or closed.
                                if (realm == null || realm!!.isClosed) {
                                    realm = Realm.getDefaultInstance()
                                }
                                // The state captured above is passed in with the point and
                                // session; catching every Throwable keeps this subscription alive,
                                // because an exception escaping the lambda would end it.
                                realm!!.executeTransaction(RecordingUpdateTransaction(this, recordingState, geoPoint, session))
                            } catch (th: Throwable) {
                                errorReporter.logError(RuntimeException("Error while recording", th))
                            }
                        }
        )

        // subscribe to recording alerts
        subscriptions!!.add(
                // the relay itself carries the AlertEvents; alerts() maps them to messages
                RecordingAlertManager.getInstance().alertSubject
                        .subscribe({ event -> trailStatsProvider.value.onRecordingEvent(event) },
                                { error -> errorReporter.log(RuntimeException("Error on recording message received", error)) }
                        )
        )

        // subscribe to motion changes
        if (FeatureFlags.isFeatureEnabled(AppFeature.ENABLE_MOTION_DETECTOR)) {
            // Changes in the session filter's enabled state are delivered on the io scheduler into
            // initialized; this is subscribed only when the motion detector feature is on.
            val motionSubject = locationRecorder.recordingSession.locationFilter.enabledState
            subscriptions!!.add(
                    Flowable.fromPublisher(motionSubject.toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST))
                            .observeOn(Schedulers.io())
                            .subscribe { enabled -> initialized.onNext(enabled) }
            )
        }
    }

    /**
     * hide stops callers from casting back to the processor; the returned Flowable follows only
     * the processor current at this call.
     */
    fun observeResume(): Flowable<Boolean> {
        return resumeSubject.hide()
    }

    /**
     * Only the newest tick is kept for slow consumers, and hide keeps callers from emitting into
     * the processor.
     */
    fun observeStop(): Flowable<Boolean> {
        return stopSubject.onBackpressureLatest().hide()
    }

    /**
     * Reads the saved preference rather than the stream, so it is already true after a restart
     * before restoreRecording runs; paused counts as recording, and so does any unknown saved ID.
     */
    fun isRecording(): Boolean {
        val state = RecordingState.getById(AppDependencies.sharedPreferences.getInt(KEY_RECORDING_STATE, 0))
        return state != RecordingState.stopped
    }

    /**
     * distinctUntilChanged drops repeats, so calling pause twice emits paused only once.
     */
    fun observeState(): Flowable<RecordingState> {
        return stateSubject.onBackpressureLatest().distinctUntilChanged().hide()
    }

    fun notifyResume() {
        resumeSubject.onNext(true)
    }

    /**
     * Runs only when the saved state is not stopped but this instance is stopped or has no
     * recording trail, for example after the process restarted; it takes the first
     * RecordingTrailDb row and does not change the state.
     */
    fun restoreRecording() {
        if (isRecording() && (getState() == RecordingState.stopped || recordingTrail == null)) {
            if (realm == null || realm!!.isClosed) {
                realm = Realm.getDefaultInstance()
            }
            val restoredTrail = realm!!.where(
                    RecordingTrailDb::class.java
            ).findFirst()
            recordingTrail = restoredTrail
            trail = restoredTrail?.trail
            if (trail == null) {
                // Stopping with false keeps the data, and since trail is null here, stopRecording
                // schedules no uploads.
                stopRecording(false)
                errorReporter.report(RuntimeException("Trail lost. Not possible to restore a recording trail after something went wrong"))
            } else {
                if (trail!!.lastLocation != null) {
                    // Seeds the altitude calibration with the last recorded altitude, so elevation
                    // continues from where the trail stopped.
                    AltitudeCalibrationManager.INSTANCE.forceSeaLevelAltitude(trail!!.lastLocation.altitude)
                }
                startSession()

                // the last location is missing or older than a minute, so it is not used as current position
                if (trail!!.lastLocation == null ||
                        trail!!.lastLocation.timeStamp + 60 * 1000L < System.currentTimeMillis()) {
                    locationStale = true
                }
            }
        }
    }

    /**
     * Accepts only a valid Realm trail while the state is stopped; in any other case it just
     * reports an error and changes nothing.
     */
    fun continueRecording(trail: TrailDb?) {
        if (trail != null && trail.isValid && getState() == RecordingState.stopped) {
            if (realm == null || realm!!.isClosed) {
                realm = Realm.getDefaultInstance()
            }
            // Waypoints for the trail UUID are loaded before initTrail, so navigation has them
            // when recording starts.
            WaypointNavigator.load(trail.uuid, realm)
            if (trail.lastLocation != null) {
                AltitudeCalibrationManager.INSTANCE.forceSeaLevelAltitude(trail.lastLocation.altitude)
            }
            initTrail(trail)
            setRecordingState(RecordingState.recording)
            return
        }
        errorReporter.report(RuntimeException("can't continue recording existing track"))
    }

    /**
     * Does not check the current state; it seeds the altitude from the last location when there is
     * one and then sets recording.
     */
    fun resume() {
        val currentTrail = trail
        if (currentTrail != null && currentTrail.lastLocation != null) {
            AltitudeCalibrationManager.INSTANCE.forceSeaLevelAltitude(trail!!.lastLocation.altitude)
        }
        setRecordingState(RecordingState.recording)
    }

    fun pause() {
        setRecordingState(RecordingState.paused)
    }

    /**
     * Creates a new trail, resets the altitude calibration, may ask the server for the elevation
     * at the last fix, starts a two-minute calibration timeout and then begins recording.
     */
    fun startRecording(activityTypeId: Int) {
        val trailDb = TrailDb()
        if (LocationService.providerType.value == LocationProviderBase.ProviderType.FUSED_LOCATION) {
            // The trail stores 1 when the fused provider is in use and 0 for any other provider.
            trailDb.locationProvider = 1
        } else trailDb.locationProvider = 0

        val calibrationManager = AltitudeCalibrationManager.INSTANCE
        val useDEMCalibration: Boolean = Activity2.shouldUseDEMCalibration(activityTypeId)
        ElevationLog.log("altitudeSeaLevel.initCalibration," + System.currentTimeMillis())
        // The calibration is reset and NMEA calibration stopped on every start, even when the
        // activity does not use DEM calibration.
        calibrationManager.reset()
        calibrationManager.nmeaCalibrator.stopCalibration()
        if (useDEMCalibration) {
            var isActiveConnection: Boolean
            try {
                val connectivityManager = VeldanixApp.getAppContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager
                val networkInfo = connectivityManager.activeNetworkInfo
                if (networkInfo != null) {
                    val state = networkInfo.state
                    // Only DISCONNECTED and DISCONNECTING count as offline, so CONNECTING or
                    // SUSPENDED still let the request go ahead; any exception counts as offline.
                    isActiveConnection = state != NetworkInfo.State.DISCONNECTED && state != NetworkInfo.State.DISCONNECTING
                } else {
                    isActiveConnection = false
                }
            } catch (e1: Exception) {
                isActiveConnection = false
            }
            if (isActiveConnection) {
                val calibrator = calibrationManager.demCalibrator
                // compareAndSet from false to true lets only one start through until started is
                // cleared again, so a second startRecording does not send a second request.
                if (calibrator.started.compareAndSet(false, true)) {
                    calibrator.logEvent("calibration.start," + System.currentTimeMillis())
                    calibrator.logEvent("location," + LocationRecorder.getLastFix())
                    // The request is made only from NOT_CALIBRATED and only when a last fix
                    // exists; in any other case the calibrator is left in its current state.
                    if (calibrator.state == CalibratorBase.CalibrationState.NOT_CALIBRATED && LocationRecorder.getLastFix() != null) {
                        calibrator.setState(CalibratorBase.CalibrationState.CALIBRATING)
                        val coordinate = LocationRecorder.getLastFix()
                        val data = ElevationListData()
                        val coordinates = ArrayList<WlCoordinate>()
                        coordinates.add(WlCoordinate(coordinate.latitude, coordinate.longitude))
                        data.coords = coordinates
                        @Suppress("UNCHECKED_CAST")
                        val elevationRequest = BaseDataProvider.fetchForLoggedUser(BaseDataProvider.ObservableSupplier {
                            // Logged-in users get the authenticated elevation call and others get
                            // the open one; both take the single-coordinate list built above.
                            if (LoggedUserProvider.isLoggedIn()) AuthenticatedApiClient.getService().calculateElevation(data)
                            else PlainApiClient.getService().calculateElevationOpen(data)
                        }) as Observable<ElevationListResponse>
                        elevationRequest.map<Optional<Double>> { response ->
                            val elevations = response.elevations
                            // Only the first elevation is used; a null or empty list gives an
                            // empty Optional, which the success handler treats as a failure.
                            if (elevations == null || elevations.isEmpty()) Optional.empty() else Optional.of(elevations[0].ele)
                        }
                                .subscribe(
                                        { altitude ->
                                            calibrator.logEvent("altitudeReceived," + altitude.orElse(null))
                                            // compareAndSet lets only the first altitude after a start be applied.
                                            if (calibrator.started.compareAndSet(true, false)) {
                                                val calibrationState = calibrator.state
                                                // A missing altitude in these states fails the calibration instead of finishing it.
                                                if (calibrationState == CalibratorBase.CalibrationState.CALIBRATING || calibrationState == CalibratorBase.CalibrationState.UNABLE_TO_CALIBRATE) {
                                                    if (altitude.isPresent) {
                                                        calibrator.seaLevelAltitude = altitude.get()
                                                        calibrator.onSuccess()
                                                    } else {
                                                        calibrator.onFailure()
                                                    }
                                                }
                                            }
                                        },
                                        { calibrationError ->
                                            // started is cleared before the failure is reported.
                                            calibrator.started.set(false)
                                            calibrator.onFailure()
                                            AndroidUtils.reportException(calibrationError, true)
                                        }
                                )
                    }
                }
            }
        }
        //Create a 2 minute timer to stop the calibration process
        val timeout = Completable.timer(120_000L, TimeUnit.MILLISECONDS)
        // The task gets the barometer, GPS, NMEA and DEM calibrators and runs when the two-minute
        // timer completes; timer errors go to REPORT_ERROR.
        val callbacks = AltitudeCalibrationManager.CancelCalibrationTask(
                calibrationManager.barometerSensor,
                calibrationManager.gpsSensor,
                calibrationManager.nmeaCalibrator,
                calibrationManager.demCalibrator
        )
        val timeoutObserver = timeout.subscribe(callbacks, ErrorConsumer.REPORT_ERROR)
        // Kept on the calibration manager so its own code can reach the timeout subscription.
        calibrationManager.calibrationSubscription = timeoutObserver
        // The activity type is set before initTrail, so the transaction writes it with the rest of
        // the trail.
        trailDb.activityTypeId = activityTypeId

        initTrail(trailDb)
        setRecordingState(RecordingState.recording)
    }

    /**
     * Tears down in a fixed order: stops the session, logs the stop, clears alerts, writes the
     * final trail data, handles followed trails and uploads, clears the trail, sets stopped,
     * resets the calibration, disposes subscriptions and closes the realm.
     */
    fun stopRecording(deleteTrail: Boolean) {
        buffer = null
        LocationRecorder.INSTANCE.stopRecordingSession()
        if (realm == null || realm!!.isClosed) {
            realm = Realm.getDefaultInstance()
        }
        val dataSource: LiveInfoDb? = recorder.findLiveInfo(realm!!)
        if (dataSource == null) {
            // With no live info in the realm, the stop is logged with 0 watchers.
            AppDependencies.analyticsLogger.logRecordingStop(trail?.liveUid != null, 0)
        } else {
            // The first argument tells whether the trail had a live UID, and the second is the
            // live view count stored in the realm.
            AppDependencies.analyticsLogger.logRecordingStop(trail?.liveUid != null, dataSource.liveViews)
        }
        // Completing the processor lets resume subscribers finish; the onNext later in
        // setRecordingState has no effect on it.
        resumeSubject.onComplete()
        val recordingAlertManager = RecordingAlertManager.getInstance()
        recordingAlertManager.pendingAlert = null
        recordingAlertManager.lastAlert = null
        // Both the pending and the last alert are cleared and NONE is emitted, so no alert from
        // this recording stays visible.
        recordingAlertManager.alertSubject.accept(RecordingAlertManager.AlertEvent.NONE)
        LocationService.stopRecordingUpdates(VeldanixApp.getAppContext())
        // Written while trail is still set, before the followed-trail handling and before the
        // fields are cleared below.
        realm!!.executeTransaction(DbUpdateTransaction(this, 2))
        var trailFollowedList: List<FollowedTrail> = Collections.emptyList()
        val outTrail: RealmObject? = trail
        val hasUploadStatus: Boolean
        // Followed trails and upload status are read only from a trail that is still managed and
        // valid; otherwise the list stays empty and no upload status is assumed.
        if (outTrail != null && outTrail.isManaged && trail!!.isValid) {
            trailFollowedList = trail!!.followedTrails
            hasUploadStatus = (KoinJavaComponent.get(TrailUploadStatusStore::class.java, null, RecordingProvider(this, 0) as () -> ParametersHolder) as TrailUploadStatusStore)
                    .findUploadStatus(trail!!.uuid) != null
            if (deleteTrail) {
                //We have to retrieve the trail followed before being deleted from realm
                val copies = ArrayList<FollowedTrail>()
                trailFollowedList = copies
                for (followedTrail in trail!!.followedTrails) {
                    // copyFromRealm makes detached copies that stay usable after deleteTrail
                    // removes the managed rows.
                    copies.add(realm!!.copyFromRealm(followedTrail))
                }
                // After the trail is deleted, the detached followed trails are saved again through
                // FollowedTrailStore.
                RealmHelper.deleteTrail(trail, realm)
                (KoinJavaComponent.get(
                        FollowedTrailStore::class.java,
                        null,
                        RecordingProvider(this, 0) as () -> ParametersHolder
                ) as FollowedTrailStore).saveAll(
                        trailFollowedList
                )
            }
        } else {
            hasUploadStatus = false
        }

        // Uploads are queued when the trail was deleted or has no upload status; for example,
        // keeping a trail that already has a status queues nothing.
        if ((deleteTrail || !hasUploadStatus) && trail != null) {
            val uploadScheduler = KoinJavaComponent.get(UploadScheduler::class.java, null, RecordingProvider(this, 0) as () -> ParametersHolder) as UploadScheduler
            for (followedTrail in trailFollowedList) {
                val uuid = followedTrail.uuid
                val workManager = uploadScheduler.workManager
                // The tags let all uploads, all followed-trail uploads or one followed trail's
                // upload be found by tag.
                val requestBuilder = OneTimeWorkRequest.Builder(FollowedTrailUploadWorker::class.java)
                        .addTag("tagUpload")
                        .addTag("tagFollowedTrailUpload")
                        .addTag("followed_$uuid")
                val pairs = arrayOf(Pair("argsFollowedTrailUuid", uuid))
                val dataBuilder = Data.Builder()
                for (pair in pairs) {
                    dataBuilder.put(pair.first, pair.second)
                }
                val constraintsBuilder = Constraints.Builder()
                // Each upload waits for a connected network and retries with linear backoff
                // starting at WorkManager's default 30 second delay.
                constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED)
                val request = requestBuilder
                        .setInputData(dataBuilder.build())
                        .setConstraints(constraintsBuilder.build())
                        .setBackoffCriteria(BackoffPolicy.LINEAR, WorkRequest.DEFAULT_BACKOFF_DELAY_MILLIS, TimeUnit.MILLISECONDS)
                        .build()
                // Unique work named by the followed trail UUID with REPLACE means a new request
                // replaces any pending one for the same UUID.
                workManager.enqueueUniqueWork(uuid, ExistingWorkPolicy.REPLACE, request)
            }
        }
        // Both fields are cleared before setRecordingState runs, so the stopped side effects and
        // later location points see no trail.
        recordingTrail = null
        trail = null
        setRecordingState(RecordingState.stopped)

        //Stop the altimetric calibration
        AltitudeCalibrationManager.INSTANCE.reset()
        if (subscriptions != null && !subscriptions!!.isDisposed) {
            subscriptions!!.dispose()
        }
        // Closed last because every step above may use it; setting it to null makes the next
        // method open a new instance.
        realm!!.close()
        realm = null
    }

    /**
     * The init block seeds the processor before any call, so the !! only fails if a null was ever
     * emitted.
     */
    fun getState(): RecordingState {
        return stateSubject.value!!
    }

    companion object {
        /**
         * Preference key under which setRecordingState saves the state ID and isRecording and init
         * read it.
         */
        private const val KEY_RECORDING_STATE = "VeldanixRecordingState"

        @JvmField
        var instance: RecordingManager? = null

        @JvmField
        val counter = AtomicInteger()

        @JvmStatic
        fun getInstance(): RecordingManager {
            if (instance == null) {
                instance = RecordingManager()
            }
            return instance!!
        }

        /**
         * Creates a LiveInfo when the trail has no live UID, or else schedules an update only if
         * no live refresh is already running; when it starts, it replaces the network-state
         * subscriber.
         */
        fun startLiveTracking() {
            val liveInfoRepository = getLiveInfoRepository()
            val currentTrail = liveInfoRepository.recording.trail
            val started: Boolean
            if (currentTrail != null && currentTrail.liveUid == null) {
                val transaction = CreateLiveInfoTransaction(liveInfoRepository)
                val managerRealm = liveInfoRepository.recording.realm
                if (managerRealm != null) {
                    // Runs on the manager's realm when one is set, and otherwise through
                    // RealmHelper.
                    managerRealm.executeTransaction(transaction)
                } else {
                    RealmHelper.runTransaction(transaction)
                }
                liveInfoRepository.scheduleUpdate(60L)
                started = true
            } else {
                val refresh = liveInfoRepository.liveDisposable
                if (refresh != null && !refresh.isDisposed) {
                    started = false
                } else {
                    liveInfoRepository.scheduleUpdate(60L)
                    started = true
                }
            }
            if (started) {
                val previous = liveInfoRepository.updateDisposable
                // The previous network observer is disposed first, so only one reacts to network
                // changes.
                previous?.dispose()
                liveInfoRepository.updateDisposable = liveInfoRepository.messagesLazy.value.networkState
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { networkState ->
                            try {
                                // use closes this realm after the block, even when an exception is
                                // thrown.
                                Realm.getDefaultInstance().use { realm ->
                                    val liveInfo = liveInfoRepository.findLiveInfo(realm)
                                    // Losing the network cancels pending updates and writes the
                                    // LiveInfo with mode 1; with a network but no live UID,
                                    // nothing happens.
                                    if (!networkState.isAvailable) {
                                        liveInfoRepository.cancelPending()
                                        realm.executeTransaction(LiveInfoRealmTransaction(liveInfo, 1))
                                    } else if (liveInfoRepository.hasLiveUid()) {
                                        realm.executeTransaction(DbUpdateTransaction(liveInfo, 1))
                                        val liveDisposable = liveInfoRepository.liveDisposable
                                        // A new update is scheduled only when no live subscription is running.
                                        // An interval that is missing or not positive falls back to 60.
                                        if (liveDisposable == null || liveDisposable.isDisposed) {
                                            // Example: a LiveInfo interval of 30 schedules 30,
                                            // while an interval of 0 or a missing LiveInfo
                                            // schedules 60.
                                            liveInfoRepository.scheduleUpdate(if (liveInfo != null && liveInfo.interval > 0) liveInfo.interval.toLong() else 60L)
                                        }
                                    }
                                }
                            } catch (exception: Exception) {
                                // Errors are logged and the subscription keeps running for the
                                // next network change.
                                liveInfoRepository.trailsLazy.value.logError(exception)
                            }
                        }
            }
        }

        @JvmStatic
        fun getLiveInfoRepository(): LiveInfoRepository {
            return getInstance().recorder
        }

        @JvmStatic
        fun getCounterValue(): Int {
            return counter.get()
        }
    }

    /**
     * The IDs are saved in shared preferences, so changing them changes how a saved state reads
     * back after a restart.
     */
    enum class RecordingState(var id: Int) {
        stopped(0), recording(1), paused(2);

        companion object {
            /**
             * Searches all states in order and returns null for an ID with no state, for example
             * 5.
             */
            fun getById(id: Int): RecordingState? {
                for (state in values()) {
                    if (state.id == id) {
                        return state
                    }
                }
                return null
            }
        }
    }

    /**
     * Uses the global Koin context and throws IllegalStateException when Koin has not been
     * started.
     */
    override fun getKoin(): Koin {
        return GlobalContext.getOrNull()
                ?: throw IllegalStateException("KoinApplication has not been started")
    }
}
