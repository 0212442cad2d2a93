/*
 * Coordinates altitude calibration through one shared instance. Two reference calibrators, NMEA
 * and DEM, report through their own callbacks, and whichever succeeds first hands its sea-level
 * altitude to both the barometer and the GPS sensor. A compareAndSet on calibrationFinished lets
 * that hand-off happen once per round, until reset() clears the flag. Each sensor then derives its
 * own offset on its next reading, but only while it is still NOT_CALIBRATED. The query methods
 * read the barometer when its calibrationSwitch is on and the GPS sensor otherwise, and getState()
 * gathers everything into one AltitudeState.
 */
package altitude;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;

import altitude.CalibratorBase.CalibrationState;
import app.recording.ElevationLog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AltitudeCalibrationManager {
    /**
     * Resolved once from a boolean resource through the app context, when the class is first
     * initialized.
     */
    public static final boolean LOG_ENABLED = VeldanixApp.getAppContext().getResources().getBoolean(R.bool.altitude_log);
    public static final AltitudeCalibrationManager INSTANCE = new AltitudeCalibrationManager();
    /**
     * Disposed by whichever calibrator succeeds first, by reset() and by neither otherwise; it may
     * be null, and every user checks for that.
     */
    public Disposable calibrationSubscription;
    /**
     * False until the first reference calibrator succeeds; the compareAndSet in both success
     * callbacks lets exactly one of them apply its altitude, and only reset() sets it back to
     * false.
     */
    public AtomicBoolean calibrationFinished = new AtomicBoolean();
    /**
     * The two callbacks must stay declared above the calibrators: field initializers run in order,
     * and the calibrator constructors receive these references, so moving them below would pass
     * null.
     */
    public NmeaCalibrationCallback nmeaCallback = new NmeaCalibrationCallback();
    public DemCalibrationCallback demCallback = new DemCalibrationCallback();
    public BarometerAltitudeSensor barometerSensor = new BarometerAltitudeSensor();
    public GpsAltitudeSensor gpsSensor = new GpsAltitudeSensor();
    public AltitudeCalibrator nmeaCalibrator = new AltitudeCalibrator(nmeaCallback);
    public DemCalibrator demCalibrator = new DemCalibrator(demCallback);

    /**
     * Rx Action that aborts a calibration round: it stops both reference calibrators and leaves
     * both sensors cleared and marked UNABLE_TO_CALIBRATE.
     */
    public static final class CancelCalibrationTask implements Action {
        public BarometerAltitudeSensor barometerSensor;
        public GpsAltitudeSensor gpsSensor;
        public AltitudeCalibrator nmeaCalibrator;
        public DemCalibrator demCalibrator;

        public CancelCalibrationTask(BarometerAltitudeSensor barometerAltitudeSensor, GpsAltitudeSensor gpsAltitudeSensor, AltitudeCalibrator altitudeCalibrator, DemCalibrator demCalibrator) {
            this.barometerSensor = barometerAltitudeSensor;
            this.gpsSensor = gpsAltitudeSensor;
            this.nmeaCalibrator = altitudeCalibrator;
            this.demCalibrator = demCalibrator;
        }

        @Override
        public final void run() {
            ElevationLog.log("altitudeSeaLevel.cancelRefAltitudeCalibration");
            this.nmeaCalibrator.stopCalibration();
            this.demCalibrator.reset();
            // onFailure() resets the state to NOT_CALIBRATED, so setState must come after it; in
            // UNABLE_TO_CALIBRATE neither sensor recalibrates on new readings, because both only
            // call onSuccess from NOT_CALIBRATED.
            this.gpsSensor.onFailure();
            this.barometerSensor.onFailure();
            CalibrationState calibrationState = CalibrationState.UNABLE_TO_CALIBRATE;
            this.gpsSensor.setState(calibrationState);
            this.barometerSensor.setState(calibrationState);
        }
    }

    /**
     * Receives the DEM calibrator's result; being an inner class, it reaches the manager's fields
     * directly.
     */
    public final class DemCalibrationCallback implements CalibrationCallback {
        @Override
        public final void onFailure() {
            // Failure only logs and leaves calibrationFinished false, so the NMEA calibrator can
            // still win the round.
            ElevationLog.log("altitudeSeaLevel.demCalibrator.success,false");
        }

        @Override
        public final void onSuccess() {
            ElevationLog.log("altitudeSeaLevel.demCalibrator.success,true");
            // Only the first success of a round passes this check; a later success from either
            // calibrator just logs.
            if (AltitudeCalibrationManager.this.calibrationFinished.compareAndSet(false, true)) {
                Disposable subscription = AltitudeCalibrationManager.this.calibrationSubscription;
                if (subscription != null) {
                    subscription.dispose();
                }
                AltitudeCalibrationManager manager = AltitudeCalibrationManager.this;
                // Both sensors get the same reference altitude; no offset is computed here, since
                // a sensor derives one only on its next reading while NOT_CALIBRATED.
                manager.gpsSensor.setSeaLevelAltitude(manager.demCalibrator.seaLevelAltitude);
                manager.barometerSensor.setSeaLevelAltitude(manager.demCalibrator.seaLevelAltitude);
                // Stops the NMEA calibrator, which lost the round.
                AltitudeCalibrationManager.this.nmeaCalibrator.stopCalibration();
            }
        }
    }

    public final class NmeaCalibrationCallback implements CalibrationCallback {
        @Override
        public final void onFailure() {
            // As with DEM, failure only logs, so the other calibrator can still win.
            ElevationLog.log("altitudeSeaLevel.nmeaCalibrator.success,false");
        }

        @Override
        public final void onSuccess() {
            ElevationLog.log("altitudeSeaLevel.nmeaCalibrator.success,true");
            if (AltitudeCalibrationManager.this.calibrationFinished.compareAndSet(false, true)) {
                Disposable subscription = AltitudeCalibrationManager.this.calibrationSubscription;
                if (subscription != null) {
                    subscription.dispose();
                }
                AltitudeCalibrationManager manager = AltitudeCalibrationManager.this;
                manager.gpsSensor.setSeaLevelAltitude(manager.nmeaCalibrator.seaLevelAltitude);
                manager.barometerSensor.setSeaLevelAltitude(manager.nmeaCalibrator.seaLevelAltitude);
                // DemCalibrator.reset() clears its started flag and returns it to NOT_CALIBRATED
                // unless it is already CALIBRATED.
                AltitudeCalibrationManager.this.demCalibrator.reset();
            }
        }
    }

    public AltitudeCalibrationManager() {
        StringBuilder message = new StringBuilder("altitudeSeaLevel.init,");
        message.append(System.currentTimeMillis());
        ElevationLog.log(message.toString());
    }

    /**
     * Values below -418 are ignored but still logged; a sensor that is already CALIBRATED keeps
     * its old offset, because offsets are only derived when a reading arrives in NOT_CALIBRATED.
     */
    public final void forceSeaLevelAltitude(double altitude) {
        ElevationLog.log("altitudeSeaLevel.forceCalibrationSeaLevelAltitude," + altitude);
        if (altitude >= -418.0) {
            this.barometerSensor.setSeaLevelAltitude(altitude);
            this.gpsSensor.setSeaLevelAltitude(altitude);
        }
    }

    public final void updateGpsAltitude(double altitude) {
        this.gpsSensor.updateFromGps(altitude);
    }

    /**
     * Consults only the active sensor: with the barometer switch on, a calibrated GPS still yields
     * false.
     */
    public final boolean isAnyCalibrated() {
        if (this.barometerSensor.calibrationSwitch) {
            return this.barometerSensor.calibrationState == CalibrationState.CALIBRATED;
        }
        return this.gpsSensor.calibrationState == CalibrationState.CALIBRATED;
    }

    /**
     * Unlike isAnyCalibrated, this also counts UNABLE_TO_CALIBRATE, so it answers whether
     * calibration of the active sensor has ended either way.
     */
    public final boolean isCalibrated() {
        if (this.barometerSensor.calibrationSwitch) {
            CalibrationState barometerState = this.barometerSensor.calibrationState;
            if (barometerState == CalibrationState.CALIBRATED || barometerState == CalibrationState.UNABLE_TO_CALIBRATE) {
                return true;
            }
            return false;
        }
        CalibrationState gpsState = this.gpsSensor.calibrationState;
        if (gpsState == CalibrationState.CALIBRATED || gpsState == CalibrationState.UNABLE_TO_CALIBRATE) {
            return true;
        }
        return false;
    }

    /**
     * Also requires a nonzero calibrated altitude: a raw 500 with offset 500 gives 0.0 and returns
     * false even when CALIBRATED.
     */
    public final boolean isBarometerCalibrated() {
        return this.barometerSensor.calibrationSwitch && this.barometerSensor.getCalibratedAltitude() != 0.0 && this.barometerSensor.calibrationState == CalibrationState.CALIBRATED;
    }

    public final boolean isGpsCalibrated() {
        return this.gpsSensor.calibrationSwitch && this.gpsSensor.getCalibratedAltitude() != 0.0 && this.gpsSensor.calibrationState == CalibrationState.CALIBRATED;
    }

    /**
     * Clears both calibrators and both sensors, then clears calibrationFinished last, which opens
     * a new round.
     */
    public final void reset() {
        Disposable subscription = this.calibrationSubscription;
        if (subscription != null) {
            subscription.dispose();
        }
        this.nmeaCalibrator.stopCalibration();
        AltitudeCalibrator nmea = this.nmeaCalibrator;
        nmea.state = CalibrationState.NOT_CALIBRATED;
        nmea.seaLevelAltitude = 0.0;
        nmea.restarts = 0;
        this.demCalibrator.reset();
        // DemCalibrator.reset() keeps a CALIBRATED state, so these direct assignments are what
        // force it back to NOT_CALIBRATED; they bypass setState and so write no log entry.
        DemCalibrator dem = this.demCalibrator;
        dem.state = CalibrationState.NOT_CALIBRATED;
        dem.seaLevelAltitude = 0.0;
        dem.restarts = 0;
        this.barometerSensor.onFailure();
        this.gpsSensor.onFailure();
        this.calibrationFinished.set(false);
    }

    /**
     * The numeric and boolean fields are read at call time, but the four sensor and calibrator
     * fields are the live shared objects. gpsAltitude is the raw reading, 0.0 while the GPS switch
     * is off; barometerCalibrated copies the switch rather than the state; nmeaRegistered means
     * the NMEA calibrator is CALIBRATING.
     */
    public final AltitudeState getState() {
        AltitudeState altitudeState = new AltitudeState();
        altitudeState.barometerAltitudeSensor = this.barometerSensor;
        altitudeState.gpsAltitudeSensor = this.gpsSensor;
        altitudeState.demCalibrator = this.demCalibrator;
        altitudeState.nmeaCalibrator = this.nmeaCalibrator;
        altitudeState.barometerAltitude = this.barometerSensor.getCalibratedAltitude();
        altitudeState.gpsAltitude = this.gpsSensor.getRawAltitude();
        altitudeState.nmeaAltitude = this.nmeaCalibrator.seaLevelAltitude;
        altitudeState.seaLevelAltitude = getSeaLevelAltitude();
        altitudeState.barometerRegistered = this.barometerSensor.registered;
        altitudeState.nmeaRegistered = this.nmeaCalibrator.state == CalibrationState.CALIBRATING;
        altitudeState.gpsOffset = this.gpsSensor.calibrationOffset;
        altitudeState.barometerOffset = this.barometerSensor.calibrationOffset;
        altitudeState.barometerCalibrated = this.barometerSensor.calibrationSwitch;
        altitudeState.gpsCalibrated = isGpsCalibrated();
        CalibrationState calibrationState = this.nmeaCalibrator.state;
        altitudeState.calibrating = calibrationState == CalibrationState.CALIBRATING || calibrationState == CalibrationState.CALIBRATED;
        return altitudeState;
    }

    /* Returns Double.MIN_VALUE while the active sensor is not calibrated; values are never below -418. */
    public final Double getSeaLevelAltitude() {
        Double altitude;
        // Double.MIN_VALUE is the smallest positive double, not a negative one, so the clamp below
        // passes it through unchanged.
        if (this.barometerSensor.calibrationSwitch) {
            if (this.barometerSensor.calibrationState != CalibrationState.CALIBRATED) {
                altitude = Double.MIN_VALUE;
            } else {
                altitude = Double.valueOf(this.barometerSensor.getCalibratedAltitude());
            }
        } else {
            if (this.gpsSensor.calibrationState != CalibrationState.CALIBRATED) {
                altitude = Double.MIN_VALUE;
            } else {
                altitude = Double.valueOf(this.gpsSensor.getCalibratedAltitude());
            }
        }
        // Clamps to the floor: a calibrated -500.0 is returned as -418.0, while 120.5 passes as
        // is.
        return (altitude == null || altitude.doubleValue() >= -418.0) ? altitude : Double.valueOf(-418.0);
    }
}
