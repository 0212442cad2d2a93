/*
 * Holds one recorded or stored route and the state needed while recording it, on top of the
 * WLTrail fields for positions, photos, videos, waypoints, distance, time and elevation. Recording
 * runs start(), then repeated addPosition() and addSecond() calls, then stop(); positions reach
 * the list only while the recording flag is true, and pause() flips that flag. loadFromDB() fills
 * the same fields from a DBRoutes row, and getStrCoords() and setCoordsFromStr() write and read
 * the "lon,lat,alt[,seconds]" text form. resetLive() clears the live-sharing fields, and start()
 * calls it as its last step.
 */
package com.veldanix.wikilocandroid.legacy.legacyCode;

import android.graphics.Color;
import android.location.Location;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import geo.GeoUtils;

public class WLActivity extends WLTrail {
	
	@SerializedName("act")
	private int activityId;
	@SerializedName("desc")
	public String description;

	@SerializedName("dif")
	private int difficultyId;
	public String difficultyName;

	private long shadow;
	
	private boolean inverted;
	
	public List<WLMate> mates;

    /**
     * Set and read only through accessors here; start() puts it back to 0.
     */
    private int nextPos;
    private boolean faraway;
	private boolean followingEndReached;
	
	private long channelId;
	private WLChannel channel;

	private Date dateStart;
	private Date dateStop;

    public static String WLK = "WLK_PLACEHOLDER";

    private long acumUp;
	private long acumDown;

	private String activityName;
	
	/**
	 * Gives every collection an empty instance so that start(), addPosition() and getStrCoords()
	 * can use positions, photos, videos and waypoints without null checks.
	 */
	public WLActivity() {
		super();

		secsMovement = 0;
		
    	shadow = 0;
    	inverted = false;

    	nextPos = 0;
    	faraway = false;
		followingEndReached = false;
		
    	acumUp = 0;
    	acumDown = 0;

		liveToken = null;

		liveLastAttemptMillis = 0;
		liveLastCoord = -1;
		liveTotalAccepted = 0;
		liveInvitationsAccepted = null;
		liveMatesSended = false;
		liveUrl = null;

        liveMates = new ArrayList<>();
        liveSharedWithApps = 0;
        liveInvitationsAccepted = new ArrayList<>();

		this.setPositions(new ArrayList<WLGpsPosition>());

		this.setPhotos(new ArrayList<>());
		this.setVideos(new ArrayList<>());

		this.setWaypoints(new LinkedList<WLWaypoint>());
	}

	// Live tracking stuff
	private String liveToken;

	/**
	 * Marked transient, so Gson leaves these two fields out of serialized JSON and they only last
	 * for the life of the object.
	 */
	private transient long liveLastAttemptMillis;
	private transient int liveLastCoord;  // -1: not started
	private int liveTotalAccepted;
	private ArrayList<String> liveInvitationsAccepted;
    private ArrayList<WLMate> liveMates;
    private String liveUrl;
	private boolean liveMatesSended;
    private int liveSharedWithApps;
	
