/*
 * Shared base for barometer and GPS altitude sources. Subclasses write rawAltitude and the manager
 * writes seaLevelAltitude; onSuccess turns that pair into a fixed offset, which
 * getCalibratedAltitude subtracts from later readings. calibrationSwitch gates both getters, which
 * return 0.0 while it is off.
 */
package altitude;

import altitude.CalibratorBase.CalibrationState;
import app.recording.ElevationLog;

public abstract class AltitudeSensor {
    public boolean available = false;
    public double calibrationOffset = 0.0;
    public CalibrationState calibrationState = CalibrationState.NOT_CALIBRATED;
    public boolean calibrationSwitch = false;
    public double rawAltitude = 0.0;
    public double seaLevelAltitude = 0.0;
    public SENSOR_TYPE type;

    public enum SENSOR_TYPE {
        GPS,
        BARO
    }

    /**
     * Example: calibrating with a raw 520 against a sea level of 500 gives offset 20, so a later
     * raw 530 reads 510.
     */
    public final double getCalibratedAltitude() {
        if (calibrationSwitch && calibrationState == CalibrationState.CALIBRATED) {
            return rawAltitude - calibrationOffset;
        }
        return 0.0;
    }

    public final double getRawAltitude() {
        if (calibrationSwitch) {
            return rawAltitude;
        }
        return 0.0;
    }

    /* Derives the offset between the measured altitude and the reference sea-level altitude once both are known. */
    public final void onSuccess() {
        if (calibrationSwitch) {
            double raw = rawAltitude;
            // A zero in either value counts as unknown: nothing changes, the state stays as it
            // was, and the caller retries on its next reading.
            if (!(raw == 0.0 || seaLevelAltitude == 0.0)) {
                calibrationOffset = raw - seaLevelAltitude;
                logEvent("mCalibrationOffset," + calibrationOffset);
                setState(CalibrationState.CALIBRATED);
            }
        }
    }

    public void onFailure() {
        calibrationOffset = 0.0;
        rawAltitude = 0.0;
        seaLevelAltitude = 0.0;
        calibrationState = CalibrationState.NOT_CALIBRATED;
    }

    public final void setState(CalibrationState state) {
        this.calibrationState = state;
        logEvent("calibrationState," + calibrationState);
    }

    public final void setSeaLevelAltitude(double altitude) {
        this.seaLevelAltitude = altitude;
        logEvent("altitudeSeaLevel," + altitude);
    }

    public final void logEvent(String event) {
        StringBuilder message = new StringBuilder("ap.");
        // Uses the first letter of the type, so entries read like "ap.G.a,512.0"; type must be set
        // before the first call or this throws NullPointerException.
        message.append(this.type.name().charAt(0));
        message.append(".");
        message.append(event);
        ElevationLog.log(message.toString());
    }
}
