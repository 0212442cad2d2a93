package altitude;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The NMEA calibrator takes the sea-level altitude from the first GGA sentence carrying one. */
@RunWith(RobolectricTestRunner.class)
public class AltitudeCalibratorTest {

    @Test
    public void onlyAGgaWithAnAltitudeCalibratesAndOnlyOnce() {
        final int[] successes = {0};
        AltitudeCalibrator calibrator = new AltitudeCalibrator(new CalibrationCallback() {
            @Override public void onSuccess() { successes[0]++; }
            @Override public void onFailure() { }
        });
        calibrator.setState(CalibratorBase.CalibrationState.CALIBRATING);

        // not a GGA, a GGA without altitude, a GGA with altitude 0: nothing
        calibrator.parseNmeaSentence("$GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W*6A");
        calibrator.parseNmeaSentence("$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,,M,46.9,M,,*47");
        calibrator.parseNmeaSentence("$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,0.0,M,46.9,M,,*47");
        calibrator.parseNmeaSentence("");
        assertEquals(CalibratorBase.CalibrationState.CALIBRATING, calibrator.state);
        assertEquals(0, successes[0]);

        // field 9 of a GGA (any talker) is the altitude above sea level
        calibrator.parseNmeaSentence("$GNGGA,123520,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47");
        assertEquals(CalibratorBase.CalibrationState.CALIBRATED, calibrator.state);
        assertEquals(545.4, calibrator.seaLevelAltitude, 1e-9);
        assertEquals(1, successes[0]);

        // once calibrated, later sentences change nothing
        calibrator.parseNmeaSentence("$GPGGA,123521,4807.038,N,01131.000,E,1,08,0.9,600.0,M,46.9,M,,*47");
        assertEquals(545.4, calibrator.seaLevelAltitude, 1e-9);
        assertEquals(1, successes[0]);

        // stopping leaves a calibrated state alone, and only turns CALIBRATING back to NOT_CALIBRATED
        calibrator.stopCalibration();
        assertEquals(CalibratorBase.CalibrationState.CALIBRATED, calibrator.state);
        AltitudeCalibrator other = new AltitudeCalibrator(calibrator);
        other.setState(CalibratorBase.CalibrationState.CALIBRATING);
        other.stopCalibration();
        assertEquals(CalibratorBase.CalibrationState.NOT_CALIBRATED, other.state);
    }
}