	public int getActivityId() {
		return activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public long getAcumDown() {
		return acumDown;
	}

	public long getAcumUp() {
		return acumUp;
	}

	public WLChannel getChannel() {
		return channel;
	}

	public long getChannelId() {
		return channelId;
	}
	
	public Date getDateStart() {
		return dateStart;
	}

	public Date getDateStop() {
		return dateStop;
	}

	public String getDescription() {
		return description;
	}

	public int getDifficultyId() {
		return difficultyId;
	}

	public String getDifficultyName() {
		return difficultyName;
	}

	public boolean getFollowingEndReached() {
		return followingEndReached;
	}

	public ArrayList<String> getLiveInvitationsAccepted() {
		return liveInvitationsAccepted;
	}

	public long getLiveLastAttemptMillis() {
		return liveLastAttemptMillis;
	}

	public int getLiveLastCoord() {
		return liveLastCoord;
	}

	public ArrayList<WLMate> getLiveMates() {
    	return liveMates;
    }

    public int getLiveSharedWithApps() {
    	return liveSharedWithApps;
    }

    public String getLiveToken() {
		return liveToken;
	}

	public int getLiveTotalAccepted() {
		return liveTotalAccepted;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public List<WLMate> getMates() {
		return this.mates;
	}

	public int getNextPos() {
		return nextPos;
	}

	public int getSecsMovement() {
		return secsMovement;
	}

	public int getSecsSinceLastCoord() {
		return secsSinceLastCoord;
	}

	public long getShadow() {
		return shadow;
	}

	public boolean getUploadFB() {
		return uploadFB;
	}

	public boolean isFaraway() {
		return faraway;
	}

	public boolean isInverted() {
		return inverted;
	}

	public boolean isLiveMatesSended() {
		return liveMatesSended;
	}

    public boolean isRecording() {
        return recording;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setAcumDown(long acumDown) {
        this.acumDown = acumDown;
    }

    public void setAcumUp(long acumUp) {
        this.acumUp = acumUp;
    }

    public void setChannel(WLChannel channel) {
        this.channel = channel;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

	public void setDateStart(Date dateStart) {
		this.dateStart = dateStart;
	}

	public void setDateStop(Date dateStop) {
		this.dateStop = dateStop;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDifficultyId(int difficultyId) {
		this.difficultyId = difficultyId;
	}

	public void setDifficultyName(String difficultyName) {
		this.difficultyName = difficultyName;
	}

	public void setFaraway(boolean faraway) {
		this.faraway = faraway;
	}

	public void setFollowingEndReached(boolean followingEndReached) {
		this.followingEndReached = followingEndReached;
	}

	public void setInverted(boolean inverted) {
		this.inverted = inverted;
	}

	public void setLiveInvitationsAccepted(ArrayList<String> liveInvitationsAccepted) {
		this.liveInvitationsAccepted = liveInvitationsAccepted;
	}

	public void setLiveLastAttemptMillis(long liveLastAttemptMillis) {
		this.liveLastAttemptMillis = liveLastAttemptMillis;
	}

	public void setLiveLastCoord(int liveLastCoord) {
		this.liveLastCoord = liveLastCoord;
	}

	public void setLiveMates(ArrayList<WLMate> liveMates) {
		this.liveMates = liveMates;
	}

	public void setLiveMatesSended(boolean liveMatesSended) {
		this.liveMatesSended = liveMatesSended;
	}

	public void setLiveSharedWithApps(int liveSharedWithApps) {
		this.liveSharedWithApps = liveSharedWithApps;
	}

	public void setLiveToken(String liveToken) {
		this.liveToken = liveToken;
	}

	public void setLiveTotalAccepted(int liveTotalAccepted) {
		this.liveTotalAccepted = liveTotalAccepted;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public void setMates(List<WLMate> mates) {
		this.mates = mates;
	}

	public void setNextPos(int nextPos) {
		this.nextPos = nextPos;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	public void setSecsMovement(int secsMovement) {
		this.secsMovement = secsMovement;
	}

	public void setSecsSinceLastCoord(int secsSinceLastCoord) {
		this.secsSinceLastCoord = secsSinceLastCoord;
	}

	public void setShadow(long shadow) {
		this.shadow = shadow;
	}

	public void setUploadFB(boolean uploadFB) {
		this.uploadFB = uploadFB;
	}

	///////////////////////////
	///  Auxiliary
	private int secsMovement = 0;
	private boolean recording = false;
	/**
	 * addPosition() sets this to 0 for each accepted fix and addSecond() adds 1 to it, so it
	 * counts the seconds since the last recorded fix.
	 */
	private int secsSinceLastCoord = 0;
	/**
	 * Altitude of the latest accepted fix, truncated to an int.
	 */
	public int elevCurrent = 0;
	private boolean uploadFB = false;

	///////////////////////////
	// Logic

	public void addPosition(WLGpsPosition pos, double dist) {

		// Fixes that arrive while not recording are dropped without any change to counters or
		// distance.
		if (recording) {

			secsSinceLastCoord = 0;

			// The add is done while holding the list's monitor, so any code that also synchronizes
			// on this list sees the add as one step.
			synchronized (this.positions) {
				getPositions().add(pos);
			}

			// coords is still the count before this fix, so the first fix never adds distance, and
			// a zero or negative dist leaves the total as it is.
			if (this.coords > 0 && dist > 0) {
				setDistanceInMeters(getDistanceInMeters() + dist);
			}

			elevCurrent = (int) pos.getAltitude();

			// Truncation to int happens after the comparison, so for example altitudes of 100.7
			// and 100.2 both give an elevMax of 100.
			elevMax = (int) Math.max(pos.getAltitude(), elevMax);
			elevMin = (int) Math.min(pos.getAltitude(), elevMin);

			coords++;
		}
	}

    /**
     * Works out the distance from the last stored position with GeoUtils and passes it to
     * addPosition(pos, dist), narrowed to float; the first fix gets 0.
     */
    public void addPosition(WLGpsPosition pos) {
        if (recording) {
            float dist = 0;
            // With coords at 0 there may be no previous position, so lastSavedPos() is called only
            // when coords is greater than 0.
            if (this.coords > 0) {
                Location locCurrent = new Location("currentLoc");
                locCurrent.setLatitude(pos.getLatitude());
                locCurrent.setLongitude(pos.getLongitude());
                WLGpsPosition lp = this.lastSavedPos();
                Location locLast = new Location("LastSaved");
                locLast.setLatitude(lp.getLatitude());
                locLast.setLongitude(lp.getLongitude());
                dist = (float) GeoUtils.distanceBetweenPoints(locCurrent.getLatitude(), locCurrent.getLongitude(), locLast.getLatitude(), locLast.getLongitude());
            }
            addPosition(pos, dist);
        }
    }

	public void addSecond() {
		// Called once a second; it adds to the total seconds and to the seconds since the last
		// fix.
		secs++;
		setSecsSinceLastCoord(getSecsSinceLastCoord() + 1);
	}
	
	public void addWaypoint(WLWaypoint w) {
		this.getWaypoints().add(w);
	}
	
	/**
	 * Builds one space-separated token per position: "lon,lat,alt", plus ",seconds" when the
	 * position has a date. For example, a date of 1500 ms gives ",1", because getTime()/1000 is
	 * already integer division. setCoordsFromStr() reads this format back.
	 */
	public String getStrCoords() {
		
		StringBuilder sb = new StringBuilder();
		
		for (WLGpsPosition c : this.getPositions()) {
			
			if (sb.length() > 0)
				sb.append(" ");

			sb.append(c.getLongitude());
			sb.append(",");
			sb.append(c.getLatitude());
			sb.append(",");
			sb.append(c.getAltitude());

			if (c.getDate() != null) {

				sb.append(",");
				sb.append((long) Math.floor(c.getDate().getTime() / 1000));
			}
		}
		
		return sb.toString();
	}

    /**
     * Ids 4 and 5 share one colour, and any other id, including 0, gets the default grey.
     */
    public static int getDifficultyColor(int difficultyId) {
        switch (difficultyId) {
            case 1: return Color.rgb(0x56, 0x8f, 0x56);
            case 2: return Color.rgb(0x3a, 0x4d, 0x9f);
            case 3: return Color.rgb(0xaf, 0x54, 0x54);
            case 4:
            case 5: return Color.rgb(0x21, 0x21, 0x21);
            default: return Color.rgb(0x63, 0x63, 0x63);
        }
    }

	/**
	 * Returns null when the list is empty, so callers must check for it.
	 */
	public WLGpsPosition lastSavedPos() {
		
		if (this.getPositions().size() > 0) {
			return this.getPositions().get(this.getPositions().size() - 1);
		} else
			return null;
	}
	
	public void loadActivityName(List<HashMap<String, String>> activities) {

		/**
		 * Carga el string name de la activity a partir de su actividad id de
		 * la lista de activities.
		 * 
		 * Si no se encuentra id, inicializa con vacio
		 */
		
		setActivityName("");
		
		if (activities != null) {
			
			for (HashMap<String, String>act : activities) {
				
				// The first entry whose id matches wins. A missing or non-numeric "id" makes
				// Integer.parseInt throw, and that stops the whole lookup.
				if (Integer.parseInt(act.get("id")) == activityId) {
                    setActivityName(act.get("name"));
					break;
				}
			}
			
		} // if (activities != null)
		
	}
	
	public void loadDifficultyName(List<HashMap<String, String>> difficulties) {

		/**
		 * loads difficultyName string from hashmap list given the difficulty id
		 * 
		 * input    - difficulties: list of key-value result from query
		 */
		
		setDifficultyName("");
		
		if (difficulties != null) {
			
			for (HashMap<String, String> dif : difficulties) {
				
				// Same matching as loadActivityName(): the first match wins, and a bad "id" throws
				// out of the method.
				if (Integer.parseInt(dif.get("id")) == difficultyId) {
					setDifficultyName(dif.get("name"));
					break;
				}
			}
			
		} // if (difficulties != null)
	}
	
	public boolean loadFromDB(long id, DBRoutes routeDb, boolean loadMates) {
		
		/**
		 * Busca todos los datos de la ruta desde la db correspondiente
		 * 
		 * Input  - id -a route id
		 * 		  - routeDb - DBRoutes instance
		 * 
		 * Output - true if loaded correctly
		 * 
		 */
		
		this.setBdRouteID(id);
		
		// route info
		HashMap<String, String>routeInfo = routeDb.routeInfo(id);
		
		setName(routeInfo.get("name"));
		
		// A missing key gives Integer.parseInt(null), which throws NumberFormatException; the
		// catch turns that into the default, so for example no "activity" key gives activityId 0.
		try {
			setActivityId(Integer.parseInt(routeInfo.get("activity")));
		} catch (Throwable e) {
			setActivityId(0);
		}

        setDescription(routeInfo.get("description"));
		
		try {
			setDifficultyId(Integer.parseInt(routeInfo.get("difficulty")));
		} catch (Throwable e) {
			setDifficultyId(2); // moderate
		}

        String authorId = routeInfo.get("author_id");
        // Only absence defaults to 0 here; a non-numeric value throws. The same holds for
        // veldanix_id, acum_up and acum_down below.
        if (authorId != null) {
            setAuthorId(Integer.parseInt(authorId));
        } else {
            setAuthorId(0);
        }
		setAuthorName(routeInfo.get("author_name"));
		
		try {
			setDistanceInMeters(Long.parseLong(routeInfo.get("distance_meters")));
		} catch (Throwable e) {
			setDistanceInMeters(0);
		}
		
		try {
			setSecs(Integer.parseInt(routeInfo.get("secs")));
		} catch (Throwable e) {
			setSecs(0);
		}

        if (routeInfo.get("veldanix_id") != null) {
            setVeldanixId(Integer.parseInt(routeInfo.get("veldanix_id")));
        } else {
            setVeldanixId(0);
        }

        if (routeInfo.get("acum_up") != null) {
            setAcumUp(Long.parseLong(routeInfo.get("acum_up")));
        } else {
            setAcumUp(0);
        }

        if (routeInfo.get("acum_down") != null) {
            setAcumDown(Long.parseLong(routeInfo.get("acum_down")));
        } else {
            setAcumDown(0);
        }

        // When loadMates is false, only the photos are fetched, with true passed as the second
        // argument; when it is true, positions, dates, elevation range, waypoints, photos and
        // mates are all loaded.
        if (!loadMates) {
            this.setPhotos(routeDb.routePhotos(this, true));
        } else {

            List<WLGpsPosition> s;
            
            this.coords = 0;
            s = routeDb.routePositions(id);
            setPositions(s);
            // coords is kept equal to the number of loaded positions, so addPosition() and
            // secondsTo() see the stored track.
            this.coords = s.size();

            if (this.coords > 0) {
                setDateStart(this.positions.get(0).getDate());
                setDateStop(this.positions.get(this.coords - 1).getDate());
            } else {
                setDateStart(null);
                setDateStop(null);
            }


            // The first position seeds both min and max; the MAX/MIN constants remain only when
            // there are no positions.
            int i = 0;
            elevMin = MAX_ELEV_ACTIVITY;
            elevMax = MIN_ELEV_ACTIVITY;
            for (WLGpsPosition pos : this.positions) {
                if (i > 0) {
                    elevMin = (int) Math.min(pos.getAltitude(), elevMin);
                    elevMax = (int) Math.max(pos.getAltitude(), elevMax);
                } else {
                    elevMin = (int) pos.getAltitude();
                    elevMax = (int) pos.getAltitude();
                }
                i++;
            }


            this.setWaypoints(routeDb.routeWaypoints(id));
            this.setPhotos(routeDb.routePhotos(this, false));
            setMates(routeDb.loadMates(this.getBdRouteID()));
        }
		
		// Returns true on every path that ends normally, and any failure shows up as a thrown
		// exception instead.
		return true;
	}

    /**
     * Flips recording on each call, so a second call resumes a paused recording.
     */
    public void pause() {
        if (recording) {
            recording = false;
        } else {
            recording = true;
        }
    }

	/**
	 * Clears the accepted-invitations list in place, not by swapping in a new one, and leaves
	 * liveMates and liveSharedWithApps as they are.
	 */
	public void resetLive() {
		
    	this.liveLastAttemptMillis = 0;
    	this.liveLastCoord = -1;
    	this.liveToken = null;
    	this.liveTotalAccepted = 0;
    	if (this.liveInvitationsAccepted != null) {
            this.liveInvitationsAccepted.clear();
        }
		this.liveMatesSended = false;
    	this.liveUrl = null;
    	
	}
	
	/**
	 * Sets secs to the seconds between the given date and the first position's date, as
	 * LegacyUtils.secondsBetween computes them; it does nothing when there are no positions.
	 */
	public void secondsTo(Date dateStart) {
		
		if (this.coords > 0) {
			this.secs = LegacyUtils.secondsBetween(dateStart, this.positions.get(0).getDate());
		}
	}

	/**
	 * Each whitespace-separated token must hold longitude, latitude and altitude, in that order,
	 * plus optional Unix seconds. For example, "1.0,2.0,3.0 1.1,2.1,3.1,60" appends two positions,
	 * and the second is dated 60000 ms after the epoch.
	 */
	public void setCoordsFromStr(String coords) {
		
    	String s = coords.trim();
    	String[] sa = s.split("\\s+");
    	
    	// Turns recording on for the length of the loop so that addPosition() accepts each parsed
    	// fix and adds up distance and elevation; afterwards recording is false, whatever it was
    	// before the call.
    	recording = true;
    	
    	for (int i = 0, total = sa.length; i < total; i++) {
    		
    		if (!sa[i].trim().isEmpty()) {
        		
    			String[] sa2 = sa[i].split(",");
    			
    			if (sa2.length > 0) {
    				
    				WLGpsPosition p = new WLGpsPosition();
    				p.setLongitude(Double.parseDouble(sa2[0]));
    				p.setLatitude(Double.parseDouble(sa2[1]));
    				p.setAltitude(Double.parseDouble(sa2[2]));
    				
    				if (sa2.length > 3) {
    					long time = Long.parseLong(sa2[3]);
    					p.setDate(new Date(time * 1000));
    				} else
    					p.setDate(null);
    				
    				this.addPosition(p);
    				
    			}
    		}
    		
    	}
    	
    	recording = false;

		// The parsed positions are added after any positions already in the list, and coords is
		// then set to the full list size.
		setCoords(this.positions.size());
		
	}
	
	/**
	 * Resets every value for a new recording and sets recording to true. elevMax is seeded with
	 * the minimum constant and elevMin with the maximum, so the first accepted fix replaces both;
	 * difficulty goes back to 2, named "Moderate".
	 */
	public void start() {
		
		setSecs(0);
		setSecsMovement(0);
		setSecsSinceLastCoord(0);
		recording = true;
		setCoords(0);
		setName("");
		this.description = null;
		setDateStart(new Date());
		setDateStop(null);
		setDistanceInMeters(0);
		elevCurrent = 0;
		elevMax = MIN_ELEV_ACTIVITY;
		elevMin = MAX_ELEV_ACTIVITY;
		setVeldanixId(0);
		setUploadFB(false);
		setDifficultyId(2);
    	difficultyName = "Moderate";
		
		if (this.positions.size() > 0)
			setPositions(new ArrayList<WLGpsPosition>());
		
		this.photos.clear();
		if (this.photos.size() > 0)
			this.setPhotos(new ArrayList<>());

        this.videos.clear();
        if (this.videos.size() > 0)
            this.setVideos(new ArrayList<>());

        this.waypoints.clear();
        if (this.waypoints.size() > 0)
            this.setWaypoints(new LinkedList<WLWaypoint>());
        
    	setAcumUp(0);
    	setAcumDown(0);

		setAuthorId(0);
		setAuthorName(null);
		setChannelId(0);
		
    	setNextPos(0);
    	setFollowingEndReached(false);
		
    	setMates(new LinkedList<WLMate>());
    	
    	setSimplified(false);

		this.resetLive();
		
	}
	
	public void stop() {
		
		recording = false;

		setDateStop(new Date());
		
	}
	
}
