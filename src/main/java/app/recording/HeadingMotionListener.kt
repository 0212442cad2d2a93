/*
 * Turns rotation-vector events, or accelerometer-plus-magnetometer events, into a compass azimuth
 * in degrees and pushes it into rawHeading. An Rx pipeline combined with smoothed locations
 * samples rawHeading into displayHeading. A stability gate stops updating rawHeading once the
 * heading stays within 5 degrees for over a second. It resumes when the heading moves more than 5
 * degrees from the last published value. Magnetometer accuracy reports switch activeState through
 * delayed coroutines, and deactivate cancels any that are pending.
 */
package app.recording

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import geo.GeoUtils
import com.veldanix.dtomobile.WlLocation
import geo.GeoPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asCoroutineDispatcher
import kotlinx.coroutines.rx3.asFlowable
import kotlinx.coroutines.rx3.asObservable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class HeadingMotionListener(
    context: Context
): SensorEventListener {

    @JvmField val sensorManager: SensorManager? = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val rotationSensor: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
    private val magnetometer: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    private val accelerometer: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    /**
     * True with a rotation-vector sensor alone, or with both a magnetometer and an accelerometer.
     * startListening relies on this, since any sensor here means sensorManager was non-null.
     */
    val hasSensors: Boolean get() = (magnetometer != null && accelerometer != null) || rotationSensor != null

    private val rawHeading: MutableStateFlow<Double> = MutableStateFlow(0.0)
    private var accelerometerValues: FloatArray? = null
    private var magnetometerValues: FloatArray? = null
    private var location: WlLocation? = null
    @JvmField val displayHeading: MutableStateFlow<Double> = MutableStateFlow(0.0)
    private val activeState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * While true, each sensor event is also passed to onAccuracyChanged, and only a magnetic-field
     * accuracy report clears it.
     */
    private var awaitingAccuracy = true

    private val dispatcher: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor())
    private val scope = CoroutineScope(SupervisorJob() + dispatcher.asCoroutineDispatcher())

    /**
     * combineLatest emits nothing until at least one smoothed location has arrived, and the
     * location itself is then discarded. sample keeps the newest heading in each 50 ms window, and
     * distinctUntilChanged skips repeats.
     */
    init {
        // Combine location updates with the raw heading and publish the throttled result.
        Flowable.combineLatest(
            Flowable.fromPublisher(LocationRecorder.observeSmoothedLocations())
                .onBackpressureLatest(),
            rawHeading.asFlowable(),
            BiFunction { t1: GeoPoint, t2: Double -> Pair(t1, t2) }
        )
            .observeOn(dispatcher)
            .map { (_, heading) -> heading }
            .sample(50L, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .subscribe { displayHeading.value = it }
    }

    /**
     * hide stops callers from casting back to the state flow, and share lets all subscribers use
     * one upstream subscription.
     */
    fun observeActiveState(): Observable<Boolean> =
        activeState.asObservable().hide().share()

    /** The shown heading, for screens that follow the compass. */
    fun getActiveFlow(): Observable<Double> =
        displayHeading.asObservable().hide()

    /**
     * Returns false without registering when no usable sensors exist. Otherwise it prefers the
     * rotation vector at game rate and falls back to the two-sensor pair at UI rate.
     */
    fun startListening(): Boolean {
        if (!hasSensors) {
            return false
        }
        awaitingAccuracy = true
        if (rotationSensor != null) {
            sensorManager!!.registerListener(
                this,
                rotationSensor,
                SensorManager.SENSOR_DELAY_GAME
            )
        } else {
            sensorManager!!.registerListener(
                this,
                magnetometer,
                SensorManager.SENSOR_DELAY_UI
            )
            sensorManager.registerListener(
                this,
                accelerometer,
                SensorManager.SENSOR_DELAY_UI
            )
        }
        return true
    }

    fun deactivate() {
        scope.coroutineContext.cancelChildren()
        activeState.value = false
    }

    override fun onAccuracyChanged(
        sensor: Sensor,
        accuracy: Int
    ) {
        if (sensor.type != Sensor.TYPE_MAGNETIC_FIELD) {
            return
        }

        awaitingAccuracy = false

        // While active, high accuracy deactivates at once and medium accuracy deactivates after 3
        // s; low or unreliable accuracy leaves it active.
        if (activeState.value) {
            if (accuracy >= SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
                deactivate()
            } else if (accuracy >= SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
                scope.launch {
                    delay(3_000)
                    deactivate()
                }
            }
        } else {
            // While inactive, accuracy below medium activates after 2 s. Cancelling the scope's
            // children also cancels this coroutine, but no suspension point follows, so the
            // assignment still runs.
            if (accuracy < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
                scope.launch {
                    delay(2_000)
                    scope.coroutineContext.cancelChildren()
                    activeState.value = true
                }
            }
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (awaitingAccuracy) {
            onAccuracyChanged(
                sensor = event.sensor,
                accuracy = event.accuracy
            )
        }

        val heading: Double? = if (event.sensor.type == Sensor.TYPE_ROTATION_VECTOR) {
            // getOrientation puts the azimuth in radians at index 0, so the heading lies between
            // -180 and 180 degrees.
            val rotationMatrix = FloatArray(16)
            SensorManager.getRotationMatrixFromVector(
                rotationMatrix,
                event.values
            )

            val orientationValues = FloatArray(3)
            SensorManager.getOrientation(
                rotationMatrix,
                orientationValues
            )
            Math.toDegrees(orientationValues[0].toDouble())
        } else {
            if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                accelerometerValues = event.values
            } else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
                magnetometerValues = event.values
            }

            // Both sensors must have reported at least once before any heading is computed.
            val accValues = accelerometerValues ?: return
            val magValues = magnetometerValues ?: return

            val R = FloatArray(9)
            val I = FloatArray(9)
            val success = SensorManager.getRotationMatrix(
                R,
                I,
                accValues,
                magValues
            )
            if (success) {
                val orientationValues = FloatArray(3)
                SensorManager.getOrientation(R, orientationValues)
                Math.toDegrees(orientationValues[0].toDouble())
            } else {
                null
            }
        }
        if (heading == null) {
            return
        }

        // While paused, a reading is only compared with the last published heading, and the
        // reading that resumes publishing is itself dropped. Because stabilized starts false,
        // nothing is published until a reading differs from the initial 0.0 by more than 5.
        if (!stabilized) {
            val difference = GeoUtils.angleDifference(
                heading,
                rawHeading.value
            )
            // Resume publishing once the heading moves away from the last published value
            if (difference > 5.0) {
                stabilized = true
                unstableSince = null
            }
            return
        }

        rawHeading.value = heading

        val difference = GeoUtils.angleDifference(
            heading,
            lastHeading
        )

        // lastHeading only moves on a change of more than 5 degrees, so small drift is measured
        // against the last large move. Example: with lastHeading at 90, readings of 91 and 92
        // arriving over 1.2 s pause publishing.
        if (difference > 5.0) {
            // heading cambió lo suficiente
            lastHeading = heading
            unstableSince = null

        } else {
            // sigue igual o muy cerca
            if (unstableSince == null) {
                unstableSince = SystemClock.elapsedRealtime()

            } else {
                val now = SystemClock.elapsedRealtime()
                val duration = now - unstableSince!!

                // The timer is checked only when a reading arrives, so the pause starts on the
                // first reading more than 1000 ms after the heading settled.
                if (duration > 1_000) {
                    stabilized = false
                }
            }
        }
    }

    fun getDisplayHeading(): Double = displayHeading.value
    private var lastHeading: Double = 0.0
    private var stabilized: Boolean = false
    private var unstableSince: Long? = null
}
