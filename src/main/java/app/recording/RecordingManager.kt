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

import io.realm.Realm
import io.realm.RealmObject

import java.io.File
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

import altitude.AltitudeCalibrationManager
import altitude.AltitudeFilter
import altitude.AltitudeTracker
import altitude.CalibratorBase
import analytics.TrackingLogger
import app.activity.ActivityTypes
import app.api.ElevationApiCall
import app.billing.DispatchCallback
import app.callbacks2.ElevationResponseMapper
import app.callbacks2.ResultDispatcher
import app.callbacks3.ActionDispatcher
import app.callbacks3.CallbackDispatcher
import app.clicks.ListenerDispatcher
import app.feature.AppFeature
import app.location.filter.AccuracyFilter
import app.location.filter.LocationFilterChain
import app.location.filter.RadiusFilter
import app.location.source.LocationSourceHelper
import app.location.source.LocationSourceOptions
import app.location2.LocationProviderBase
import app.log.CsvLocationFormatter
import app.log.FileLogger
import app.log.FileReporter
import app.navigate.DispatchTransaction
import app.navigate.NavigateTrailRepository
import app.navigate.NavigationTracker
import app.navigate.WaypointNavigator
import app.realm.UploadScheduler
import app.oblarel.RealmHelper
import app.repository.FollowedTrailStore
import app.repository.TrailUploadStatusStore
import app.sync2.DbUpdateTransaction
import app.sync2.TrailTransaction
import app.upload.SchedulerParameters
import battery.BatteryReader
import buffers.SampleBuffer
import diagnostics.DiagnosticsCache
import diagnostics.FileTimeComparator
import diagnostics.LockFileForPrefixFilter
import diagnostics.RegularFileFilter
import diagnostics.TimestampedFileMapper
import errors.ErrorLogger
import feature.flags.FeatureFlags
import notification.RecordingNotificationManager
import viewmodel.RecordingAlertManager

/**
 * Owns the recording lifecycle. The state is stored in shared preferences under
 * KEY_RECORDING_STATE and mirrored in stateSubject, and every transition goes through
 * setRecordingState.
 */
class RecordingManager : xn.a_2 {
    var locationStale = false
    var buffer: ArrayList<Any?>? = null
    var recordingTrail: RecordingTrailDb? = null
    var trail: TrailDb? = null
    var realm: Realm? = null
    var subscriptions: gi.a_2? = null
    var timerSubscription: vi.c_2? = null
    var resumeSubject = bj.a_2<Boolean>()
    val stopSubject = bj.a_2<Boolean>()
    var count = 0
    val boundsSubject = xb.b_2<LatLngBounds>()
    val initialized: ej.a_2<Boolean> = ej.a_2.G(false)

    init {
        ej.a_2.G(Location(""))
    }

    val configProvider: Lazy<TrackingLogger> = io.a_2.c(
            TrackingLogger::class.java
    )
    val trailStatsProvider: Lazy<RecordingNotificationManager> =
            io.a_2.c(RecordingNotificationManager::class.java)
    val errorReporter: ErrorLogger = io.a_2.a(ErrorLogger::class.java) as ErrorLogger
    val powerSaverProvider: Lazy<PowerSaveComponents> = io.a_2.c(
            PowerSaveComponents::class.java
    )
    val stateSubject: bj.a_2<RecordingState> = bj.a_2<RecordingState>()
    val recorder: LiveInfoRepository = LiveInfoRepository(
            this
    )

    init {
        // Seeds stateSubject from the stored id. A missing key reads as 0, which is stopped, but
        // an id outside 0..2 gives null from getById.
        stateSubject.d(RecordingState.getById(AppDependencies.instance.sharedPreferences.getInt(KEY_RECORDING_STATE, 0)))
    }

    val paused: ej.a_2<Boolean> = ej.a_2.G(false)

