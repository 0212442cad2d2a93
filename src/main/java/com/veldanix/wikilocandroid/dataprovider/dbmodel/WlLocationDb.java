/*
 * Realm-backed record of one recorded point: altitude, latitude and longitude as doubles plus a
 * long timestamp. The public getters and setters of the coordinate and location interfaces never
 * touch the fields directly but go through the realmGet$/realmSet$ accessors. setValuesFrom fills
 * a record from a WlLocation by calling those setters, and the parcel wrapper restores one the
 * same way.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.dtomobile.Ilocation;
import com.veldanix.dtomobile.WlLocation;

import io.realm.RealmObject;
import io.realm.qa;

public class WlLocationDb extends RealmObject implements Icoordinate, Ilocation, qa {

	/**
	 * The accessors below read and write these fields directly; the public getters and setters use
	 * only the accessors.
	 */
	protected double altitude;
    protected double latitude;
    protected double longitude;
    protected long timeStamp;

    // db accessors

    @Override
    public double realmGet$altitude() {
        return this.altitude;
    }

    @Override
    public double realmGet$latitude() {
        return this.latitude;
    }

    @Override
    public double realmGet$longitude() {
        return this.longitude;
    }

    @Override
    public long realmGet$timeStamp() {
        return this.timeStamp;
    }

    @Override
    public void realmSet$altitude(double value) {
        this.altitude = value;
    }

    @Override
    public void realmSet$latitude(double value) {
        this.latitude = value;
    }

    @Override
    public void realmSet$longitude(double value) {
        this.longitude = value;
    }

    @Override
    public void realmSet$timeStamp(long value) {
        this.timeStamp = value;
    }




    /**
     * Copies all four values from the DTO through the setters, so they take the same realmSet$
     * path as every other write; neither argument is checked for null.
     */
    public static void setValuesFrom(WlLocationDb to,
                                     WlLocation from) {
        to.setLatitude(from.getLatitude());
        to.setLongitude(from.getLongitude());
        to.setAltitude(from.getAltitude());
        to.setTimeStamp(from.getTimeStamp());
    }

    // ilocation, icoordinate getters / setters

    @Override
    public double getAltitude() {
        // Going through realmGet$ rather than the field lets a subclass that overrides the
        // accessor supply the value.
        return this.realmGet$altitude();
    }

    @Override
    public double getLatitude() {
        return this.realmGet$latitude();
    }

    @Override
    public double getLongitude() {
        return this.realmGet$longitude();
    }

    @Override
    public long getTimeStamp() {
        return this.realmGet$timeStamp();
    }

    @Override
    public void setAltitude(double altitude) {
        this.realmSet$altitude(altitude);
    }

    @Override
    public void setLatitude(double latitude) {
        this.realmSet$latitude(latitude);
    }

    @Override
    public void setLongitude(double longitude) {
        this.realmSet$longitude(longitude);
    }

    /**
     * Called by setValuesFrom and by the parcel reader to restore the timestamp.
     */
    public void setTimeStamp(long timeStamp) {
        this.realmSet$timeStamp(timeStamp);
    }
}
