/*
 * Barometer altitude source. Its listener converts each pressure reading to an altitude, skips a
 * warm-up of samples, and stores the result as rawAltitude. While NOT_CALIBRATED, it then tries to
 * calibrate against the sea-level altitude held in the base class. sampleCount counts the warm-up,
 * and onFailure() sets it back to zero, so each reset starts another warm-up.
 */
package altitude;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import altitude.CalibratorBase.CalibrationState;
import app.feature.AppFeature;
import feature.flags.FeatureFlags;

import java.util.concurrent.atomic.AtomicInteger;

public final class BarometerAltitudeSensor extends AltitudeSensor {
    public final boolean debugLogEnabled;
    public long lastLogTime;
    public AtomicInteger sampleCount;
    public SensorManager sensorManager;
    /**
     * Whether sensorListener is registered with sensorManager; RecordingManager keeps it in step.
     */
    public boolean registered;
    public final BarometerListener sensorListener;

    public BarometerAltitudeSensor() {
        this.sampleCount = new AtomicInteger();
        // Read once at construction; toggling the flag later has no effect on this instance.
        this.debugLogEnabled = FeatureFlags.isFeatureEnabled(AppFeature.ENABLE_DEBUG_ELEVATION_LOG);
        this.sensorListener = new BarometerListener();
        this.type = AltitudeSensor.SENSOR_TYPE.BARO;
        // Leaves calibrationSwitch false, so this sensor reports 0.0 until something turns the
        // switch on.
        onFailure();
    }

    @Override
    public final void onFailure() {
        this.sampleCount.set(0);
        super.onFailure();
    }

    public final class BarometerListener implements SensorEventListener {
        @Override
        public final void onSensorChanged(SensorEvent sensorEvent) {
            float[] values = sensorEvent.values;
            // Treats values[0] as pressure in hPa against the standard sea-level pressure of
            // 1013.25, so a reading of exactly 1013.25 gives 0 m.
            float altitude = SensorManager.getAltitude(1013.25f, values[0]);
            // Readings are only used from the 50th non-zero sample on.
            if (values[0] != 0.0f && BarometerAltitudeSensor.this.sampleCount.incrementAndGet() >= 50) {
                BarometerAltitudeSensor.this.rawAltitude = altitude;
                // Debug lines are written at most once per 1000 ms of elapsed realtime.
                if (BarometerAltitudeSensor.this.debugLogEnabled && SystemClock.elapsedRealtime() - BarometerAltitudeSensor.this.lastLogTime >= 1000) {
                    BarometerAltitudeSensor barometerAltitudeSensor = BarometerAltitudeSensor.this;
                    StringBuilder message = new StringBuilder("a,");
                    message.append(barometerAltitudeSensor.rawAltitude);
                    barometerAltitudeSensor.logEvent(message.toString());
                    BarometerAltitudeSensor.this.lastLogTime = SystemClock.elapsedRealtime();
                }
                // Retried on every reading until calibrated, because onSuccess changes nothing
                // while either altitude is 0.0.
                if (BarometerAltitudeSensor.this.calibrationState == CalibrationState.NOT_CALIBRATED) {
                    BarometerAltitudeSensor.this.onSuccess();
                }
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
