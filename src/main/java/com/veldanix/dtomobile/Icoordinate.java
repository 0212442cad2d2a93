package com.veldanix.dtomobile;

public interface Icoordinate {

    double getLatitude();

    void setLatitude(double latitude);

    double getLongitude();

    void setLongitude(double longitude);
}
