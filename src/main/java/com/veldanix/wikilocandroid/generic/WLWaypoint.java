/*
 * Holds one waypoint of a trail: local id, pictogram, name, coordinates, server id and a
 * fromShadow flag. Besides plain accessors, it converts its position into a new WLGpsPosition, an
 * android Location, or integer micro-degrees.
 */
package com.veldanix.wikilocandroid.generic;

import android.location.Location;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A trail waypoint. Gson maps picto to "act", coordinates to "lat", "lng" and "alt", and veldanixId
 * to "id". waypointId is the local id and is not mapped to "id".
 */
public class WLWaypoint {
	
	private long waypointId;
	@SerializedName("act") private int picto;
	private String name;
	@SerializedName("lat") private double latitude;
    @SerializedName("lng") private double longitude;
    @SerializedName("alt") private double altitude;
    @SerializedName("id") private long veldanixId;
    private boolean fromShadow;
    
    @SerializedName("photos") private List<Integer> photoIds;
    
    /**
     * waypointId and picto keep Java's default of 0, and photoIds stays null unless Gson fills it
     * from JSON.
     */
    public WLWaypoint () {
    	this.name = null;
    	this.latitude = 0;
        this.longitude = 0;
        this.altitude = 0;
        this.veldanixId = 0;
        this.fromShadow = false;
    	Log.v("Veldanix", "new waypoint");
    }
    
    public List<Integer> getPhotoIds() {
		return photoIds;
	}
    
    /**
     * Returns a new object on each call, so changing it does not move the waypoint.
     */
    public WLGpsPosition position() {
    	Log.v("Veldanix", "get waypoint position");
        WLGpsPosition p = new WLGpsPosition();
        p.setLatitude(latitude);
        p.setLongitude(longitude);
        p.setAltitude(altitude);
        return p;
    }
	
	public long getWaypointId() {
		return waypointId;
	}
	public void setWaypointId(long waypointId) {
		this.waypointId = waypointId;
	}
	public int getPicto() {
		return picto;
	}
	public void setPicto(int picto) {
		this.picto = picto;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	/**
	 * Scales to micro-degrees and truncates toward zero: 41.5 gives 41500000 and -0.25 gives
	 * -250000.
	 */
	public int getLatitudeE6() {
		return (int)(getLatitude()*1E6);
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public int getLongitudeE6() {
    	return (int)(getLongitude()*1E6);	
    }

	public double getAltitude() {
		return altitude;
	}
	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}
	
	
	public long getVeldanixId() {
		return veldanixId;
	}

	public void setVeldanixId(long veldanixId) {
		this.veldanixId = veldanixId;
	}
	
	
	public boolean getFromShadow() {
		return fromShadow;
	}

	public void setFromShadow(boolean fromShadow) {
		this.fromShadow = fromShadow;
	}

	/**
	 * Altitude is not copied into the Location; position() carries it when it is needed.
	 */
	public Location getLocation () {
		Location loc = new Location("waypoint location");
		loc.setLatitude(getLatitude());
		loc.setLongitude(getLongitude());
		return loc;
	
	}
	
	@Override
	public String toString() {
		// Ends with a semicolon and a newline, so waypoints concatenated into one log line print
		// one per line.
		return "[WLWaypoint - id: " + waypointId + ", picto: " + picto + ", name: " + name + ", lat: " + latitude + ", lng: " + longitude + ", alt: " + altitude + ", veldanixId: " + veldanixId + ", shadow: " + fromShadow + "];\n";
	}
	
}
