/*
 * Holds a recorded or downloaded trail: its metadata, GPS positions, photos, videos and waypoints,
 * mapped to JSON by Gson annotations. Positions, photos and videos are transient, so the JSON keys
 * "photos" and "coords" fill photoIds and coordinatesString instead. The constructor creates every
 * list before calling init, which calls clear() on each of them, so any later init call also needs
 * non-null lists. Photos link to waypoints by object identity, and the waypoint filters rely on
 * that.
 */
package com.veldanix.wikilocandroid.legacy.legacyCode;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WLTrail {

	public String name;
	public long bdRouteID = 0;
	public long secs = 0;
	
	@SerializedName("distance")
	public double distanceInMeters = 0;
	
	public transient int coords = 0;
	public long authorId = 0;
	@SerializedName("author")
	public String authorName;
	@SerializedName("preview")
	public int preview;

	/**
	 * Static fields are initialized before any instance, so these start at -999 and 99999, which
	 * leaves elevMax below elevMin until setElevLimits runs. The statics are not final, so
	 * changing them changes the defaults of trails created afterwards.
	 */
	public int elevMax = MIN_ELEV_ACTIVITY;
	public int elevMin = MAX_ELEV_ACTIVITY;

    public static int MAX_ELEV_ACTIVITY = 99999;
    public static int MIN_ELEV_ACTIVITY = -999;
	
	@SerializedName("id")
	public long veldanixId;
	
	public boolean simplified = false;
	public transient List<WLGpsPosition> positions;

	public transient List<WLVideo> videos;

	public transient List<WLPhoto> photos;
	@SerializedName("photos")
	private List<Integer> photoIds;

	public List<WLWaypoint> waypoints;

	@SerializedName("coords")
	private String coordinatesString;

	private int firstValidCoord = 0;

	public Location firstCoord;


	public WLTrail() {
		setPositions(new ArrayList<>());
		setPhotos(new ArrayList<>());
		setVideos(new ArrayList<>());
		setWaypoints(new LinkedList<>());
        // Besides emptying the lists, init sets name to "" and zeroes secs, coords, distance,
        // authorId and veldanixId, which overrides the field initializers.
        init();
	}

	/**
	 * Afterwards photos holds the elements of newphotos. When newphotos is non-empty they go into
	 * a fresh list, so later changes to newphotos do not reach this trail. newphotos must be
	 * non-null.
	 */
	public void copyPhotos(List<WLPhoto> newphotos) {
		if (this.photos == null) setPhotos(new ArrayList<>());
		this.photos.clear();
		if (newphotos.size() > 0)
			setPhotos(new ArrayList<>());
		this.photos.addAll(newphotos);
	}

	public void copyVideos(List<WLVideo> newvideos) {
		if (this.videos == null) setVideos(new ArrayList<>());
		this.videos.clear();
		if (newvideos.size() > 0)
			setVideos(new ArrayList<>());
		this.videos.addAll(newvideos);
	}

	public void copyWaypoints(List<WLWaypoint> newwaypoints) {
		if (this.waypoints == null) setWaypoints(new LinkedList<>());
		this.waypoints.clear();
		if (this.waypoints.size() > 0)
			setWaypoints(new LinkedList<>());
		this.waypoints.addAll(newwaypoints);
	}

	/**
	 * Matches by reference with ==, not equals, so a photo is selected only for the same
	 * WLWaypoint instance. Passing null returns the same photos as getPhotosWithoutWaypoint, and
	 * the result is a new list.
	 */
	public List<WLPhoto> getPhotosOfWaypoint(WLWaypoint wp) {
		List<WLPhoto> ret = new ArrayList<>();
		for (WLPhoto p : this.photos){
			if (p.getWaypoint() == wp){
				ret.add(p);
			}
		}
		return ret;
	}

	public List<WLPhoto> getPhotosWithoutWaypoint() {
		List<WLPhoto> ret = new ArrayList<>();
		for (WLPhoto p : this.photos){
			if (p.getWaypoint() == null){
				ret.add(p);
			}
		}
		return ret;
	}

	/**
	 * Leaves bdRouteID, elevMin, elevMax, simplified, preview, firstValidCoord, firstCoord,
	 * coordinatesString and photoIds unchanged.
	 */
	public void init() {
		this.setSecs(0);
		this.setCoords(0);
		this.setName("");
		this.setDistanceInMeters(0);
		this.positions.clear(); if (this.positions.size() > 0) setPositions(new ArrayList<>());
		this.photos.clear(); if (this.photos.size() > 0) setPhotos(new ArrayList<>());
		this.videos.clear(); if (this.videos.size() > 0) setVideos(new ArrayList<>());
		this.waypoints.clear(); if (this.waypoints.size() > 0) setWaypoints(new LinkedList<>());
		this.setAuthorId(0);
		this.setAuthorName(null);
		this.setVeldanixId(0);
	}

	/**
	 * Stores both values as given; nothing checks that elevMin is at most elevMax.
	 */
	public void setElevLimits(int elevMin, int elevMax) {
		this.elevMin = elevMin;
		this.elevMax = elevMax;
	}

	/**
	 * True only when the trail, every waypoint and every photo have a positive Veldanix id. Empty
	 * lists do not block it, and videos are not checked.
	 */
	public boolean uploadedToVeldanix() {
		if (veldanixId <= 0) return false;
		for (WLWaypoint wp : this.waypoints) {
			if (wp.getVeldanixId() <= 0) return false;
		}
		for (WLPhoto ph : this.photos) {
			if (ph.getVeldanixId() <= 0) return false;
		}
		return true;
	}

	/**
	 * Goes through getPhotos, so it throws NullPointerException after setPhotos(null).
	 */
	public void addPhoto(WLPhoto photo) {
		getPhotos().add(photo);
	}
	
	public void addVideo(WLVideo video) {
		getVideos().add(video);
	}

	public long getAuthorId() {
		return authorId;
	}

	public String getAuthorName() {
		return authorName;
	}

	public long getBdRouteID() {
		return bdRouteID;
	}

	/**
	 * Gson fills this from the JSON key "coords"; the constructor and init leave it null.
	 */
	public String getCoordinatesString() {
		return coordinatesString;
	}

	public int getCoords() {
		return coords;
	}

	public double getDistanceInMeters() {
		return distanceInMeters;
	}

	public int getElevMax() {
		return elevMax;
	}

	public int getElevMin() {
		return elevMin;
	}

	public int getFirstValidCoord() {
		return firstValidCoord;
	}
	
	public String getName() {
		return name;
	}

	/**
	 * This list has no setter. Gson fills it from the JSON key "photos", and it stays null when
	 * that key is absent or the trail comes from the constructor.
	 */
	public List<Integer> getPhotoIds() {
		return photoIds;
	}

	public List<WLPhoto> getPhotos() {
		return photos;
	}

	public List<WLGpsPosition> getPositions() {
		return positions;
	}

	public int getPreview() {
		return preview;
	}

	public long getSecs() {
		return secs;
	}

	public boolean getSimplified() {
		return this.simplified;
	}

	public List<WLVideo> getVideos() {
		return videos;
	}

	public List<WLWaypoint> getWaypoints() {
		return waypoints;
	}

	public long getVeldanixId() {
		return veldanixId;
	}

	public void setAuthorId(long authorId) {
		this.authorId = authorId;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setBdRouteID(long bdRouteID) {
		this.bdRouteID = bdRouteID;
	}

	public void setCoordinatesString(String coordinatesString) {
		this.coordinatesString = coordinatesString;
	}

	public void setCoords(int coords) {
		this.coords = coords;
	}

	public void setDistanceInMeters(double distance) {
		this.distanceInMeters = distance;
	}

	public void setFirstValidCoord(int firstValidCoord) {
		this.firstValidCoord = firstValidCoord;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhotos(List<WLPhoto> photos) {
		this.photos = photos;
	}

	public void setPositions(List<WLGpsPosition> positions) {
		this.positions = positions;
	}

	public void setSecs(long time) {
		this.secs = time;
	}
	
	public void setSimplified(boolean simplified) {
		this.simplified = simplified;
	}

	public void setVideos(List<WLVideo> videos) {
		this.videos = videos;
	}

	public void setWaypoints(List<WLWaypoint> waypoints) {
		this.waypoints = waypoints;
	}

	public void setVeldanixId(long veldanixId) {
		this.veldanixId = veldanixId;
	}

}
