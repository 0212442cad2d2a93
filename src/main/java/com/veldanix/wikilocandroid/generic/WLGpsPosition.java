/*
 * Holds one GPS fix: latitude, longitude, altitude, a timestamp and an accumulated distance. It
 * converts the fix to an Android Location, a Maps LatLng, integer microdegrees or short text.
 * distanceTo builds a Location for each end and passes both to Utils.distanceTo.
 */
package com.veldanix.wikilocandroid.generic;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.veldanix.wikilocandroid.Utils;

import java.text.DecimalFormat;
import java.util.Date;

public class WLGpsPosition {

	private double lat;
	private double lng;
	private double alt;
	private Date date;
	private static long DISTANCE_UNDEFINED = -1;
	
	/**
	 * The no-argument constructor sets this to 0, so a new position reports 0, not
	 * DISTANCE_UNDEFINED.
	 */
	private long accumDistance = DISTANCE_UNDEFINED;
	
	public WLGpsPosition() {
		setDate(new Date());
		setAccumDistance(0);
	}

	public void setLatitude(double lat) {
		this.lat = lat;
	}

	public double getLatitude() {
		return lat;
	}
	
	public int getLatitudeE6() {
		// The cast truncates toward zero: 41.5 gives 41500000, and 1.0000005 gives 1000000.
		return (int)(getLatitude() * 1e6);
	}

	public void setLongitude(double lng) {
		this.lng = lng;
	}

	public double getLongitude() {
		return lng;
	}
	
	public int getLongitudeE6() {
		return (int)(getLongitude() * 1e6);
	}
	
	public void setAltitude(double alt) {
		this.alt = alt;
	}

	public double getAltitude() {
		return alt;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}

	public void setAccumDistance(long distance) {
		accumDistance = distance;
	}

	public long getAccumDistance() {
		return accumDistance;
	}

	public String toString() {
		return "[lat: " + lat + ", lng: " + lng + ", alt: " + alt + ", date: " + date + ", accumDist: " + accumDistance + "];\n";
	}

	public String getStrCoords() {
		// Shows at most four decimals with trailing zeros dropped: 41.38791 gives "41.3879" and
		// 2.0 gives "2". The separator follows the default locale, so it may be a comma.
		DecimalFormat numFormat = new DecimalFormat("#.####");

		return numFormat.format(getLatitude()) + " " + numFormat.format(getLongitude());
	}

	/**
	 * The provider name is set to mapper, and only latitude and longitude are copied; altitude and
	 * date are not.
	 */
	public Location getLocation(String mapper) {
		Location loc = new Location(mapper);

		loc.setLongitude(getLongitude());
		loc.setLatitude(getLatitude());

		return loc;
	}

	public LatLng getLatLng() {
		return new LatLng(getLatitude(), getLongitude());
	}

	public float distanceTo(WLGpsPosition destination) {
		return Utils.distanceTo(getLocation("origin"),
			destination.getLocation("destination"));
	}
}
