/*
 * Models a GPS track that can be recorded live, loaded from and saved to DBRoutes, and summarised
 * for display, on top of the shared WLTrail state (positions, photos, videos, waypoints, coords,
 * secs, distance, elevation range). Recording runs through start, which resets everything, then
 * addSecond ticks and addPosition appends points, and stop stamps the end date. addPosition does
 * nothing unless the recording flag is set, and pause toggles that flag. getStats turns the totals
 * into display strings in metric, imperial or nautical units. loadFromDB and saveToDB move the
 * track to and from the database, and getStrCoords and setCoordsFromStr convert positions to and
 * from a space-separated "lon,lat,alt[,seconds]" string.
 */
package com.veldanix.wikilocandroid.generic;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.veldanix.wikilocandroid.DBRoutes;
import com.veldanix.wikilocandroid.R;
import app.sync2.ServerUrls;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class WLActivity extends WLTrail {

	public static String WLK = "WLK_PLACEHOLDER";
	
	/**
	 * Gson reads and writes this as "act". Values 9 and 11 switch getStats to nautical speed and
	 * feet, whatever unit is requested.
	 */
	@SerializedName("act") private int activityId;
	private String activityName;
	@SerializedName("desc") String description;
	@SerializedName("dif") private int difficultyId;
	String difficultyName;
	
	private Date dateStart, dateStop;
	
	private long channelId;
	private WLChannel channel;
	
	/**
	 * Written from getStats with the moving time that Utils.pausesMov reports, so it is only
	 * current after a getStats call.
	 */
	private int secsMovement = 0;
	private boolean recording = false;
	/**
	 * Seconds since the last accepted point: addSecond raises it and addPosition(position,
	 * distance) sets it back to 0.
	 */
	private int secsSinceLastCoord = 0;
	int elevCurrent = 0;
	
	private boolean uploadFB = false;

	private long shadow=0;
	private boolean inverted=false;

	private int nextPos = 0;
	private boolean faraway  = false;
	private boolean followingEndReached = false;

	/**
	 * Stored climb and descent totals. While both are 0, getStats recomputes them from the
	 * positions instead of using them.
	 */
	private long acumUp = 0;
	private long acumDown = 0;
	
	private String liveToken = null;
	private String liveUrl;
	
	private int liveTotalAccepted;
	/**
	 * Transient, so it is left out of Gson and Java serialization. -1 is its starting value,
	 * restored by resetLive.
	 */
	private transient int liveLastCoord=-1;
	private transient long liveLastAttemptMillis=0;
	
	private boolean liveMatesSended = false;
	private ArrayList<WLMate> liveMates = new ArrayList<WLMate>();
	
	private int liveSharedWithApps = 0;
	private ArrayList<String> liveInvitationsAccepted = new ArrayList<String>();	
	
	/**
	 * Replaced by start with an empty LinkedList and by loadFromDB with the database's mates. The
	 * constructor leaves it null.
	 */
	protected List<WLMate> mates;
	
	/**
	 * Starts with empty, non-null media and position lists so the recording methods can add to
	 * them directly.
	 */
	public WLActivity(){
		super();
		setPositions(new ArrayList<WLGpsPosition>());
		setPhotos(new ArrayList<WLPhoto>());
		setVideos(new ArrayList<WLVideo>());
		setWaypoints(new LinkedList<WLWaypoint>());
	}
	
	
	public void setChannel(WLChannel channel) {
		this.channel = channel;
	}
	
	public WLChannel getChannel() {
		return channel;
	}
	
	public ArrayList<String> getLiveInvitationsAccepted() {
		return liveInvitationsAccepted;
	}
	public void setLiveInvitationsAccepted(
			ArrayList<String> liveInvitationsAccepted) {
		this.liveInvitationsAccepted = liveInvitationsAccepted;
	}
	public ArrayList<WLMate> getLiveMates() {
		return liveMates;
	}
	public void setLiveMates(ArrayList<WLMate> liveMates) {
		this.liveMates = liveMates;
	}
	public int getLiveSharedWithApps() {
		return liveSharedWithApps;
	}
	public void setLiveSharedWithApps(int liveSharedWithApps) {
		this.liveSharedWithApps = liveSharedWithApps;
	}
	public boolean isLiveMatesSended() {
		return liveMatesSended;
	}
	public void setLiveMatesSended(boolean liveMatesSended) {
		this.liveMatesSended = liveMatesSended;
	}
	public long getLiveLastAttemptMillis() {
		return liveLastAttemptMillis;
	}
	public int getLiveLastCoord() {
		return liveLastCoord;
	}
	public void setLiveLastAttemptMillis(long liveLastAttemptMillis) {
		this.liveLastAttemptMillis = liveLastAttemptMillis;
	}
	public void setLiveLastCoord(int liveLastCoord) {
		this.liveLastCoord = liveLastCoord;
	}
	
	public String getLiveToken() {
		return liveToken;
	}
	public void setLiveToken(String liveToken) {
		this.liveToken = liveToken;
	}
	public String getLiveUrl() {
		return liveUrl;
	}
	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}
	
	
	public int getLiveTotalAccepted() {
		return liveTotalAccepted;
	}
	public void setLiveTotalAccepted(int liveTotalAccepted) {
		this.liveTotalAccepted = liveTotalAccepted;
	}
	//LOGIC	
	public void start(){
		Log.v("Veldanix","Start Activity");
		setSecs(0);
		setSecsMovement(0);
		setSecsSinceLastCoord(0);
		recording = true;
		setCoords(0);
		setName("");
		description = null;
		setDateStart(new Date());
		setDateStop(null);
		setDistanceInMeters(0);
		elevCurrent = 0;
		elevMax = MIN_ELEV_ACTIVITY;
		elevMin = MAX_ELEV_ACTIVITY;
		setVeldanixId(0);
		
		setUploadFB(false);

		setDifficultyId(2);
		difficultyName="Moderate";
		
		// A non-empty position list is swapped for a new list rather than cleared, so any other
		// holder of the old list keeps its points.
		if (positions.size()>0){
			setPositions(new ArrayList<WLGpsPosition>());
		}
		
		photos.clear();
		if (photos.size()>0) {
			setPhotos(new ArrayList<WLPhoto>());
		}
		
		videos.clear();
		if (videos.size()>0) {
			setVideos(new ArrayList<WLVideo>());
		}

		waypoints.clear();
		if (waypoints.size()>0) {
			setWaypoints(new LinkedList<WLWaypoint>());
		}

		setAcumUp(0);
		setAcumDown(0);
		setAuthorId(0);
		setAuthorName(null);
		setChannelId(0);
		setChannel(null);
		setNextPos(0);
		
		this.setFollowingEndReached(false);
		setMates(new LinkedList<WLMate>());
		
		this.setSimplified(false);
		// Live-sharing state is cleared last, so a new recording never carries over a previous
		// token or URL.
		resetLive();
	}
	
	/**
	 * Clears only the live-session fields. liveMates and liveSharedWithApps are kept, and accepted
	 * invitations are cleared in place when the list exists.
	 */
	public void resetLive() {
		liveLastAttemptMillis = 0;
		liveLastCoord = -1;
		liveToken = null;
		liveTotalAccepted=0;
		if (liveInvitationsAccepted != null)
			liveInvitationsAccepted.clear();
		liveMatesSended = false;
		
		liveUrl = null;
	}
	
	public void stop(){
		Log.v("Veldanix","Stop Activity");
		recording = false;
		setDateStop(new Date());
	}
	
	/**
	 * Toggles rather than sets, so two calls in a row return to the starting state. stop, by
	 * contrast, always ends recording and records a stop date.
	 */
	public void pause(){
		if(recording){
			Log.v("Veldanix","Pause Activity");
			recording = false;
		}else{
			Log.v("Veldanix","Resume Activity");
			recording = true;			
		}
	}
		
	/**
	 * Recomputes secs with Utils.secondsBetween from the given date and the first position's date.
	 * With no coordinates, secs is left unchanged.
	 */
	public void secondsTo(Date date){
		if(coords > 0){
			secs = Utils.secondsBetween(date, positions.get(0).getDate());
		}
	}
	
	/**
	 * Expected once per elapsed second while recording. It counts even when no point arrives.
	 */
	public void addSecond(){
		secs++;
		setSecsSinceLastCoord(getSecsSinceLastCoord()+1);
	}
	
	/**
	 * Returns null for an empty track, so callers must check before reading coordinates.
	 */
	public WLGpsPosition lastSavedPos() {
		if (getPositions().size()>0)
			return getPositions().get(getPositions().size()-1);
		else
			return null;
	}
	
	/**
	 * Only the straight-line gap to the previous saved point is measured, from latitude and
	 * longitude alone, so altitude changes add no distance. The first point gets distance 0.
	 */
	public void addPosition(WLGpsPosition position){
		if(recording){
			float distanceTo = 0;
			// Relies on coords staying in step with the position list. A positive count means
			// lastSavedPos has a point to measure from.
			if(coords > 0){
				//calculate distance to last point
				final Location currentLoc = new Location("currentLoc");
				currentLoc.setLatitude(position.getLatitude());
				currentLoc.setLongitude(position.getLongitude());				
				
				WLGpsPosition last = lastSavedPos(); 
				
				final Location prevLoc = new Location("LastSaved");
				prevLoc.setLatitude(last.getLatitude());
				prevLoc.setLongitude(last.getLongitude());	

				distanceTo = Utils.distanceTo(currentLoc, prevLoc);
			}
			addPosition(position, distanceTo);
		}			
	}

	/**
	 * Adds a point with a distance the caller has already measured. setCoordsFromStr also reaches
	 * this method through the overload above.
	 */
	public void addPosition(WLGpsPosition position, double distanceTo){
		if(recording){
			secsSinceLastCoord = 0;
			// The list is locked while it grows, so other code that syncs on it sees either the
			// old or the new size, never a partial add.
			synchronized(positions) {
				getPositions().add(position);
			}

			// A point's distance counts only after the first point and only when it is positive.
			// Zero or negative gaps leave the total as it is.
			if(coords > 0){
				if (distanceTo>0)
					setDistanceInMeters(getDistanceInMeters() + distanceTo);
			}
			// Altitude is cut down to an int, so 812.7 m is stored as 812. Max and min use the
			// same rule.
			elevCurrent =  (int)position.getAltitude();

			elevMax = (int)Math.max(position.getAltitude(), elevMax);
			elevMin = (int)Math.min(position.getAltitude(), elevMin);
			
			coords++;
		}		
	}
	

	public boolean isRecording() {
		return recording;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	public void setSecsSinceLastCoord(int secsSinceLastCoord) {
		this.secsSinceLastCoord = secsSinceLastCoord;
	}

	public int getSecsSinceLastCoord() {
		return secsSinceLastCoord;
	}
	//end LOGIC

	
	
	// PROPERTIES
	
	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public int getActivityId() {
		return activityId;
	}


	public void setSecsMovement(int secsMovement) {
		this.secsMovement = secsMovement;
	}


	public int getSecsMovement() {
		return secsMovement;
	}


	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}


	public String getActivityName() {
		return activityName;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public String getDescription() {
		return description;
	}


	public void setDifficultyId(int difficultyId) {
		this.difficultyId = difficultyId;
	}


	public int getDifficultyId() {
		return difficultyId;
	}

	public void setDifficultyName(String difficultyName) {
		this.difficultyName = difficultyName;
	}


	public String getDifficultyName() {
		return difficultyName;
	}

	
	public boolean getUploadFB() {
		return uploadFB;
	}


	public void setUploadFB(boolean uploadFB) {
		this.uploadFB = uploadFB;
	}
	
	
	/**
	 * Builds display strings keyed "accumUp", "accumDwn", "avgSpeed", "pace", "elev", "coords",
	 * "time" and "movingTime", plus "distance" when partial is true. The keys are strings, so
	 * callers look them up by these exact names.
	 */
	public HashMap<String, String> getStats(String units, boolean partial, boolean slopeCompensation){
		HashMap<String,String> hash = new HashMap<String,String>();

		// Elapsed seconds are taken again from the start and stop dates when both are set. For
		// example, a start at 1000 s and a stop at 4600 s of epoch time give secs 3600.
		if (getDateStop()!=null && getDateStart()!=null)
			setSecs((int)(Math.floor(getDateStop().getTime()/1000) - 
						getDateStart().getTime()/1000));

		
		long accumUp = 0;
		long accumDown = 0;
		
		if (acumUp==0 && acumDown==0) {
			// Index 1 of the result is climb and index 0 is descent, and the code reads them in
			// that order.
			long[] accums = Utils.accumulatedHeights(getPositions(), slopeCompensation,  distanceInMeters);
			accumUp = accums[1];
			accumDown = accums[0];
		} else {
			accumDown = acumDown;
			accumUp = acumUp;
		}
		
		// Feet are used for imperial units and for activities 9 and 11. For example, a 100 m climb
		// becomes floor(328.08) = 328 ft.
		if (units.equals("mi") || activityId==9 || activityId==11) {
			double imperialMetersDown = Math.floor(accumDown*3.2808399);
			double imperialMetersUp = Math.floor(accumUp*3.2808399);
			accumDown = (long)imperialMetersDown;
			accumUp = (long)imperialMetersUp;
			hash.put("accumUp",Long.toString(accumUp) + " " + VeldanixApp.getSingleton().getString(R.string.Feet));
			hash.put("accumDwn",Long.toString(accumDown) + " " + VeldanixApp.getSingleton().getString(R.string.Feet));
		} else {
			hash.put("accumUp", Long.toString(accumUp) + " m");
			hash.put("accumDwn", Long.toString(accumDown) + " m");
		} 

		
		NumberFormat formatter = new DecimalFormat("0"); 
		NumberFormat formatter2 = new DecimalFormat("00"); 
		NumberFormat formatter3 = new DecimalFormat("0.00");
		double speed, pace, minutes, frac;
		// Speed is distance per hour. Activities 9 and 11 use 0.000539956803 per meter, so 10000 m
		// in 3600 s gives "5.40" knots. Metric gives "10.00" for the same trip.
		if (activityId==9 || activityId==11) {
			speed = (secs>0) ? distanceInMeters*0.000539956803 / (secs/3600.) : 0;
			hash.put("avgSpeed", formatter3.format(speed) + " " +VeldanixApp.getSingleton().getString(R.string.knots));
		} else {
			if (units.equals("mi")) {
				speed = (secs>0) ? distanceInMeters*0.000621371192/ (secs/3600.) : 0;
				hash.put("avgSpeed", formatter3.format(speed) + " " + VeldanixApp.getSingleton().getString(R.string.speedMi));
			} else { //m
				speed = (secs>0) ? distanceInMeters/1000. / (secs/3600.) : 0;
				hash.put("avgSpeed", formatter3.format(speed) + " " + VeldanixApp.getSingleton().getString(R.string.speedKm));
			}
		}
		// Pace is minutes per unit, 60 / speed. Zero speed gives 1000, and any pace of 100 or more
		// shows "-". At 8 units per hour, pace is 7.5, which is shown as "7:30".
		pace = (speed>0) ? (double)1/speed*60. : 1000.;
		minutes = (Math.floor(pace));                                                      
		frac = pace-minutes;                                                               
		hash.put("pace",(pace<100) ?  
						(activityId==9 || activityId==11) ?
							formatter.format(Math.floor(pace)) + ":" + formatter2.format(Math.floor(frac*60))  + " " + VeldanixApp.getSingleton().getString(R.string.PerHour) :
							units.equals("mi") ? 
									formatter.format(Math.floor(pace)) + ":" + formatter2.format(Math.floor(frac*60))  + " " + VeldanixApp.getSingleton().getString(R.string.PerMile) :
									formatter.format(Math.floor(pace)) + ":" + formatter2.format(Math.floor(frac*60))  + " " + VeldanixApp.getSingleton().getString(R.string.PerKm) : 
				       "-" );								 
		
		// Elevation comes from the app's current location, not from the recorded points, and it
		// shows "-" while the location is unknown or has no altitude.
		VeldanixApp app = VeldanixApp.getSingleton();
		Location currentLocation = app.getLocation();
		if (app.locationKnown() && currentLocation.hasAltitude()) {
			double elev = currentLocation.getAltitude();
			if (activityId==9 || activityId==11 || units.equals("mi")) {
				elev = Math.floor(elev*3.2808399);
				hash.put("elev", formatter.format(elev) + " " + VeldanixApp.getSingleton().getString(R.string.Feet));
			} else {
				elev = Math.floor(elev);
				hash.put("elev", formatter.format(elev) + " m");
			}
		} else 
			hash.put("elev", "-");

		hash.put("coords", Integer.toString(coords));
		// Per the log line below, mov[0] is moving time and mov[1] is total time. Both come from
		// the position dates, not from secs.
		long[] mov = Utils.pausesMov(getPositions());
		Log.v("Veldanix", "Time mov: " + Utils.printTime(mov[0]) + " - Total time: " + Utils.printTime(mov[1]));
		hash.put("time", Utils.printTime(mov[1]));
		this.setSecsMovement((int)mov[0]);
		hash.put("movingTime", Utils.printTime(mov[0]));

		// Distance is floored to whole meters before conversion, so 10499.9 m shows "10.50" km.
		if (partial) {
			double distance = Math.floor(distanceInMeters);

			if (activityId==9 || activityId==11) 
				hash.put("distance", formatter3.format(distance*0.000539956803) + " " + VeldanixApp.getSingleton().getString(R.string.Miles));
			else 						  			
				if(units.equals("mi")) 
					hash.put("distance", formatter3.format(distance*0.000621371192) + " " + VeldanixApp.getSingleton().getString(R.string.Mi));
				else
					hash.put("distance", formatter3.format(distance/1000) + " " + VeldanixApp.getSingleton().getString(R.string.Km));

		}
		
		return hash;
	}
	
	public void addWaypoint(WLWaypoint w) {
		getWaypoints().add(w);
	}
	
	
	@Override
	public boolean loadFromDB(long routeId, DBRoutes db, List<HashMap<String, String>> activityNames, List<HashMap<String, String>> difficultyNames){
		setBdRouteID(routeId);
		
		HashMap <String,String> resultSet = db.routeInfo(routeId);
		setName(resultSet.get("name"));
		try {
			setActivityId(Integer.parseInt(resultSet.get("activity")));
		} catch (Throwable e) {
			setActivityId(0);
		}
		// This comes after activityId is set, because the name lookup matches on that id.
		loadActivityName(activityNames);
		if (resultSet.containsKey("description"))
			setDescription(resultSet.get("description"));
		else
			setDescription(null);
		try {
			setDifficultyId(Integer.parseInt(resultSet.get("difficulty")));
		} catch (Throwable e) {
			setDifficultyId(2);
		}
		loadDifficultyName(difficultyNames);
		
		String authorId = resultSet.get("author_id");
		if (authorId!=null)
			setAuthorId(Integer.parseInt(authorId));
		else
			setAuthorId(0);
		setAuthorName(resultSet.get("author_name"));
		
		try {
			setDistanceInMeters(Long.parseLong(resultSet.get("distance_meters")));
		} catch (Throwable e) {
			setDistanceInMeters(0);
		}
		try {
			setSecs(Integer.parseInt(resultSet.get("secs")));
		} catch (Throwable e) {
			setSecs(0);
		}
		if (resultSet.get("veldanix_id")!=null)
			setVeldanixId(Integer.parseInt(resultSet.get("veldanix_id")));
		else
			setVeldanixId(0);
		if (resultSet.get("acum_up")!=null)
			setAcumUp(Long.parseLong(resultSet.get("acum_up")));
		else
			setAcumUp(0);
		if (resultSet.get("acum_down")!=null)
			setAcumDown(Long.parseLong(resultSet.get("acum_down")));
		else
			setAcumDown(0);
		// Shadow and inverted are only overwritten when the row has them, so a missing value keeps
		// whatever the object already held.
		if (resultSet.get("shadow")!=null)
			setShadow(Long.parseLong(resultSet.get("shadow")));
		if (resultSet.get("inverted")!=null)
			setInverted(Boolean.parseBoolean(resultSet.get("inverted")));

		if (resultSet.get("channel_id")!=null)
			setChannelId(Integer.parseInt(resultSet.get("channel_id")));
		else
			setChannelId(0);
		
		// A channel object is built even when channel_id is absent, so getChannel is non-null
		// after a load, with id 0 and null fields.
		WLChannel channel = new WLChannel();
		channel.setChannelId(getChannelId());
		
		if (resultSet.get("channel_name")!=null)
			channel.setName(resultSet.get("channel_name"));
		else
			channel.setName(null);

		if (resultSet.get("channel_desc")!=null)
			channel.setDesc(resultSet.get("channel_desc"));
		else
			channel.setDesc(null);
		if (resultSet.get("channel_desc_html")!=null)
			channel.setDescHtml(resultSet.get("channel_desc_html"));
		else
			channel.setDescHtml(null);

		if (resultSet.get("channel_logo")!=null)
			channel.setLogoUrl(resultSet.get("channel_logo"));
		else
			channel.setLogoUrl(null);
		

		// saveToDB falls back to this channel only when the activity has no channel of its own.
		setChannel(channel);
		VeldanixApp.setLastChannel(channel);
		
		// coords is made to match the loaded list. The first and last point dates then become the
		// start and stop dates, which getStats uses for secs.
		coords = 0;
		List<WLGpsPosition> loadedPositions = db.routePositions(routeId);
		setPositions(loadedPositions);
		coords = loadedPositions.size();
		if (coords > 0) {
			setDateStart(positions.get(0).getDate());
			setDateStop(positions.get(coords-1).getDate());
		} else {
			setDateStart(null);
			setDateStop(null);			
		}
		
		elevMin = MAX_ELEV_ACTIVITY;
		elevMax = MIN_ELEV_ACTIVITY;
		// Points with altitude 0 are skipped, and the first non-zero one sets both bounds. For
		// example, altitudes 0, 500, 480 and 520 give min 480 and max 520. If every altitude is 0,
		// the bounds stay at the reversed constants.
		int i=0;
		for (WLGpsPosition p : positions) {
			if (p.getAltitude()!=0) {
				if (i>0) {
					elevMin = (int)Math.min(p.getAltitude(), elevMin);
					elevMax = (int)Math.max(p.getAltitude(), elevMax);
				} else {
					elevMin = (int)p.getAltitude();
					elevMax = (int)p.getAltitude();
				}
				i++;
			}
		}

		LinkedList <WLWaypoint> loadedWaypoints = db.routeWaypoints(routeId);
		Log.v("Veldanix","loadedWaypoints: " + loadedWaypoints);
		setWaypoints(loadedWaypoints);
		
		List <WLPhoto> loadedPhotos = db.routePhotos(routeId);
		Log.v("Veldanix","loadedPhotos: " + loadedPhotos);
		setPhotos(loadedPhotos);
		
		List <WLVideo> loadedVideos = db.routeVideos(routeId);
		Log.v("Veldanix","loadedVideos: " + loadedVideos);
		setVideos(loadedVideos);
		
		this.setMates(db.loadMates(this.getBdRouteID()));

		// Live fields are read last. If anything here throws, only the token is cleared.
		try {
			setLiveToken(resultSet.get("liveToken")); 
			setLiveUrl(resultSet.get("liveURL"));
		} catch (Throwable e) {
			setLiveToken(null);
		}
		
		return true;
	}

	/**
	 * The activity name becomes "" when no entry's "id" matches activityId. Each entry's "id" must
	 * parse as an int.
	 */
	public void loadActivityName(List<HashMap<String, String>> listActivities){
		setActivityName("");
		for(HashMap<String, String> activity : listActivities){
			if(Integer.parseInt(activity.get("id")) == activityId){
				setActivityName(activity.get("name"));
				break;
			}
		}
	}
	
	/**
	 * Same lookup as loadActivityName, but matching difficultyId.
	 */
	public void loadDifficultyName(List<HashMap<String, String>> listDifficulties){ 
		setDifficultyName("");
		for(HashMap<String, String> difficulty : listDifficulties){
			if(Integer.parseInt(difficulty.get("id")) == difficultyId){
				setDifficultyName(difficulty.get("name"));
				break;
			}
		}
	}
	

	
	//DB
	public long saveToDB(DBRoutes db){
		// This local holds the database route id and hides the activityId field, so the activity
		// type is always read through getActivityId.
		long activityId = db.createTrack(this.getActivityId(),0,0);
		
		Log.v("Veldanix","ActivityId: " + activityId);
		if(activityId > 0){	
			setBdRouteID(activityId);
			db.endTrack(activityId,0);
			db.saveTrailName(this.getName(), this.getActivityId(), this.getDifficultyId(), 0, activityId,this.getDescription());

			db.saveAuthor(this.getAuthorId(),this.getAuthorName(), activityId);
			
			if (getVeldanixId()>0) {
				db.trailPostedToVeldanix(activityId,getVeldanixId());
			}
			
			// Climb and descent are stored only when at least one is non-zero, which matches
			// getStats recomputing when both are 0.
			if (this.getAcumUp()!=0 || this.getAcumDown()!=0)
				db.dbSaveAccums(this.getAcumUp(),this.getAcumDown(),activityId);
			
			
			WLChannel channel = (getChannel()!=null) ? getChannel() : VeldanixApp.getLastChannel();
			// A channel row is written only for a positive channelId, using the object's own
			// channel or else the app's last loaded channel.
			if (this.channelId>0 && channel!=null) {
				db.dbSaveChannel(this.channelId, channel.getName(), channel.getDesc(), channel.getDescHtml(), channel.getLogoUrl(), activityId);
			}
			
			StringBuilder strBuilder = new StringBuilder();
			DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();  
			decimalFormatSymbols.setDecimalSeparator('.');
			// A fixed '.' separator and at most six decimals keep the numbers readable by the
			// comma-separated format in any device locale.
			DecimalFormat formatter = new DecimalFormat("#0.######", decimalFormatSymbols);
			
			Log.v("Veldanix","begining saving coords");
			float distance = 0;
			Location loc2 = new Location("current");
			Location loc1 = new Location("LastSaved");
			WLGpsPosition lastPos = null;
			for(WLGpsPosition position : getPositions()){
			
				// Running distance per point: a point with no stored total gets the gap from the
				// previous point added and saved on it as whole meters, and a point with a total
				// resets the running sum to it. The first point always writes 0.
				if (lastPos!=null) {
					if (position.getAccumDistance()==0) {
						loc2.setLatitude(position.getLatitude());
						loc2.setLongitude(position.getLongitude());
						loc1.setLatitude(lastPos.getLatitude());
						loc1.setLongitude(lastPos.getLongitude());

						distance += Utils.distanceTo(loc2, loc1);
						position.setAccumDistance((long)Math.floor(distance));
					} else
						distance = position.getAccumDistance();
				}
				
				// strLat holds the longitude and strLong the latitude, so each entry reads
				// "lon,lat,alt,seconds,meters" followed by a space. The seconds field is empty
				// when the point has no date.
				String strLat = formatter.format(position.getLongitude());
				String strLong = formatter.format(position.getLatitude());
				String strElev = position.getAltitude()+"";
				String strTime = (position.getDate()!=null ?
						(long)Math.floor(position.getDate().getTime()/1000) + "" :
						"");
				
				strBuilder.append(strLat).append(",").
				append(strLong).append(",").
				append(strElev).append(",").
				append(strTime).append(",").
				append((long)Math.floor(distance)).append(" ");
				lastPos = position;		
			}
			Log.v("Veldanix","end saving coords");

    		// Duration is last point date minus first point date, in seconds. It stays 0 when
    		// either date is missing or coords is 0.
    		int secs = 0;
    		if (getCoords()>0 && getPositions().get(0).getDate()!=null && getPositions().get(getCoords()-1).getDate()!=null)
    			secs = (int)Math.floor((getPositions().get(getCoords()-1).getDate().getTime() - 
    					getPositions().get(0).getDate().getTime())/1000);

			db.insertPositions(strBuilder.toString(), (long)this.getDistanceInMeters(), secs, activityId);
		Log.v("Veldanix","Saving waypoints");
		
		// Waypoints are written after the positions, and each database id is stored back on its
		// waypoint object.
		for(WLWaypoint waypoint : getWaypoints()){
			long waypointId = db.createWaypoint(activityId, waypoint.getPicto(), waypoint.getName(), waypoint.position(), waypoint.getVeldanixId());
			waypoint.setWaypointId(waypointId);
		}		
		}
		return activityId;
	}

	public long getAcumUp() {
		return acumUp;
	}

	public void setAcumUp(long acumUp) {
		this.acumUp = acumUp;
	}

	public long getAcumDown() {
		return acumDown;
	}

	public void setAcumDown(long acumDown) {
		this.acumDown = acumDown;
	}

	public long getShadow() {
		return shadow;
	}

	public void setShadow(long shadow) {
		this.shadow = shadow;
	}

	public boolean isInverted() {
		return inverted;
	}

	public void setInverted(boolean inverted) {
		this.inverted = inverted;
	}


	public Date getDateStart() {
		return dateStart;
	}


	public void setDateStart(Date dateStart) {
		this.dateStart = dateStart;
	}


	public Date getDateStop() {
		return dateStop;
	}


	public void setDateStop(Date dateStop) {
		this.dateStop = dateStop;
	}
	
	
	public long getChannelId() {
		return channelId;
	}


	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}

	public int getNextPos() {
		return nextPos;
	}


	public void setNextPos(int nextPos) {
		this.nextPos = nextPos;
	}


	public boolean isFaraway() {
		return faraway;
	}


	public void setFaraway(boolean faraway) {
		this.faraway = faraway;
	}


	public boolean getFollowingEndReached() {
		return followingEndReached;
	}


	public void setFollowingEndReached(boolean b) {
		this.followingEndReached = b;
	}


	public List<WLMate> getMates() {
		return mates;
	}


	public void setMates(List<WLMate> mates) {
		this.mates = mates;
	}

	// Query and get all positions in a coordinates String
	public String getStrCoords(){
		StringBuilder strBuilder = new StringBuilder();
		for(WLGpsPosition position : getPositions()){
			//Process next line
			if(strBuilder.length() > 0) strBuilder.append(" ");
			strBuilder.append(position.getLongitude()).
			append(",").append(position.getLatitude()).
			append(",").append(position.getAltitude()+"");
			if(position.getDate() != null) strBuilder.append(",").append((long)Math.floor(position.getDate().getTime()/1000));
		}
		return strBuilder.toString();
	}
	
	/**
	 * Appends parsed points to the current list without clearing it. Each whitespace-separated
	 * entry needs at least three comma fields, and an optional fourth gives epoch seconds. For
	 * example, "1.5,42.0,300" adds a point with no date.
	 */
	public void setCoordsFromStr(String strCoords){
		
		Log.v("Veldanix","coordinates: " + strCoords);
		String[] coords = strCoords.trim().split("\\s+");
		
		//Local variables for build the position
		double longitude, latitude, altitude;
		long time = 0;
	
		int nCoords = coords.length;
		// Recording is forced on so that addPosition accepts the points, then forced off at the
		// end whatever its earlier value. Distances and elevation range build up as for live
		// points.
		recording = true;
		
		for(int i=0;i<nCoords;i++){				
			if(coords[i].trim().isEmpty()) continue;
			
			String begin = coords[i];
			String[] pairs = begin.split(",");
			
			if(pairs.length > 0){
				
				WLGpsPosition pos = new WLGpsPosition();
				
				longitude = Double.parseDouble(pairs[0]);
				latitude = Double.parseDouble(pairs[1]);
				altitude = Double.parseDouble(pairs[2]);

				//Date
				if(pairs.length > 3){
					 time = Long.parseLong(pairs[3]);
					 pos.setDate( new Date(time*1000) );
				}else
					pos.setDate(null);
	
				pos.setLongitude(longitude);
				pos.setLatitude(latitude);
				pos.setAltitude(altitude);
				
				addPosition(pos);					
			}			
		}
		
		recording = false;
		// coords is set from the list size, which also counts any points that were there before
		// the parse.
		setCoords(getPositions().size());		
	}


	/**
	 * Maps ids 1 to 5 to localized names from very easy to very difficult. Any other id, including
	 * 0, gives the "None" string.
	 */
	public static String getDifficultyName(Context ctx,int difficultyId) {
		String difficultyName = "";
		switch (difficultyId) {
			case 1:  
				difficultyName = ctx.getString(R.string.DifficultyVeryEasy); 
				break;
			case 2:  
				difficultyName = ctx.getString(R.string.DifficultyEasy); 
				break;
			case 3:  
				difficultyName = ctx.getString(R.string.DifficultyModerate);
				break;
			case 4:  
				difficultyName = ctx.getString(R.string.DifficultyDifficult); 
				break;
			case 5:  
				difficultyName = ctx.getString(R.string.DifficultyVeryDifficult); 
				break;
			default:
				difficultyName =  ctx.getString(R.string.None); 
			break;
		}
		return difficultyName;
	}

	
	/**
	 * Ids 4 and 5 share the same dark color, and unknown ids get a mid grey.
	 */
	public static int getDifficultyColor(int i) {
		int color;
		switch (i) {
			case 1:  
				color = Color.rgb(86, 143, 86);
				break;
			case 2:  
				color = Color.rgb(58, 77, 159);
				break;
			case 3:  
				color = Color.rgb(175, 84, 84);
				break;
			case 4:  
				color = Color.rgb(33, 33, 33);
				break;
			case 5:  
				color = Color.rgb(33, 33, 33);
				break;
			default:
				color = Color.rgb(99, 99, 99);
			break;	
		}	
		return color;
	}
	
	
	public String getWlLink() {
		// The link is built even when the veldanix id is 0.
		return ServerUrls.getBaseUrl() + "/veldanix/view.do?id=" +  getVeldanixId();
	}

}
