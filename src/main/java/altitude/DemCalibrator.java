/*
 * DEM reference calibrator: on success or failure it updates its own state, logs, then forwards
 * the result to its callback.
 */
package altitude;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DemCalibrator extends CalibratorBase {
    public AtomicBoolean started = new AtomicBoolean();

    @Override
    public final void onFailure() {
        logEvent("calibration.success,false");
        setState(CalibrationState.UNABLE_TO_CALIBRATE);
        this.callback.onFailure();
    }

    @Override
    public final void onSuccess() {
        logEvent("calibration.success,true");
        setState(CalibrationState.CALIBRATED);
        // The manager's callback reads seaLevelAltitude right after this, so the value must be
        // stored before onSuccess is called.
        logEvent("referenceAltitude," + this.seaLevelAltitude);
        this.callback.onSuccess();
    }

    public DemCalibrator(CalibrationCallback calibrationCallback) {
        super(calibrationCallback);
        this.type = CalibratorType.DEM;
    }

    /**
     * Keeps a CALIBRATED result; any other state returns to NOT_CALIBRATED.
     */
    public final void reset() {
        this.started.set(false);
        if (this.state != CalibrationState.CALIBRATED) {
            setState(CalibrationState.NOT_CALIBRATED);
        }
    }
}
