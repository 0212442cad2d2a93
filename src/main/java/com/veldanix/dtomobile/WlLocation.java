package com.veldanix.dtomobile;

public class WlLocation extends WlCoordinate implements Ilocation {

    private double altitude;
    private long timeStamp;

    public WlLocation() {
    }

    public WlLocation(double latitude, double longitude, double altitude, long timeStamp) {
        super(latitude, longitude);
        this.altitude = altitude;
        this.timeStamp = timeStamp;
    }

    @Override
    public double getAltitude() {
        return altitude;
    }

    @Override
    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        WlLocation that = (WlLocation) o;
        return Double.compare(altitude, that.altitude) == 0 && timeStamp == that.timeStamp;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * super.hashCode() + Double.hashCode(altitude)) + Long.hashCode(timeStamp);
    }
}