    /**
     * Persists the new state before touching sensors, services or subjects. isRecording reads
     * preferences rather than stateSubject, so both agree once observers are notified.
     */
    fun setRecordingState(recordingState: RecordingState) {
        GpsLog.log("recordingState,$recordingState")
        val editor = AppDependencies.instance.sharedPreferences.edit()
        editor.putInt(KEY_RECORDING_STATE, recordingState.id)
        // commit writes synchronously, so a read of KEY_RECORDING_STATE right after this call
        // already sees the new id.
        editor.commit()

        var registered = false

        when (recordingState) {
            RecordingState.stopped -> {
                val barometer = AltitudeCalibrationManager.INSTANCE.barometerSensor
                // Unregisters only when the flag says registered. If unregistering throws, the
                // flag stays true and the error is only logged.
                if (barometer.registered) {
                    try {
                        barometer.sensorManager.unregisterListener(barometer.listener)
                        barometer.registered = false
                        barometer.log("isr," + barometer.registered)
                    } catch (e: Exception) {
                        barometer.log("uerr," + e.message)
                    }
                }
                // On stop, GPS updates are removed and the service is stopped.
                LocationRecorder.instance.removeGpsUpdates()
                LocationService.stopService(VeldanixApp.getAppContext())
                if (FeatureFlags.isFeatureEnabled(AppFeature.NOTIFY_POWER_SAVER_MODE)) {
                    val powerSave = powerSaverProvider.value
                    try {
                        powerSave.context.unregisterReceiver(powerSave.receiver)
                    } catch (e: Exception) {
                        powerSave.errorLogger.logError(e)
                    }
                    // allow the receiver to be registered again on the next recording
                    powerSave.receiver = null
                }
            }
            RecordingState.paused -> {
                // On pause, GPS updates are removed but the service is started (or kept running),
                // unlike stopped.
                LocationRecorder.instance.removeGpsUpdates()
                LocationService.startService(VeldanixApp.getAppContext())
            }
            RecordingState.recording -> {
                val barometer = AltitudeCalibrationManager.INSTANCE.barometerSensor
                // The registered flag stops a second listener from being added when recording is
                // entered again, for example after a resume.
                if (!barometer.registered) {
                    barometer.sensorManager = VeldanixApp.getAppContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager?
                    barometer.log("sma," + (barometer.sensorManager != null))
                    val sensorManager = barometer.sensorManager
                    if (sensorManager != null) {
                        val sensorList = sensorManager.getSensorList(Sensor.TYPE_PRESSURE)
                        // An empty pressure sensor list leaves hasSensor false and registers
                        // nothing.
                        barometer.hasSensor = sensorList.size > 0
                        barometer.log("hs," + barometer.hasSensor)
                        if (barometer.hasSensor) {
                            val sensor = sensorList[0]
                            barometer.sensorManager.registerListener(barometer.listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
                            barometer.registered = true
                        }
                        barometer.log("isr," + barometer.registered)
                    }
                }
                LocationRecorder.instance.requestGpsUpdates(false)
                LocationService.startService(VeldanixApp.getAppContext())
                if (FeatureFlags.isFeatureEnabled(AppFeature.NOTIFY_POWER_SAVER_MODE)) {
                    val powerSave = powerSaverProvider.value
                    // A non-null receiver means one is already registered. The stopped branch sets
                    // it back to null after unregistering.
                    if (powerSave.receiver == null) {
                        val filter = IntentFilter()
                        // Listens for the platform power-save action plus two vendor-specific
                        // actions.
                        filter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED")
                        filter.addAction("huawei.intent.action.POWER_MODE_CHANGED_ACTION")
                        filter.addAction("miui.intent.action.POWER_SAVE_MODE_CHANGED")
                        val receiver = PowerSaveModeReceiver()
                        powerSave.receiver = receiver
                        powerSave.context.registerReceiver(receiver, filter)
                    }
                }
                RecordingAlertManager.getInstance().dismiss(RecordingMessage.movingWhilePaused)
            }
        }

        // step counter listener is only used below Android Q
        if (recordingState == RecordingState.recording) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (ElevationSensorListener.sensorManager == null || ElevationSensorListener.sensor == null) {
                    val sensorManager = VeldanixApp.getAppContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
                    ElevationSensorListener.sensorManager = sensorManager
                    ElevationSensorListener.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
                }
                val sensor = ElevationSensorListener.sensor
                // The flag is set from registerListener's return value. A failed registration
                // leaves it false, so the next transition into recording tries again.
                if (sensor != null && !ElevationSensorListener.registered) {
                    val sensorManager = ElevationSensorListener.sensorManager
                    if (sensorManager != null) {
                        // 3,500,000 µs sets both the sampling period and the maximum report
                        // latency to 3.5 s.
                        registered = sensorManager.registerListener(ElevationSensorListener, sensor, 3500000, 3500000)
                    }
                    ElevationSensorListener.registered = registered
                }
            }
        } else {
            if (ElevationSensorListener.registered) {
                // The flag is cleared before unregistering, and lastValue is reset to -1.0f only
                // when a listener was actually registered.
                ElevationSensorListener.registered = false
                val sensorManager = ElevationSensorListener.sensorManager
                sensorManager?.unregisterListener(ElevationSensorListener)
                ElevationSensorListener.lastValue = -1.0f
            }
        }
        trailStatsProvider.value.updateState(recordingState)
        stateSubject.d(recordingState)

