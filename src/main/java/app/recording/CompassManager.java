/*
 * Produces a compass heading from device sensors and GPS movement. onSensorChanged turns
 * accelerometer and magnetometer readings into a filtered azimuth in heading. The constructor
 * combines that azimuth with smoothed locations and picks either the azimuth corrected by magnetic
 * declination or a bearing between fixes. It feeds the result, sampled every 800 ms, into
 * declination. The same pipeline registers or unregisters the sensors by speed, and magnetometer
 * accuracy drives the stationary relay through runnables posted on handler.
 */
package app.recording;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import app.misc.LowPassFilter2;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.wikilocandroid.VeldanixApp;

import geo.GeoPoint;
import geo.GeoUtils;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.processors.BehaviorProcessor;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class CompassManager implements SensorEventListener {
    public static final String TAG = CompassManager.class.getSimpleName();
    public static CompassManager instance;

    public SensorManager sensorManager;
    public Sensor accelerometer, magnetometer;
    public LowPassFilter2 accelFilter = new LowPassFilter2(0.3), headingFilter = new LowPassFilter2(0.6);
    public float[] gravity;
    public float[] geomagnetic;

    /**
     * While true, the next sensor event is handled as an accuracy report. startListening sets it
     * and a magnetometer accuracy report clears it.
     */
    public boolean accuracyUnknown = true;
    public Observable<Boolean> headingFlow;
    /**
     * heading holds the filtered sensor azimuth in degrees, and declination receives the
     * pipeline's sampled output. Both start at 0.
     */
    public BehaviorProcessor<Integer> heading = BehaviorProcessor.createDefault(0), declination = BehaviorProcessor.createDefault(0);
    /**
     * True while magnetometer accuracy is judged low. Only the two runnables set it.
     */
    public BehaviorRelay<Boolean> stationary = BehaviorRelay.createDefault(false);
    public boolean hasSensors;
    public boolean listening;
    public boolean wanted;
    /**
     * Reference fix for bearings between positions, advanced both by the constructor pipeline and
     * by computeHeading.
     */
    public WlLocation lastLocation;
    public Handler handler = new Handler();
    // 720 means that no direction has been computed yet
    public int lastDirection = 720;

    /**
     * Each runnable cancels both pending posts before publishing, so a queued opposite change
     * can't flip the state back afterwards.
     */
    public Runnable stoppedRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(movingRunnable);
            handler.removeCallbacks(stoppedRunnable);
            stationary.accept(true);
        }
    };
    public Runnable movingRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(stoppedRunnable);
            handler.removeCallbacks(movingRunnable);
            stationary.accept(false);
        }
    };

    public CompassManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        hasSensors = magnetometer != null && accelerometer != null;
        // Runs on every new sensor heading or smoothed location once both have produced a value.
        // Without sensors, a missing fix or a speed of 0.8333334 or less leaves direction at 1000.
        Flowable<Integer> headingCalculation = Flowable.combineLatest(heading, LocationRecorder.observeSmoothedLocations(), (head, loc) -> {
            int direction = 1000;
            if (hasSensors) {
                // The GPS bearing is used only above speed 0.8333334, with accuracy at most 18.75,
                // and after a direction has been stored. lastDirection is 720 before the first
                // emission, so the first fix skips this branch.
                if (loc != null && loc.speed > 0.8333334F && loc.accuracy <= 18.75F && lastDirection != 720) {
                    direction = computeHeading(this, loc);
                } else if (loc == null) {
                    direction = head;
                } else {
                    // Otherwise the magnetic sensor heading becomes a true heading by adding the
                    // local declination for the current time.
                    float dec = new GeomagneticField((float) loc.getLatitude(),
                        (float) loc.getLongitude(), (float) loc.getAltitude(), System.currentTimeMillis()).getDeclination();

                    direction = (int) GeoUtils.normalizeDegrees((int) (head + dec));
                    // The first fix only becomes the reference. Later, while recording, an
                    // accepted fix that has moved replaces the sensor value with the bearing from
                    // the reference, and the reference advances to it.
                    if (lastLocation == null) {
                        lastLocation = new WlLocation(loc.getLatitude(), loc.getLongitude(), 0, 0);
                    } else if (RecordingManager.getInstance().getState() == RecordingManager.RecordingState.recording &&
                        (lastLocation.getLatitude() != loc.getLatitude() || lastLocation.getLongitude() != loc.getLongitude()) && loc.accepted) {
                        direction = (int) GeoUtils.bearing(lastLocation.getLatitude(), lastLocation.getLongitude(), loc.getLatitude(), loc.getLongitude());
                        lastLocation = new WlLocation(loc.getLatitude(), loc.getLongitude(), 0, 0);
                        headingFilter.lastValue = 1000;
                    }
                }
                // Sensors stay registered at speeds up to 1.1111112, while faster movement or a
                // missing fix unregisters them. Both actions need wanted.
                if (loc != null && loc.speed <= 1.1111112F) {
                    if (!listening && wanted) {
                        startListening();
                    }
                } else {
                    if (listening && wanted) {
                        sensorManager.unregisterListener(this);
                        listening = false;
                    }
                }
            } else {
                if (loc != null && loc.speed > 0.8333334F) {
                    direction = computeHeading(this, loc);
                }
            }
            if (direction != lastDirection) {
                lastDirection = direction;
            }

            return direction;
        });

        // Emitting the current heading first gives the sampled output a value before both combined
        // inputs exist.
        Integer current = heading.getValue();
        Objects.requireNonNull(current, "value is null");
        Flowable<Integer> headingCombined = Flowable.concatArray(Flowable.just(current), headingCalculation);
        // Keeps at most one value per 800 ms and drops repeats.
        headingCombined.sample(800, TimeUnit.MILLISECONDS).distinctUntilChanged().subscribe(declination);

        headingFlow = stationary.hide().distinctUntilChanged();
    }

    public static CompassManager getInstance() {
        if (instance == null) {
            instance = new CompassManager(VeldanixApp.getAppContext());
        }
        return instance;
    }

    /**
     * Derives a heading from movement between fixes. With no reference yet it returns the fix's
     * own bearing and stores the fix. At the reference position it repeats the last direction, or
     * 0 before any exists. Otherwise it filters the bearing from the reference to the fix through
     * headingFilter, advancing the reference first when the fix is accepted.
     */
    public static int computeHeading(CompassManager manager, GeoPoint loc) {
        final int computedHead;

        WlLocation appLoc = new WlLocation(loc.getLatitude(), loc.getLongitude(), 0, 0);
        if (manager.lastLocation == null) {
            computedHead = loc.bearing;
            manager.lastLocation = appLoc;
        } else if (appLoc.equals(manager.lastLocation)) {
            computedHead = manager.lastDirection == 720 ? 0 : manager.lastDirection;
        } else {
            int currentHeading = (int) GeoUtils.bearing(manager.lastLocation.getLatitude(),
                manager.lastLocation.getLongitude(), appLoc.getLatitude(), appLoc.getLongitude());
            if (loc.accepted) {
                manager.lastLocation = appLoc;
                manager.headingFilter.lastValue = 1000;
            }
            computedHead = manager.headingFilter.filter(currentHeading);
        }
        return computedHead;
    }

    /**
     * Returns false without both sensors. Marking accuracy unknown makes the first incoming event
     * run onAccuracyChanged with that event's accuracy.
     */
    public boolean startListening() {
        if (!hasSensors) {
            return false;
        }
        this.accuracyUnknown = true;
        listening = true;
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        return true;
    }

    /**
     * Only magnetometer reports count. While stationary, high accuracy clears it at once, medium
     * clears it after 3000 ms, and low leaves it set. While not stationary, accuracy below medium
     * sets it after 2000 ms.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            this.accuracyUnknown = false;
            if (CompassManager.getInstance().stationary.getValue()) {
                if (accuracy >= SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
                    handler.post(movingRunnable);
                } else if (accuracy >= SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
                    handler.postDelayed(movingRunnable, 3000L);
                }
            } else {
                if (accuracy < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
                    handler.postDelayed(stoppedRunnable, 2000L);
                }
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (this.accuracyUnknown) {
            onAccuracyChanged(event.sensor, event.accuracy);
        }

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values;
        }
        if (gravity != null && geomagnetic != null) {
            float[] rotationM = new float[9];
            // getRotationMatrix returns false when the readings give no usable matrix, and the
            // event is then dropped.
            if (SensorManager.getRotationMatrix(rotationM, new float[9], gravity, geomagnetic)) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(rotationM, orientation);
                float azimuth = orientation[0]; // orientation contains: azimuth, pitch and roll

                int sensorHeading = accelFilter.filter((int) Math.toDegrees(azimuth));
                // heading changes only when the new azimuth differs from it by more than 10 per
                // GeoUtils.angleDifference, which throttles the whole pipeline.
                if ((GeoUtils.angleDifference(sensorHeading, (heading.getValue())) > 10.0)) {
                    heading.onNext(sensorHeading);
                }
            }
        }
    }

    public static int getDeclination() {
        return getInstance().declination.getValue();
    }

    public static boolean isAvailable() {
        return getInstance().hasSensors;
    }
}
