/*
 * Common state for reference calibrators: a type used in log lines, the current state, the derived
 * seaLevelAltitude, a restart count, and the downstream callback to notify. It implements
 * CalibrationCallback itself, so a subclass receives results and forwards them.
 */
package altitude;

import app.recording.ElevationLog;

public abstract class CalibratorBase implements CalibrationCallback {
    public CalibrationCallback callback;
    public int restarts = 0;
    public double seaLevelAltitude = 0.0;
    public CalibrationState state;
    public CalibratorType type;

    public enum CalibratorType {
        NMEA,
        DEM
    }

    public enum CalibrationState {
        UNABLE_TO_CALIBRATE,
        NOT_CALIBRATED,
        CALIBRATING,
        CALIBRATED
    }

    public final void logEvent(String event) {
        StringBuilder message = new StringBuilder("referenceCalibrator.");
        // type must be set by the subclass constructor before any log call, otherwise this throws.
        message.append(this.type.name());
        message.append(".");
        message.append(event);
        ElevationLog.log(message.toString());
    }

    public final void setState(CalibrationState calibrationState) {
        this.state = calibrationState;
        logEvent("calibrationState," + calibrationState);
    }

    public CalibratorBase(CalibrationCallback calibrationCallback) {
        this.callback = calibrationCallback;
        this.state = CalibrationState.NOT_CALIBRATED;
    }
}
