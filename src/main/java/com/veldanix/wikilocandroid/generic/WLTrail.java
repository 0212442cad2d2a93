/*
 * Models a geolocated trail: metadata, the ordered GPS positions with a per-point accumulated
 * distance, and attached waypoints, photos and videos. Gson-tagged fields carry the server form,
 * while the transient lists are filled by loadFromDB or by the set and copy methods.
 * moveTrailStart and setZeroDistance recompute accumulated distances, total distance and the
 * elevation range in place. Both read coords as the number of positions, so it must match the size
 * of the position list.
 */
package com.veldanix.wikilocandroid.generic;

import android.location.Location;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.veldanix.wikilocandroid.DBRoutes;
import com.veldanix.wikilocandroid.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class WLTrail {
	
	// This is the basic class grouping all the information related with a geolocated trail.

	public static int MIN_ELEV_ACTIVITY = -999;
	public static int MAX_ELEV_ACTIVITY = 99999;

	@SerializedName("id") protected long veldanixId; 
	@SerializedName("author") protected String authorName;
	/**
	 * Its JSON name "coords" is separate from the transient coords field below, which counts
	 * positions and is what the crop methods read.
	 */
	@SerializedName("coords") private String coordinatesString;
	protected transient int coords;
	protected long secs = 0;
	protected long bdRouteID = 0;
	@SerializedName("distance") protected double distanceInMeters=0;
	protected long authorId = 0;
	protected transient List <WLGpsPosition> positions;
	protected transient List <WLPhoto> photos;
	@SerializedName("photos") private List<Integer> photoIds;
	protected transient List <WLVideo> videos;
	protected List <WLWaypoint> waypoints;
	protected String name;
	protected Location firstCoord;
	/**
	 * Start inverted, with max at the low sentinel and min at the high one, so the first altitude
	 * compared in setZeroDistance replaces both.
	 */
	protected int elevMax = MIN_ELEV_ACTIVITY;
	protected int elevMin = MAX_ELEV_ACTIVITY;
	@SerializedName("preview") protected int preview;
	protected boolean simplified = false;
	
	private int firstValidCoord = 0; // primer punt sobre el que es fan servir les distancies
	
	public WLTrail () {
		// The lists are created before init because init clears them and would throw on null.
		setPositions(new ArrayList<WLGpsPosition>());
		setPhotos(new ArrayList<WLPhoto>());
		setVideos(new ArrayList<WLVideo>());
		setWaypoints(new LinkedList<WLWaypoint>());
		init();
	}
	
	public List<Integer> getPhotoIds() {
		return photoIds;
	}
	
	public String getCoordinatesString() {
		return coordinatesString;
	}
	
	public void setCoordinatesString(String coordinatesString) {
		this.coordinatesString = coordinatesString;
	}

	/**
	 * Resets metadata and empties the lists in place. bdRouteID, elevation limits, firstCoord,
	 * firstValidCoord and simplified keep their values.
	 */
	public void init () {
		Log.v("Veldanix", "WLtrail init");
		setSecs(0);
		setCoords(0);
		setName("");
		setDistanceInMeters(0);
		
		this.positions.clear();
		if (this.positions.size() > 0) this.setPositions(new ArrayList<WLGpsPosition>());
		
		this.photos.clear();
		if (photos.size() > 0) this.setPhotos(new ArrayList<WLPhoto>());
		this.videos.clear();
		if (videos.size() > 0) this.setVideos(new ArrayList<WLVideo>());
		this.waypoints.clear();
		if (waypoints.size() > 0) this.setWaypoints(new LinkedList<WLWaypoint>());
		
		setAuthorId(0);
		setAuthorName(null);
		setVeldanixId(0);
	}
	
	
    public void setSecs (long secs) {
        this.secs = secs;
    }
    
    public long getSecs () {
      return this.secs;
    }
    
    public void setCoords(int coords) {
        this.coords = coords;
    }

    public int getCoords() {
        return this.coords;
    }

    public void setDistanceInMeters (double distance) {  	
        this.distanceInMeters = distance;
    }
    
	public double getDistanceInMeters () {
	   return this.distanceInMeters;
	}

	public void setBdRouteID (long bdRouteID) {
	   this.bdRouteID = bdRouteID;
	}
	   
	public long getBdRouteID () {
	   return this.bdRouteID;
	}

	public void setName (String name) {
	   this.name = name;
	}
	   
	public String getName () {
	   return this.name;
	}
	
	public void setAuthorId (long authorId) {
		this.authorId = authorId;
	}
	   
	public long getAuthorId () {
		return this.authorId;
	}

	/**
	 * Stores the list as given, without copying it.
	 */
	public void setPositions (List<WLGpsPosition> positions) {
		this.positions = positions;	
	}
	
	public List <WLGpsPosition> getPositions() {
		return positions;
	}
	
	public void setPhotos (List<WLPhoto> photos) {
		this.photos = photos;
	}
	

	/**
	 * Clears the current list, which also empties it for anyone sharing it, then switches to a new
	 * list if the source has items, so the result holds the same photo objects as the source.
	 * fromPhotos must not be this trail's own list, since clear would empty it before the copy.
	 */
	public void copyPhotos (List<WLPhoto> fromPhotos) {
		if (this.photos == null) this.setPhotos(new ArrayList<WLPhoto>());
		this.photos.clear();
		if (fromPhotos.size() > 0) this.setPhotos(new ArrayList<WLPhoto>());
		this.photos.addAll(fromPhotos);
	}
	
	public List <WLPhoto> getPhotos() {
		return this.photos;
	}
	
	public void addPhoto (WLPhoto photo) {
		getPhotos().add(photo);	
	}
	
	public List <WLVideo> getVideos() {
		return this.videos;
	}

	public void setVideos (List<WLVideo> videos) {
		this.videos = videos;
	}

	public void copyVideos (List<WLVideo> fromVideos) {
		if (this.videos == null) this.setVideos(new ArrayList<WLVideo>());
		this.videos.clear();
		if (fromVideos.size() > 0) this.setVideos(new ArrayList<WLVideo>());
		this.videos.addAll(fromVideos);
	}
		
	public void addVideo (WLVideo video) {
		getVideos().add(video);	
	}
	
	public List<WLWaypoint> getWaypoints()	 {
		return this.waypoints;
	}
	
	public void setWaypoints (List<WLWaypoint> waypoints) {
		this.waypoints = waypoints;
	}
	
	/**
	 * Unlike copyPhotos, this always refills the existing list in place, since the list is already
	 * empty when its size is checked.
	 */
	public void copyWaypoints (List<WLWaypoint> fromWaypoints) {
		if (this.waypoints == null) this.setWaypoints(new LinkedList<WLWaypoint>());
		this.waypoints.clear();
		if (this.waypoints.size() > 0) this.setWaypoints(new LinkedList<WLWaypoint>());
		this.waypoints.addAll(fromWaypoints);
	}
	
	public String getAuthorName() {
		return authorName;
	}
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	public long getVeldanixId() {
		return veldanixId;
	}
	public void setVeldanixId(long veldanixId) {
		this.veldanixId = veldanixId;
	}
	
	public int getElevMin() {
		return elevMin;
	}
	
	public int getElevMax() {
		return elevMax;
	}
	
	public void setElevLimits(int min, int max) {
		elevMin = min;
		elevMax = max;
	}
	
	/**
	 * Matches by object identity, so only photos pointing at this same WLWaypoint instance are
	 * returned.
	 */
	public List<WLPhoto> getPhotosOfWaypoint (WLWaypoint w) {
		List<WLPhoto> l = new ArrayList<WLPhoto>();
		for (WLPhoto p:photos) {
			if (p.getWaypoint() == w) l.add(p); 
		}
		return l;
	}
	
	public List<WLPhoto> getPhotosWithoutWaypoint () {
		List<WLPhoto> l = new ArrayList<WLPhoto>();
		for (WLPhoto p:photos) {
			if (p.getWaypoint() == null) l.add(p);
		}
		return l;
	}
	
	public boolean getSimplified() {
		return simplified;
	}

	public void setSimplified(boolean simplified) {
		this.simplified = simplified;
	}
	
	public int getPreview() {
		return preview;
	}
	
	public int getFirstValidCoord() {
		return firstValidCoord;
	}
	
	public void setFirstValidCoord(int firstValidCoord) {
		this.firstValidCoord = firstValidCoord;
	}
	
	/**
	 * Always returns true. A non-numeric author_id or veldanix_id throws out of this method, while
	 * a missing or malformed distance or secs becomes 0. coords is set to the number of loaded
	 * positions.
	 */
	public boolean loadFromDB(long id, DBRoutes db, List<HashMap<String,String>> waypointsPhotos, List<HashMap<String,String>> photosVideos) {
		
		// Record info
		List<WLGpsPosition> loadedPositions;
		List<WLWaypoint> loadedWaypoints;
		List<WLPhoto> loadedPhotos;
		List<WLVideo> loadedVideos;

		this.setBdRouteID(id);
		HashMap<String,String> info = db.routeInfo(id);
		this.setName(info.get("name"));
				
		String userIdString;		
		// author_id goes through Integer.parseInt, so an id beyond int range throws even though
		// authorId is a long.
		if ((userIdString = info.get("author_id")) != null)
			this.setAuthorId(Integer.parseInt(userIdString));
		else
			this.setAuthorId(0);
		this.setAuthorName(info.get("author_name"));
		
		// Get total distance
		try {
			// Parsed as a whole number, so a missing value or one with a fraction such as "12.5"
			// ends in the catch and gives 0.
			this.setDistanceInMeters(Long.parseLong(info.get("distance_meters")));	
		} catch (Throwable t) {
			this.setDistanceInMeters(0);
		}
		
		// Get total time
		try {
			this.setSecs((long)(Long.parseLong(info.get("secs"))));	
		} catch (Throwable t) {
			this.setSecs(0);
		}
				
		// Get veldanixId
		if (info.get("veldanix_id") != null)
			this.setVeldanixId(Long.parseLong(info.get("veldanix_id")));
		else
			this.setVeldanixId(0);
		
		// Get points
		coords = 0;
		// coords is taken from the loaded list's size, which keeps it in step with positions for
		// the crop methods.
		loadedPositions = db.routePositions(id);
		this.setPositions(loadedPositions);
		coords = this.getPositions().size();
		
		// Get waypoints
		loadedWaypoints = db.routeWaypoints(id);
		Log.v("Veldanix", "loadedWaypoints: " + loadedWaypoints);
		// The database lists are stored directly and replace, rather than merge with, the lists
		// already on the trail.
		this.setWaypoints(loadedWaypoints);
		
		// Get photos
		loadedPhotos = db.routePhotos(id);
		Log.v("Veldanix", "loadedPhotos: " + loadedPhotos);
		this.setPhotos(loadedPhotos);

		// Get videos
		loadedVideos = db.routeVideos(id);
		Log.v("Veldanix", "loadedVideos: " + loadedVideos);
		this.setVideos(loadedVideos);
		
		return true;
	}
	
 
	/**
	 * Requires coords to equal positions.size(). With five points and startPoint 2, the first loop
	 * yields p2, p3, p4 with accumDistance 0, d(2,3) and d(2,3)+d(3,4). Distances are summed in a
	 * float and floored at each point.
	 */
	public void moveTrailStart(int startPoint, boolean modifySmallerDistances) {
		
		// This function is responsible for cropping an Activity/Trail. In order to do it, it consider
		// the point in the array considered start point, it just changes the ordering of the positions
		// to place the start point on the first place and recomputes the distances.
		
		if (getCoords() == 0) return; // No points in this trail
		if (getCoords() < startPoint) return; // start point not correct
		
		List<WLGpsPosition> newPoints = new ArrayList<WLGpsPosition>();		
		int count = getCoords();
		int i;
		float distToLast = 0;
		
		// Distance gets lost, recompute it:
		Location current = new Location("current");
		Location firstPoint = getPositions().get(startPoint).getLocation("loc");
		
		for (i = startPoint;i < count; i++) {
			WLGpsPosition p = getPositions().get(i);
			current = getPositions().get(i).getLocation("loc");
			distToLast = distToLast+Utils.distanceTo(current, firstPoint);
			p.setAccumDistance((long)Math.floor(distToLast));
			Log.v("Veldanix", "Point: " + i + " - Dist: " + p.getAccumDistance());
			newPoints.add(p);		
			firstPoint = current;
		}
		// When set, p0 to p1 are appended after p4 with distances continuing from it, and p2 is
		// appended again as the same object, giving p2, p3, p4, p0, p1, p2. coords and
		// distanceInMeters are not updated in this branch. Otherwise the earlier points are
		// dropped, and coords and total distance are set from the kept points.
		if (modifySmallerDistances) {
			for (i = 0;i <= startPoint; i++) {
				WLGpsPosition p = getPositions().get(i);
				if (i < startPoint) {
					current = getPositions().get(i).getLocation("loc");
					distToLast = distToLast+Utils.distanceTo(current, firstPoint);
					p.setAccumDistance((long)Math.floor(distToLast));
					Log.v("Veldanix", "Point: " + i + " - Dist: " + p.getAccumDistance());
				} 
				newPoints.add(p);		
				firstPoint = current;
			}
		} else {
			setCoords(newPoints.size());
			setDistanceInMeters(distToLast);
		}
		
		// Corregim el primer punt
		WLGpsPosition p = newPoints.get(0);
		firstCoord = new Location("First coord");
		firstCoord.setLongitude(p.getLongitude());
		firstCoord.setLatitude(p.getLatitude());
				
		setPositions(newPoints);
	}
	
	/**
	 * Unlike moveTrailStart, this keeps every point in place. Points before distToZero get
	 * accumDistance 0, and distance and elevation range come only from that index on. Example with
	 * distToZero 1 and altitudes 120, 95, 140: point 0 gets 0, point 1 starts at 0, 120 is
	 * ignored, and elevMax and elevMin end as 140 and 95.
	 */
	public void setZeroDistance(int distToZero) {

		if (getCoords() == 0) return; // No points in this trail
		// distToZero must be an index below coords, because the position at that index seeds the
		// distance loop.
		if (getCoords() <= distToZero) return; // start point not correct

		// Marquem el primer punt on es valida el retall
		this.setFirstValidCoord(distToZero);
		
		// Fixem a zero la distancia al principi
		int i;
		for (i = 0; i < distToZero; i++) {
			WLGpsPosition p = getPositions().get(i);
			p.setAccumDistance(0);
		}
		
		// Abans de res posem elevMin I elevMax a valors invalids
		elevMax = MIN_ELEV_ACTIVITY;
		elevMin = MAX_ELEV_ACTIVITY;
			
		int count = getCoords();
		float distToLast = 0;
		int elev;
		
		// Distance gets lost, recompute it:
		Location firstPoint = getPositions().get(distToZero).getLocation("loc");
		Location current;
		for (i = distToZero; i < count; i++) {
			WLGpsPosition p = getPositions().get(i);
			current = getPositions().get(i).getLocation("loc");
			distToLast = distToLast+Utils.distanceTo(current, firstPoint);
			p.setAccumDistance((long)Math.floor(distToLast));
			Log.v("Veldanix", "Point: " + i + " - Dist: " + p.getAccumDistance());
			firstPoint = current;
			// elev min-max
			elev = (int)Math.max(p.getAltitude(), elevMax);
			elevMax = elev;
			elev = (int)Math.min(p.getAltitude(), elevMin);
			elevMin = elev;
		}
		
		Log.v("Veldanix", "ElevMin: " + elevMin);
		Log.v("Veldanix", "ElevMax: " + elevMax);
		
		// Total distance is the sum from distToZero to the end; the zeroed leading points add
		// nothing to it.
		setDistanceInMeters(distToLast);
	}
	
	/**
	 * True only when the trail and every waypoint and photo carry a positive Veldanix id. Videos
	 * are not checked.
	 */
	public boolean uploadedToVeldanix () {
		if (veldanixId > 0)
		{
			// Ho considerem finalitzat quan tots els waypoints i fotografies
			// han estat tambe actualitzats amb el seu id de veldanix.
			
			for (WLWaypoint wp:getWaypoints())
				if (wp.getVeldanixId() <= 0) return false;
			for (WLPhoto ph:getPhotos())
				if (ph.getVeldanixId() <= 0) return false;
			return true;
		}
		else
		{
			return false;
		}
	}
	
}
