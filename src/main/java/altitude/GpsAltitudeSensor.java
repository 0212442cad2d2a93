/*
 * GPS altitude source, enabled from construction; each fix becomes rawAltitude and, while
 * NOT_CALIBRATED, triggers a calibration attempt.
 */
package altitude;

import altitude.CalibratorBase.CalibrationState;

public final class GpsAltitudeSensor extends AltitudeSensor {
    public GpsAltitudeSensor() {
        this.type = AltitudeSensor.SENSOR_TYPE.GPS;
        onFailure();
        this.available = true;
        this.calibrationSwitch = true;
    }

    public final void updateFromGps(double altitude) {
        this.rawAltitude = altitude;
        logEvent("a," + altitude);
        // Runs on every fix until calibrated, because onSuccess leaves the state unchanged while
        // either altitude is 0.0.
        if (this.calibrationState == CalibrationState.NOT_CALIBRATED) {
            onSuccess();
        }
    }
}
