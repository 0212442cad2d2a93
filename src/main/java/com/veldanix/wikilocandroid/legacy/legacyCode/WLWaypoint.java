/*
 * Holds one waypoint's local id, pictogram code, name, coordinates and server id. Gson maps picto
 * to "act" and the coordinates to "lat", "lng" and "alt". The waypoint converts itself to an
 * Android Location or a WLGpsPosition, and it also gives its coordinates as E6 integers.
 */
package com.veldanix.wikilocandroid.legacy.legacyCode;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WLWaypoint {
	
	/**
	 * This id is separate from veldanixId and has no Gson annotation; toString prints it as the
	 * id.
	 */
	private long waypointId;

	@SerializedName("act")
	private int picto;
	private String name = null;
	@SerializedName("lat")
	private double latitude = 0;
	@SerializedName("lng")
	private double longitude = 0;
	@SerializedName("alt")
	private double altitude = 0;
	
	/**
	 * Stays 0 until uploaded. WLTrail.uploadedToVeldanix treats any value of 0 or less as not
	 * uploaded.
	 */
	@SerializedName("id")
	private long veldanixId = 0;
	private boolean fromShadow = false;

    @SerializedName("photos")
	private List<Integer> photoIds;

	
	/**
	 * The Location carries only latitude and longitude and leaves altitude unset, unlike
	 * position(), which copies all three.
	 */
	public Location getLocation() {
		Location location = new Location("waypoint location");
		location.setLatitude(getLatitude());
		location.setLongitude(getLongitude());
		return location;
	}
	
	public WLGpsPosition position() {
		WLGpsPosition position = new WLGpsPosition();
		position.setLatitude(latitude);
		position.setLongitude(longitude);
		position.setAltitude(altitude);
		return position;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder()
		.append("[WLWaypoint - id: ").append(this.waypointId)
		.append(", picto: ").append(this.picto)
		.append(", name: ").append(this.name)
		.append(", lat: ").append(this.latitude)
		.append(", lng: ").append(this.longitude)
		.append(", alt: ").append(this.altitude)
		.append(", veldanixId: ").append(this.veldanixId)
		.append(", shadow: ").append(this.fromShadow)
		.append("];\n");
		return sb.toString();
	}

	
	public double getAltitude() {
		return altitude;
	}

	public boolean getFromShadow() {
		return fromShadow;
	}
	
	public double getLatitude() {
		return latitude;
	}

	/**
	 * Multiplies by one million and truncates toward zero, so 41.3851234 gives 41385123 and
	 * -2.1734567 gives -2173456. Latitudes of ±90 degrees give at most ±90,000,000, which fits in
	 * an int.
	 */
	public int getLatitudeE6() {
		return (int)(getLatitude() * 1E6);
	}

	
	public double getLongitude() {
		return longitude;
	}

	/**
	 * Uses the same truncation as getLatitudeE6; ±180 degrees gives at most ±180,000,000, which
	 * still fits in an int.
	 */
	public int getLongitudeE6() {
		return (int)(getLongitude() * 1E6);
	}

	public String getName() {
		return name;
	}

	/**
	 * Gson fills this from the JSON key "photos". There is no setter, so a waypoint built by its
	 * constructor returns null.
	 */
	public List<Integer> getPhotoIds() {
		return photoIds;
	}

	public int getPicto() {
		return picto;
	}

	public long getWaypointId() {
		return waypointId;
	}

	public long getVeldanixId() {
		return veldanixId;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}
	
	public void setFromShadow(boolean value) {
		this.fromShadow = value;
	}

	
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPicto(int picto) {
		this.picto = picto;
	}

	public void setWaypointId(long waypointId) {
		this.waypointId = waypointId;
	}
	
	public void setVeldanixId(long veldanixId) {
		this.veldanixId = veldanixId;
	}
}
