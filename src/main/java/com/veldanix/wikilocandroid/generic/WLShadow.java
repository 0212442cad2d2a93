/*
 * Extends the trail with an altered flag and two operations: filling it from an activity's
 * metadata, positions, waypoints, photos, videos and elevation limits, and reversing the position
 * order with recomputed distances. Both record the first position in firstCoord, and loading
 * clears the altered flag.
 */
package com.veldanix.wikilocandroid.generic;

import android.location.Location;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WLShadow extends WLTrail{

	private boolean altered = false;
	
	/**
	 * Positions are stored as the activity's own list rather than copied, so invert later edits
	 * the same WLGpsPosition objects. Waypoints, photos and videos go into this trail's lists but
	 * share their elements. a.getCoords() must be 0 or match a non-empty position list, since
	 * get(0) runs whenever it is positive.
	 */
	public void loadFromActivity (WLActivity a) {
		this.setBdRouteID(a.getBdRouteID());
		this.setSecs(a.getSecs());
		this.setName(a.getName());
		this.setDistanceInMeters(a.getDistanceInMeters());
				
		// Anar clonant les tires
		this.setCoords(a.getCoords());
		this.setPositions(new ArrayList<WLGpsPosition>());
		if (this.positions.size() > 0) this.setPositions(new ArrayList<WLGpsPosition>());
		if (a.getCoords() > 0) {
			// Guardem el primer punt
			this.setPositions(a.getPositions());
			WLGpsPosition p = this.positions.get(0);
			firstCoord = new Location("First coord");
			firstCoord.setLongitude(p.getLongitude());
			firstCoord.setLatitude(p.getLatitude());
		}
		
		this.photos.clear();
		if (photos.size() > 0) this.setPhotos(new ArrayList<WLPhoto>());
		this.videos.clear();
		if (videos.size() > 0) this.setVideos(new ArrayList<WLVideo>());
		this.waypoints.clear();
		if (waypoints.size() > 0) this.setWaypoints(new LinkedList<WLWaypoint>());

		// Guardem l'autor i el veldanixID
		this.setAuthorId(a.getAuthorId());
		this.setAuthorName(a.getAuthorName());
		this.setVeldanixId(a.getVeldanixId());
		
		copyWaypoints(a.getWaypoints());
		copyPhotos(a.getPhotos());
		copyVideos(a.getVideos());
		
		this.setElevLimits(a.elevMin, a.elevMax);
		this.setAltered(false);
		
	}
	
	/**
	 * Reverses the order and rewrites each accumDistance as the last point's value minus its own,
	 * so 0, 300, 1000 become 0, 700, 1000. Needs at least one position, because get(count) with
	 * count -1 throws.
	 */
	public void invert() {
		List<WLGpsPosition> l = new ArrayList<WLGpsPosition>();
		int count = this.getPositions().size()-1;
		long bigDistance = this.getPositions().get(count).getAccumDistance();
		for (int i = count; i >= 0; i--) {
			WLGpsPosition p = this.getPositions().get(i);
			p.setAccumDistance(bigDistance-p.getAccumDistance());
			l.add(p);
		}
		this.setPositions(l);
		// Guardem el primer punt
		WLGpsPosition p = this.getPositions().get(0);
		firstCoord = new Location("First coord");
		firstCoord.setLongitude(p.getLongitude());
		firstCoord.setLatitude(p.getLatitude());
		
	}

	public boolean isAltered() {
		return altered;
	}

	public void setAltered(boolean altered) {
		this.altered = altered;
	}
	
	
	
}