        // Any running ticker is cancelled on every transition, so at most one per-second timer
        // exists. A new one is started unless the state is stopped.
        val timer = timerSubscription
        if (timer != null && !timer.isDisposed) {
            wi.g_2.cancel(timer)
        }

        if (recordingState != RecordingState.stopped) {
            // tick every second while recording or paused
            timerSubscription = oi.a0(ei.g_2.r(0L, 1000L, dj.a_2.b))
                    .v(fi.a_2.b())
                    .x(ListenerDispatcher(this, 13)) as vi.c_2
        } else {
            // stopSubject emits false only on the transition to stopped.
            stopSubject.d(false)
        }

        resumeSubject.d(true)

        val navigateTrailDataSource = NavigateTrailRepository.instance
        navigateTrailDataSource.setWaypointDetectorActivated(AppDependencies.instance.sharedPreferences.getBoolean("prefsWaypointDetectorActivated", true))
        NavigationTracker.refresh()
    }

    fun initTrail(trailDb: TrailDb) {
        // The realm is opened lazily whenever it is null or closed. The same check comes before
        // each realm use in this class.
        if (realm == null || realm!!.isClosed) {
            realm = Realm.getDefaultInstance()
        }
        // The transaction must leave trail non-null, because the next lines dereference trail!!.
        realm!!.executeTransaction(DispatchTransaction(this, trailDb, 1))
        val notificationManager = trailStatsProvider.value
        val date = trail!!.date
        notificationManager.summary.startDate = date
        startSession()
    }

    /**
     * Builds a new RecordingSession for the current trail and installs it on LocationRecorder.
     * trail must already be set, since its uuid names the diagnostics file.
     */
    fun startSession() {
        val file: FileReporter
        val diagnosticsCache = AppDependencies.diagnosticsCache.value as DiagnosticsCache
        val tag = trail!!.uuid
        if (FeatureFlags.isFeatureEnabled(AppFeature.RAW_LOCATION_DIAGNOSTICS_COLLECTION)) {
            // reuse the newest locked diagnostics file of this trail, if any
            val lockedFiles = diagnosticsCache.pendingDirectory.walk()
                    .filter(RegularFileFilter.INSTANCE)
                    .filter(LockFileForPrefixFilter(tag))
                    .map(TimestampedFileMapper.INSTANCE)
                    .toMutableList()
            lockedFiles.sortWith(FileTimeComparator())
            val lastLocked = lockedFiles.lastOrNull()

            var pendingFile: DiagnosticsCache.PendingFile?
            if (lastLocked != null) {
                val locked: File = lastLocked.second
                // Every ".lock" in the name is removed. For example, "abc.123.0.txt.lock" is
                // renamed to "abc.123.0.txt" and writing continues in that file.
                val name = locked.name.replace(".lock", "")
                locked.renameTo(File(locked.parentFile, name))
                pendingFile = DiagnosticsCache.PendingFile(locked.parentFile, name)
            } else {
                pendingFile = null
            }

            if (pendingFile == null) {
                pendingFile = DiagnosticsCache.PendingFile(
                        diagnosticsCache.pendingDirectory,
                        "$tag.${System.currentTimeMillis()}.0.txt"
                )
            }

            val metadata = diagnosticsCache.metadataSource.create()
            file = FileLogger(pendingFile, CsvLocationFormatter(metadata))
        } else {
            file = DiagnosticsCache.NoOpReporter()
        }

        // Locations pass the accuracy filter first, then the radius filter.
        val accuracyFilter: LocationFilterChain = AccuracyFilter()
        accuracyFilter.setNext(RadiusFilter())
        val sourceOptions = LocationSourceOptions.Default()
        val locationSource = LocationSourceHelper(accuracyFilter, sourceOptions, file)
        val batterySource = io.a_2.b(BatteryReader::class.java, null, null) as BatteryReader
        val configProvider = configProvider.value
        val altimetryCalibrator = AltitudeTracker()
        val session = RecordingSession(
                locationSource,
                file,
                batterySource,
                configProvider,
                altimetryCalibrator
        )

        val locationRecorder = LocationRecorder.instance
        GpsLog.log("recordingsession.start")
        // The previous session is stopped before being replaced, so two sessions never report at
        // once.
        locationRecorder.stopSession()
        locationRecorder.session = session
        locationRecorder.setLocationSource(session.locationSource)
        val currentSession = locationRecorder.session
        currentSession.reporter.start()
        // The battery level is read after the reporter starts and before the session is flagged as
        // started.
        currentSession.startBatteryLevel = currentSession.batteryReader.read()
        currentSession.started = true
        locationRecorder.altitudeFilter = AltitudeFilter()
        // Each session starts with empty altitude filter state and a fresh 9-sample history.
        locationRecorder.history = SampleBuffer(9)

        // The buffer (capacity 20) and the shared counter are reset for every session.
        buffer = ArrayList<Any?>(20)
        counter.set(0)
        // Live tracking resumes only if live info already exists in the realm.
        if (recorder.getLiveInfo(realm) != null) {
            startLiveTracking()
        }
        // Old subscriptions are disposed before a new container replaces them, so a session never
        // keeps the previous session's listeners.
        if (subscriptions != null && !subscriptions!!.n) {
            subscriptions!!.dispose()
        }
        subscriptions = gi.a_2()
        // resumeSubject is replaced here. observeResume wraps whichever subject is current when it
        // is called, so observers obtained earlier stay on the old subject.
        resumeSubject = bj.a_2()

        // update stats
        subscriptions!!.a(
                locationRecorder.statsUpdates.u(fi.a_2.b())
                        .w(DispatchCallback(this, session, 2))
        )

        // subscribe to recording alerts
        subscriptions!!.a(
                RecordingAlertManager.getInstance().alerts
                        .y(CallbackDispatcher(this, 19),
                                ResultDispatcher(this, 25)
                        )
        )

        // subscribe to motion changes
        if (FeatureFlags.isFeatureEnabled(AppFeature.ENABLE_MOTION_DETECTOR)) {
            val motionSubject = locationRecorder.session.motionDetector.motionSubject
            subscriptions!!.a(
                    ri.j_2(motionSubject)
                            .z(dj.a_2.c)
                            .w(ActionDispatcher(this, 19))
            )
        }
    }

    fun observeResume(): ei.g_2<Boolean> {
        return oi.q_2(resumeSubject)
    }

    fun observeStop(): ei.g_2<Boolean> {
        return oi.q_2(oi.a0(stopSubject))
    }

    /**
     * Paused counts as recording. An unknown stored id also returns true, because getById gives
     * null, which is not stopped.
     */
    fun isRecording(): Boolean {
        val state = RecordingState.getById(AppDependencies.instance.sharedPreferences.getInt(KEY_RECORDING_STATE, 0))
        return state != RecordingState.stopped
    }

    val recordingStateObservable: ei.g_2<RecordingState>
        get() = oi.a0(stateSubject).n().w()

    fun notifyResume() {
        resumeSubject.d(true)
    }

    fun restoreRecording() {
        // Restores only when preferences say recording but the in-memory state is stopped or
        // recordingTrail is null.
        if (isRecording() && (getRecordingState() == RecordingState.stopped || recordingTrail == null)) {
            if (realm == null || realm!!.isClosed) {
                realm = Realm.getDefaultInstance()
            }
            // Takes the first RecordingTrailDb found, so only one stored recording trail is
            // expected.
            val restoredTrail = realm!!.where(
                    RecordingTrailDb::class.java
            ).findFirst()
            recordingTrail = restoredTrail
            trail = restoredTrail?.trail
            if (trail == null) {
                // With no trail to restore, recording is stopped without deleting anything and the
                // loss is logged.
                stopRecording(false)
                errorReporter.logError(RuntimeException("Trail lost. Not possible to restore a recording trail after something went wrong"))
            } else {
                if (trail!!.lastLocation != null) {
                    AltitudeCalibrationManager.INSTANCE.setInitialAltitude(trail!!.lastLocation.altitude)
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

    fun continueRecording(trail: TrailDb?) {
        // Continuing is allowed only from stopped with a valid trail. Any other case just logs an
        // error.
        if (trail != null && trail.isValid && getRecordingState() == RecordingState.stopped) {
            if (realm == null || realm!!.isClosed) {
                realm = Realm.getDefaultInstance()
            }
            WaypointNavigator.getInstance().load(trail.uuid, realm)
            if (trail.lastLocation != null) {
                AltitudeCalibrationManager.INSTANCE.setInitialAltitude(trail.lastLocation.altitude)
            }
            initTrail(trail)
            setRecordingState(RecordingState.recording)
            return
        }
        errorReporter.logError(RuntimeException("can't continue recording existing track"))
    }

    fun resumeRecording() {
        val currentTrail = trail
        if (currentTrail != null && currentTrail.lastLocation != null) {
            AltitudeCalibrationManager.INSTANCE.setInitialAltitude(trail!!.lastLocation.altitude)
        }
        setRecordingState(RecordingState.recording)
    }

    fun pauseRecording() {
        setRecordingState(RecordingState.paused)
    }

    fun startRecording(activityTypeId: Int) {
        val trailDb = TrailDb()
        // locationProvider is stored as 1 for the fused provider and 0 for anything else.
        if (LocationService.providerType.H() == LocationProviderBase.ProviderType.FUSED_LOCATION) {
            trailDb.locationProvider = 1
        } else trailDb.locationProvider = 0

        val calibrationManager = AltitudeCalibrationManager.INSTANCE
        val useDEMCalibration: Boolean = ActivityTypes.shouldUseDEMCalibration(activityTypeId)
        ElevationLog.log("altitudeSeaLevel.initCalibration," + System.currentTimeMillis())
        // Both the calibration manager and the sea-level calibrator are reset before each new
        // recording.
        calibrationManager.reset()
        calibrationManager.seaLevelCalibrator.reset()
        if (useDEMCalibration) {
            var isActiveConnection: Boolean
            try {
                val connectivityManager = VeldanixApp.getAppContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager
                val networkInfo = connectivityManager.activeNetworkInfo
                if (networkInfo != null) {
                    val state = networkInfo.state
                    // A network counts as active in any state except DISCONNECTED or
                    // DISCONNECTING. A null network info or an exception means no DEM request is
                    // made.
                    isActiveConnection = state != NetworkInfo.State.DISCONNECTED && state != NetworkInfo.State.DISCONNECTING
                } else {
                    isActiveConnection = false
                }
            } catch (e1: Exception) {
                isActiveConnection = false
            }
            if (isActiveConnection) {
                val calibrator = calibrationManager.demCalibrator
                // compareAndSet lets only the first caller start the request. Later calls skip it
                // while the flag stays true.
                if (calibrator.calibrationStarted.compareAndSet(false, true)) {
                    calibrator.log("calibration.start," + System.currentTimeMillis())
                    calibrator.log("location," + LocationRecorder.lastCoordinate())
                    // The elevation request is sent only while NOT_CALIBRATED and with a known
                    // last coordinate. It carries that single coordinate.
                    if (calibrator.state == CalibratorBase.CalibrationState.NOT_CALIBRATED && LocationRecorder.lastCoordinate() != null) {
                        calibrator.updateState(CalibratorBase.CalibrationState.CALIBRATING)
                        val coordinate = LocationRecorder.lastCoordinate()
                        val data = ElevationListData()
                        val coordinates = ArrayList<WlCoordinate>()
                        coordinates.add(WlCoordinate(coordinate.latitude, coordinate.longitude))
                        data.coords = coordinates
                        val elevationRequest = BaseDataProvider.request(ElevationApiCall(data, 6))
                        ri.f0_2(elevationRequest, ElevationResponseMapper.INSTANCE)
                                .x(
                                        ResultDispatcher(calibrator, 26),
                                        ActionDispatcher(calibrator, 20),
                                        ki.a_2.c,
                                        ki.a_2.d
                                )
                    }
                }
            }
        }
        //Create a 2 minute timer to stop the calibration process
        val timeout = ei.b_2.t(120_000L)
        val callbacks = AltitudeCalibrationManager.CalibrationCallbacks(
                calibrationManager.barometerSensor,
                calibrationManager.altitudeSource,
                calibrationManager.seaLevelCalibrator,
                calibrationManager.demCalibrator
        )
        val timeoutObserver = mi.e(TrailTransaction.INSTANCE, callbacks)
        timeout.b(timeoutObserver)
        // The timeout observer is kept so the two-minute timer can be disposed later.
        calibrationManager.timeoutDisposable = timeoutObserver
        trailDb.activityTypeId = activityTypeId

        initTrail(trailDb)
        setRecordingState(RecordingState.recording)
    }

    /**
     * Order matters here. Live views are saved and followed trails are read before the trail can
     * be deleted, and the realm is closed last.
     */
    fun stopRecording(deleteTrail: Boolean) {
        buffer = null
        LocationRecorder.instance.stopSession()
        if (realm == null || realm!!.isClosed) {
            realm = Realm.getDefaultInstance()
        }
        val dataSource: LiveInfoDb? = recorder.getLiveInfo(realm)
        if (dataSource == null) {
            // With no live info in the realm, 0 views are saved for the live key.
            AppDependencies.instance.liveStatsStore.saveLiveViews(recorder.getLiveKey(), 0)
        } else {
            AppDependencies.instance.liveStatsStore.saveLiveViews(recorder.getLiveKey(), dataSource.liveViews)
        }
        resumeSubject.a()
        val recordingAlertManager = RecordingAlertManager.getInstance()
        recordingAlertManager.pendingAlert = null
        recordingAlertManager.lastAlert = null
        recordingAlertManager.alertRelay.accept(RecordingAlertManager.AlertEvent.NONE)
        LocationService.stopService(VeldanixApp.getAppContext())
        realm!!.executeTransaction(DbUpdateTransaction(this, 2))
        var trailFollowedList: List<FollowedTrail> = Collections.emptyList()
        val outTrail: RealmObject? = trail
        val hasUploadStatus: Boolean
        // Followed trails and upload status are read only from a managed, valid trail. Otherwise
        // the list stays empty and hasUploadStatus is false.
        if (outTrail != null && outTrail.isManaged && trail!!.isValid) {
            trailFollowedList = trail!!.followedTrails
            hasUploadStatus = (io.a_2.b(TrailUploadStatusStore::class.java, null, RecordingProvider(this, 0)) as TrailUploadStatusStore)
                    .find(trail!!.uuid) != null
            if (deleteTrail) {
                //We have to retrieve the trail followed before being deleted from realm
                val copies = ArrayList<FollowedTrail>()
                trailFollowedList = copies
                for (followedTrail in trail!!.followedTrails) {
                    copies.add(realm!!.copyFromRealm(followedTrail))
                }
                RealmHelper.delete(trail, realm)
                (io.a_2.b(
                        FollowedTrailStore::class.java,
                        null,
                        CameraPermissionCallback(this, 0)
                ) as FollowedTrailStore).saveFollowedTrails(
                        trailFollowedList
                )
            }
        } else {
            hasUploadStatus = false
        }

        // Followed-trail uploads are queued when the trail is deleted or has no upload status. An
        // empty list queues nothing.
        if ((deleteTrail || !hasUploadStatus) && trail != null) {
            val uploadScheduler = io.a_2.b(UploadScheduler::class.java, null, SchedulerParameters(this, 1)) as UploadScheduler
            for (followedTrail in trailFollowedList) {
                val uuid = followedTrail.uuid
                val workManager = uploadScheduler.workManager
                val requestBuilder = a2.p_2.a_2(FollowedTrailUploadWorker::class.java)
                        .a("tagUpload")
                        .a("tagFollowedTrailUpload")
                        .a("followed_$uuid")
                // The worker receives the followed trail uuid under "argsFollowedTrailUuid".
                val pairs = arrayOf(Pair("argsFollowedTrailUuid", uuid))
                val dataBuilder = androidx.work.b_2.a_2()
                for (pair in pairs) {
                    dataBuilder.b(pair.first, pair.second)
                }
                val constraintsBuilder = a2.c_2.a_2()
                // Each upload waits for a connected network and retries with linear backoff.
                constraintsBuilder.b = a2.o_2.CONNECTED
                val request = requestBuilder
                        .g(dataBuilder.a())
                        .f(a2.c_2(constraintsBuilder))
                        .e(a2.a_2.LINEAR)
                        .b()
                // The unique work name is the followed trail uuid. REPLACE swaps out any pending
                // request for the same uuid.
                workManager.f(uuid, a2.f_2.REPLACE, request)
            }
        }
        // Trail references are cleared before the stopped state is emitted.
        recordingTrail = null
        trail = null
        setRecordingState(RecordingState.stopped)

        //Stop the altimetric calibration
        AltitudeCalibrationManager.INSTANCE.reset()
        if (subscriptions != null && !subscriptions!!.n) {
            subscriptions!!.dispose()
        }
        // The realm is closed and nulled, so the next call that needs it opens a fresh instance.
        realm!!.close()
        realm = null
    }

    fun getRecordingState(): RecordingState {
        return stateSubject.G()
    }

    companion object {
        private const val KEY_RECORDING_STATE = "VeldanixRecordingState"

        var instance: RecordingManager? = null

        val counter = AtomicInteger()

        fun getInstance(): RecordingManager {
            if (instance == null) {
                instance = RecordingManager()
            }
            return instance!!
        }

        fun startLiveTracking() {
            val liveInfoRepository = getLiveInfoRepository()
            val currentTrail = liveInfoRepository.manager.trail
            val started: Boolean
            // A live info record is created only for a trail without a liveUid. It uses the
            // manager's realm when open, otherwise a helper transaction.
            if (currentTrail != null && currentTrail.liveUid == null) {
                val transaction = CreateLiveInfoTransaction(liveInfoRepository)
                val managerRealm = liveInfoRepository.manager.realm
                if (managerRealm != null) {
                    managerRealm.executeTransaction(transaction)
                } else {
                    RealmHelper.runTransaction(transaction)
                }
                liveInfoRepository.scheduleRefresh(60L)
                started = true
            } else {
                // For an existing live trail, a refresh is scheduled only if none is active. If
                // one is active, the update subscription is left as is.
                val refresh = liveInfoRepository.refreshDisposable
                if (refresh != null && !refresh.isDisposed) {
                    started = false
                } else {
                    liveInfoRepository.scheduleRefresh(60L)
                    started = true
                }
            }
            if (started) {
                // The previous live info subscription is disposed before a new one is stored, so
                // only one stays active.
                val previous = liveInfoRepository.liveInfoDisposable
                previous?.dispose()
                liveInfoRepository.liveInfoDisposable = liveInfoRepository.liveTrackingService.value.liveInfoUpdates
                        .u(fi.a_2.b())
                        .w(CallbackDispatcher(liveInfoRepository, 18))
            }
        }

        fun getLiveInfoRepository(): LiveInfoRepository {
            return getInstance().recorder
        }

        fun getCounterValue(): Int {
            return counter.get()
        }
    }

    /**
     * These ids are persisted in preferences. Changing them reinterprets states already stored on
     * devices.
     */
    enum class RecordingState(var id: Int) {
        stopped(0), recording(1), paused(2);

        companion object {
            /**
             * Returns null for an id that matches no state.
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

    override fun getKoin(): wn.b_2 {
        return com.facebook.imageutils.b_2.F
                ?: throw IllegalStateException("KoinApplication has not been started")
    }
}
