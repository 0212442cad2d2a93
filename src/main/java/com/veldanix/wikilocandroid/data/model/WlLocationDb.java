/*
 * Stores one location fix (latitude, longitude, altitude and a timestamp) as a Realm object with
 * no primary key, and exposes it through the Icoordinate and Ilocation interfaces. setValuesFrom
 * copies a WlLocation into an existing instance field by field. Getters and setters go through the
 * realmGet$ and realmSet$ accessors so a Realm proxy can serve the stored values.
 */
package com.veldanix.wikilocandroid.data.model;

import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.dtomobile.Ilocation;
import com.veldanix.dtomobile.WlLocation;

import io.realm.RealmObject;
import io.realm.com_veldanix_wikilocandroid_data_model_WlLocationDbRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class WlLocationDb
        extends RealmObject
        implements Icoordinate,
        Ilocation,
        com_veldanix_wikilocandroid_data_model_WlLocationDbRealmProxyInterface {

    public double latitude;

    public double longitude;

    public double altitude;

    /**
     * No unit or epoch is fixed here; setValuesFrom copies WlLocation.getTimeStamp into it
     * unchanged.
     */
    public long timeStamp;

    @Override
    public double getLatitude() {
        return this.realmGet$latitude();
    }

    @Override
    public void setLatitude(double latitude) {
        this.realmSet$latitude(latitude);
    }

    @Override
    public double getLongitude() {
        return this.realmGet$longitude();
    }

    @Override
    public void setLongitude(double longitude) {
        this.realmSet$longitude(longitude);
    }

    @Override
    public double getAltitude() {
        return this.realmGet$altitude();
    }

    @Override
    public void setAltitude(double altitude) {
        this.realmSet$altitude(altitude);
    }

    @Override
    public long getTimeStamp() {
        return this.realmGet$timeStamp();
    }

    public void setTimeStamp(long l) {
        this.realmSet$timeStamp(l);
    }

    public static void setValuesFrom(WlLocationDb result, WlLocation location) {
        // Writes through the setters so that a managed result updates its row, which for a managed
        // result must happen inside a Realm write transaction; neither argument may be null.
        result.setLatitude(location.getLatitude());
        result.setLongitude(location.getLongitude());
        result.setAltitude(location.getAltitude());
        result.setTimeStamp(location.getTimeStamp());
    }

    //<editor-fold desc="Realm">
    public WlLocationDb() {
        // Only a Realm proxy gets its object context injected; an instance made with new stays
        // unmanaged.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public double realmGet$latitude() {
        // The accessors from here to the end back the getters and setters above; on a plain
        // instance they use the fields directly, and a Realm proxy overrides them.
        return latitude;
    }

    @Override
    public void realmSet$latitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public void realmSet$longitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public double realmGet$altitude() {
        return altitude;
    }

    @Override
    public void realmSet$altitude(double altitude) {
        this.altitude = altitude;
    }

    @Override
    public long realmGet$timeStamp() {
        return timeStamp;
    }

    @Override
    public void realmSet$timeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
    //</editor-fold>
}
