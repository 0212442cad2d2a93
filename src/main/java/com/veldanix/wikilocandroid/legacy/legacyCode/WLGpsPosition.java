/*
 * Stores one GPS fix: latitude, longitude, altitude, an optional timestamp and a long distance
 * field that starts at 0. Its methods turn the fix into Android Location or maps LatLng objects,
 * give it as text, or measure the metres to another fix through GeoUtils.
 */
package com.veldanix.wikilocandroid.legacy.legacyCode;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;
import java.util.Date;

import geo.GeoUtils;

public class WLGpsPosition {

    private static long DISTANCE_UNDEFINED = -1;

    private double lat;
    private double lng;
    private double alt;
    private Date date;
    /**
     * The field starts at -1, but the constructor sets it to 0 straight away.
     */
    private long accumDistance = DISTANCE_UNDEFINED;
    
    public WLGpsPosition() {
    	// Each new fix is stamped with the current time; parsers such as setCoordsFromStr
    	// overwrite it or set it to null.
    	setDate(new Date());
    	setAccumDistance(0);
    }

    public Location getLocation(String providerName){
        Location loc = new Location(providerName);
        loc.setLongitude(getLongitude());
        loc.setLatitude(getLatitude());
        return loc;
    }

    public String getStrCoords() {
        // Rounds to at most four decimals, with latitude first; for example 41.123456 becomes
        // "41.1235". DecimalFormat uses the default locale's separators.
        DecimalFormat df = new DecimalFormat("#.####");
        return df.format(this.getLatitude()) + " " + df.format(this.getLongitude());
    }

    @Override
    public String toString() {
        return "[lat: " + this.lat + ", lng: " + this.lng + ", alt: " + this.alt + ", date: " + this.date + ", accumDist: " + this.accumDistance + "]" + ";\n";
    }
    
    // distance to other point in meters
    public float distanceTo(WLGpsPosition p) {

        // The Location objects are built only so that their coordinates can be read back, and the
        // double result from GeoUtils is narrowed to float.
        double r = GeoUtils.distanceBetweenPoints(
                this.getLocation("origin").getLatitude(),
                this.getLocation("origin").getLongitude(),
                p.getLocation("destination").getLatitude(),
                p.getLocation("destination").getLongitude()
        );

        return (float)r;
    }

    //////////////////////////////////////////////////
    // Getters and Setters
    //////////////////////////////////////////////////

    public long getAccumDistance() {
        return accumDistance;
    }
    
    public double getAltitude() {
        return alt;
    }

    public Date getDate() {
        return date;
    }

    public LatLng getLatLng(){
        return new LatLng(getLatitude(), getLongitude());
    }

    public double getLatitude() {
        return lat;
    }

    public int getLatitudeE6() {
        // Scales to millionths and truncates toward zero: 41.123456 gives 41123456.
        return (int) (getLatitude() * 1E6);
    }

    public double getLongitude() {
        return lng;
    }

    public int getLongitudeE6() {
        return (int) (getLongitude() * 1E6);
    }
    
    public void setAccumDistance(long accumDistance) {
    	this.accumDistance = accumDistance;
    }
    
    public void setAltitude(double alt) {
        this.alt = alt;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setLatitude(double lat) {
        this.lat = lat;
    }

    public void setLongitude(double lng) {
        this.lng = lng;
    }

}
