/*
 * Adapter for the older GpsStatus.NmeaListener API that passes each NMEA sentence to the
 * calibrator and drops the timestamp.
 */
package altitude;

import android.location.GpsStatus;

public final class GpsNmeaListener implements GpsStatus.NmeaListener {
    public final AltitudeCalibrator calibrator;

    public GpsNmeaListener(AltitudeCalibrator altitudeCalibrator) {
        this.calibrator = altitudeCalibrator;
    }

    @Override
    public final void onNmeaReceived(long timestamp, String message) {
        this.calibrator.parseNmeaSentence(message);
    }
}
