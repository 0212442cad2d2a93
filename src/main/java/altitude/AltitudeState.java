/*
 * Plain holder filled by AltitudeCalibrationManager.getState(); the sensor and calibrator fields
 * point at live objects, and the rest are values copied when it was built.
 */
package altitude;

public final class AltitudeState {
    public BarometerAltitudeSensor barometerAltitudeSensor;
    public GpsAltitudeSensor gpsAltitudeSensor;
    public AltitudeCalibrator nmeaCalibrator;
    public DemCalibrator demCalibrator;
    public double barometerAltitude;
    public double barometerOffset;
    public double gpsOffset;
    public double gpsAltitude;
    public double nmeaAltitude;
    public Double seaLevelAltitude;
    public boolean barometerRegistered;
    public boolean nmeaRegistered;
    public boolean calibrating;
    public boolean barometerCalibrated;
    public boolean gpsCalibrated;
}
