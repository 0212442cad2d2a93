/*
 * Takes values[0] of each sensor event as a pressure reading and records when it arrived. From the
 * second reading on, while RecordingManager reports the recording state, it adds the change since
 * the previous reading to that manager's restoreAttempts.
 */
package app.recording

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

object ElevationSensorListener :
    SensorEventListener {

    private var started: Boolean = false
    var registered: Boolean = false
    var sensorManager: SensorManager? = null
    var barometer: Sensor? = null
    /**
     * Any negative value means no reading has been seen yet.
     */
    var lastPressure: Float = -1f
    @JvmField
    var lastSampleTime: Long = 0L

    override fun onSensorChanged(event: SensorEvent?) {
        val pressure = event?.values?.get(0) ?: return
        val now = System.currentTimeMillis()
        lastSampleTime = now

        if (lastPressure < 0f) {
            // first sample; treat as no delta
            lastPressure = pressure
            return
        }

        val deltaPressure = pressure - lastPressure
        lastPressure = pressure

        // While recording, add the change between the last two readings to the recording manager.
        if (RecordingManager.getInstance().getState() == RecordingManager.RecordingState.recording) {
            // toInt truncates toward zero, so a change of 0.7 adds 0 and a change of -1.4 adds -1.
            RecordingManager.getInstance().restoreAttempts += deltaPressure.toInt()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // no-op
    }
}
