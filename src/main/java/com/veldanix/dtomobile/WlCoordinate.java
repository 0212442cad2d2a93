package com.veldanix.dtomobile;

import java.io.Serializable;

public class WlCoordinate implements Icoordinate, Serializable {

    private double latitude;
    private double longitude;

    public WlCoordinate() {
    }

    public WlCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "WlCoordinate{latitude=" + latitude + ", longitude=" + longitude + '}';
    }
}
