package com.veldanix.dtomobile;

public interface Ilocation extends Icoordinate {

    double getAltitude();

    void setAltitude(double altitude);

    long getTimeStamp();
}
