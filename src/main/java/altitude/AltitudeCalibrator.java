package altitude;

import android.location.GpsStatus;
import android.location.LocationManager;

import java.lang.reflect.Method;

/**
 * NMEA reference calibrator: takes the sea-level altitude from the first GGA sentence that carries
 * one (field 9, metres above mean sea level) and reports it through callback.
 */
public final class AltitudeCalibrator extends CalibratorBase {
    /**
     * LocationManager.addNmeaListener(GpsStatus.NmeaListener), looked up by reflection because newer
     * platforms no longer have it; null there.
     */
    public static final Method addNmeaListenerMethod = findAddNmeaListenerMethod();

    public AltitudeCalibrator(CalibrationCallback calibrationCallback) {
        super(calibrationCallback);
        this.type = CalibratorType.NMEA;
    }

    private static Method findAddNmeaListenerMethod() {
        try {
            return LocationManager.class.getMethod("addNmeaListener", GpsStatus.NmeaListener.class);
        } catch (NoSuchMethodException | RuntimeException e) {
            return null;
        }
    }

    public final void parseNmeaSentence(String message) {
        if (this.state == CalibrationState.CALIBRATED) {
            return;
        }
        NmeaSentence sentence = new NmeaSentence(message);
        if (!sentence.isGga()) {
            return;
        }
        Double altitude = sentence.extractPart(9, NmeaDoubleParser.INSTANCE);
        if (altitude != null && altitude != 0.0) {
            this.seaLevelAltitude = altitude;
            onSuccess();
        }
    }

    public final void stopCalibration() {
        logEvent("stopCalibration");
        if (this.state == CalibrationState.CALIBRATING) {
            setState(CalibrationState.NOT_CALIBRATED);
        }
    }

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
        logEvent("referenceAltitude," + this.seaLevelAltitude);
        this.callback.onSuccess();
    }
}
