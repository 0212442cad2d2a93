/*
 * Records motion sensor data into a per-trail measures store while a trail recording runs and
 * surface type collection is enabled. It follows RecordingManager's state through a subscription
 * made at construction. The first recording state opens the store for the trail, inserts an
 * experiments row and builds a sampler with that row's id. Pause and later recording states only
 * unregister and re-register the sampler, and stop unregisters it and closes the store. The
 * sampler calls onFeatures and onBatch, which write rows into the open store; feature rows stop at
 * a fixed cap.
 */
package app.recording3

import android.content.ContentValues
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import app.feature.AppFeature
import feature.flags.FeatureFlags
import app.cynotia.InsertRowsTransaction
import app.cynotia.MeasuresDatabase
import app.misc.AnalyticsLogger
import io.reactivex.disposables.Disposable
import app.recording.RecordingManager
import sensors.SensorRecorder as SensorSampler

class SensorRecorder(context: Context) : SensorSampler.MeasureSink {

    private val store: MeasuresDatabase?
    var sampler: SensorSampler? = null
    private val sensorManager: SensorManager?
    val subscription: Disposable?

    var writeCount = 0
    var listener: AnalyticsLogger? = null
    /**
     * True from the experiment insert until unregisterSensors. It decides between a new session
     * and re-registration, and whether stopping closes the store.
     */
    var recording = false
    var lastWriteTime: Long = 0

    init {
        this.store = MeasuresDatabase(context)
        this.sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        this.subscription = RecordingManager.getInstance().observeState().subscribe { state -> onRecordingState(state) }
    }

    /**
     * Recording starts sampling while surface type collection is on; a recording state after a
     * pause finds recording still true and only re-registers the sensors. Pausing unregisters the
     * sampler but keeps the store open, and stopping closes it.
     */
    fun onRecordingState(state: RecordingManager.RecordingState) {
        when (state) {
            RecordingManager.RecordingState.stopped -> unregisterSensors()
            RecordingManager.RecordingState.recording -> {
                if (FeatureFlags.isFeatureEnabled(AppFeature.SURFACE_TYPE_COLLECTION)) {
                    // Only the first recording state of a session creates an experiment; later
                    // ones, such as after a pause, just re-register the sensors.
                    if (!recording) {
                        val trail = RecordingManager.getInstance().trail
                        // With no current trail nothing is set up and recording stays false, so a
                        // later recording state tries again.
                        if (trail != null && store != null) {
                            store.open(trail.uuid)
                            val startTime = System.currentTimeMillis()
                            val experiment = ContentValues().apply {
                                put("bike", trail.activityTypeId)
                                put("position", "unknown")
                                put("veldanix_uuid", trail.uuid)
                                put("terrain_version", "0.0.1")
                                put("phone_model", Build.MODEL)
                                put("time", startTime)
                            }
                            val id = store.insert("experiments", experiment)
                            // The sampler gets the experiment row id and the same start time
                            // stored in that row.
                            sampler = SensorSampler(id.toInt(), startTime, this)
                            recording = true
                            registerSensors()
                        }
                    } else {
                        registerSensors()
                    }
                }
            }
            // Pausing leaves the store open and recording true, so the next recording state takes
            // the re-register branch.
            RecordingManager.RecordingState.paused -> if (recording) sensorManager?.unregisterListener(sampler)
        }
    }

    public override fun onFeatures(values: ContentValues) {
        // Once 15000 feature rows are written, the next call logs the limit event and ends the
        // session, which closes the store. Nothing in this class resets writeCount.
        if (writeCount < 15000) {
            store?.insert("features", values)
            writeCount++
        } else {
            listener?.logEvent(
                AnalyticsLogger.AnalyticsEvent.TERRAIN_FILE_SIZE_LIMIT_REACHED,
                null
            )
            unregisterSensors()
        }
    }

    public override fun onBatch(measures: List<ContentValues>) {
        // A batch is written in one transaction and is skipped when the store has no database.
        store?.let {
            val database = it.database
            if (database != null) {
                it.runInTransaction(database, InsertRowsTransaction(measures))
            }
        }
    }

    /**
     * The accelerometer and linear acceleration sensors both feed the same sampler at the fastest
     * delay.
     */
    public fun registerSensors() {
        val aclManager: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        val linearAcceleration = sensorManager?.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)
        sensorManager?.registerListener(sampler, aclManager, SensorManager.SENSOR_DELAY_FASTEST)
        sensorManager?.registerListener(sampler, linearAcceleration, SensorManager.SENSOR_DELAY_FASTEST)
    }

    public fun unregisterSensors() {
        // The recording guard keeps a stop without a started session, or a repeated stop, from
        // closing the store again.
        if (recording) {
            sensorManager?.unregisterListener(sampler)
            store?.close()
            recording = false
        }
    }

    companion object {

        @JvmField
        val sensorTypes: Set<Int> = setOf(2, 29, 47, 69, 117, 118, 135)
    }
}
