/*
 * Stores one point as latitude, longitude and altitude doubles plus a long timestamp, exposed
 * through the Icoordinate and Ilocation accessors. Every public getter and setter forwards to a
 * realmGet$ or realmSet$ method that reads or writes the matching public field, so a subclass that
 * overrides those methods takes over storage. setValuesFrom copies all four values from a
 * WlLocation into an existing instance, and WlLocationDb$$Parcelable writes and reads the same
 * four values.
 */
package com.veldanix.wikilocandroid.dataprovider.model;

import c0.b.j0_2;
import c0.b.o1;
import c0.b.r1.m;

import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.dtomobile.Ilocation;
import com.veldanix.dtomobile.WlLocation;

@SuppressWarnings({"unused"})
public class WlLocationDb extends j0_2 implements Icoordinate, Ilocation, o1 {
    // fields

    public double latitude;
    public double longitude;
    public double altitude;
    public long timeStamp;

    // constructors

    public WlLocationDb() {
        // realm proxy initialization
        if (this instanceof m) {
            ((m) this).b();
        }
    }

    // Overwrites all four values of db in place through its setters; the caller must pass an
    // existing instance, because nothing is created or returned.
    public static void setValuesFrom(WlLocationDb db, WlLocation dtoMobile){
        db.setLatitude(dtoMobile.getLatitude());
        db.setLongitude(dtoMobile.getLongitude());
        db.setAltitude(dtoMobile.getAltitude());
        db.setTimeStamp(dtoMobile.getTimeStamp());
    }

    // implements

    @Override
    public double getAltitude() {
        return realmGet$altitude();
    }

    @Override
    public double getLatitude() {
        return realmGet$latitude();
    }

    @Override
    public double getLongitude() {
        return realmGet$longitude();
    }

    @Override
    public long getTimeStamp() {
        return realmGet$timeStamp();
    }

    @Override
    public void setAltitude(double altitude) {
        realmSet$altitude(altitude);
    }

    @Override
    public void setLatitude(double latitude) {
        realmSet$latitude(latitude);
    }

    @Override
    public void setLongitude(double longitude) {
        realmSet$longitude(longitude);
    }

    public void setTimeStamp(long timeStamp) {
        realmSet$timeStamp(timeStamp);
    }

    // realm getters setters

    @Override
    public double realmGet$altitude() {
        // Plain field reads and writes; unset values default to 0.0 for the doubles and 0L for
        // timeStamp.
        return altitude;
    }

    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public long realmGet$timeStamp() {
        return timeStamp;
    }

    @Override
    public void realmSet$altitude(double altitude) {
        this.altitude = altitude;
    }

    @Override
    public void realmSet$latitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void realmSet$longitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void realmSet$timeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
