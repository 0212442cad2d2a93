package altitude;

/**
 * Snapshot filled by AltitudeCalibrationManager.getState(). The sensor and calibrator fields point
 * to the live objects.
 */
public final class AltitudeState {
    public BarometerAltitudeSensor barometerAltitudeSensor;
    public GpsAltitudeSensor gpsAltitudeSensor;
    public AltitudeCalibrator nmeaCalibrator;
    public DemCalibrator demCalibrator;
    public double barometerAltitude;
    public double barometerOffset;
    public double gpsOffset;
    public double gpsAltitude;
    public boolean calibrating;
    public boolean barometerCalibrated;
    public boolean gpsCalibrated;
}
