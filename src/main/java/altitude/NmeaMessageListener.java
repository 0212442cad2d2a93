/*
 * Adapter for OnNmeaMessageListener, the newer Android NMEA callback, whose arguments come in
 * reverse order; it forwards the sentence and ignores the timestamp.
 */
package altitude;

import android.location.OnNmeaMessageListener;

public final class NmeaMessageListener implements OnNmeaMessageListener {
    public final AltitudeCalibrator calibrator;

    public NmeaMessageListener(AltitudeCalibrator altitudeCalibrator) {
        this.calibrator = altitudeCalibrator;
    }

    @Override
    public final void onNmeaMessage(String message, long timestamp) {
        this.calibrator.parseNmeaSentence(message);
    }
}
