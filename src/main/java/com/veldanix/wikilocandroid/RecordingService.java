/*
 * Keeps a trail recording running in the background while the app reports that it is recording.
 * Each start command re-arms a one-second alarm that restarts the service, runs an update, starts
 * a one-second Timer and puts the service in the foreground with a notification. Each update
 * through updateLocation reads the latest fix from the application object. When a shadow trail is
 * loaded, the update tracks the walker's progress along that trail and plays sounds on leaving it,
 * rejoining it and finishing it. It then stores a new track point when distance, time and signal
 * allow it.
 */
package com.veldanix.wikilocandroid;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.bt;
import android.util.Log;
import android.widget.Toast;

import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLGpsPosition;
import com.veldanix.wikilocandroid.generic.WLShadow;
import com.veldanix.wikilocandroid.includes.Segment;
import com.veldanix.wikilocandroid.live.LiveHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The service is started rather than bound, so onBind returns null and every command arrives
 * through onStartCommand.
 */
public class RecordingService extends Service {
	
	public static final String TRAIL_RECORDING_UPDATE_STATE="com.veldanix.wikilocandroid.TrackRecording.TRAIL_RECORDING_UPDATE_STATS_BC";

	/**
	 * Minimum distance in meters from the last saved point before a new point is stored on
	 * distance alone.
	 */
	protected static int APART_DISTANCE=10;
	/**
	 * Signal strength from the application object must be at least this value before any point is
	 * saved.
	 */
	protected static int MIN_SIGNAL_STRENGTH=3;
	protected WLShadow shadow;
	protected WLActivity activ;
	
	/**
	 * A circular shadow trail must be longer than this many meters for moveTrailStart to be called
	 * with true.
	 */
	protected static int MIN_NEEDED_DISTANCE_TO_MOVE_START=1500;
	
	private WLGpsPosition newPos;
	private int signalStrength;
	protected boolean savePos;
	private WLGpsPosition lastSavedPosition;
    private Location currentLocation, prevLocation;
    private double metersApart;
	private int activCoords;

	protected Timer timerUpdateActivity=null;
	private Handler handler=new Handler();
	private double elapsedDistance;
	/**
	 * Set by checkSkippedSection after a search that finds a section; the next call then returns 0
	 * without searching and clears it.
	 */
	private boolean searchingSkiped=false;
	/**
	 * True only when the activity references a shadow trail with at least one coordinate; every
	 * trail-following step in updateLocation depends on it.
	 */
	private boolean followingTrail=false;
	private boolean followingEndReached=false;
	/**
	 * Index of the shadow point the walker is heading to; it only moves forward, through the
	 * advance loop or a skipped-section jump.
	 */
	private int followingPosition=0;
	/**
	 * Remembers whether the leave sound was already played, so each sound plays once per crossing
	 * of the 50 meter limit.
	 */
	private boolean faraway=false;
	private boolean partialFollowedChecked=false;
	protected String units="km";
    /**
     * Radius in meters within which the current shadow point counts as reached; recomputed from
     * speed on each update.
     */
    int metersToChangePos=50;
    /**
     * Players still sounding; each one is removed and released when it completes.
     */
    ArrayList<MediaPlayer> mediaPlayers=new ArrayList<MediaPlayer>();


    /**
     * Makes the foreground notification be built only once per recording session; it is reset when
     * recording stops or the service is destroyed.
     */
    private boolean needNotification= true;
    /**
     * Limits the silent crash log from the following branch to one entry per service instance.
     */
    protected boolean silentCrashSent=false;
	protected int maxMetersToSkipPos=15;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	
	@Override
	public void onCreate() {
		Log.v("Veldanix", "Start recording service");
		
		super.onCreate();
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		activ=VeldanixApp.getActiv();
		if (activ.getShadow()>0l){
			shadow=VeldanixApp.getShadow();
			if (shadow.getCoords()>0)
				followingTrail=true;
		}
		units=VeldanixApp.getUnits();
		
        if (((VeldanixApp)getApplication()).getAppIsRecording()){
			// The alarm is re-armed before anything else, and each delivery comes back here to arm
			// the next one.
			setAlarm();
			updateLocation();
			
        	// Cancelling first ensures only one Timer runs, even though this method is called
        	// again about every second.
        	clearTimer();
        	
    		if (timerUpdateActivity==null){
    			timerUpdateActivity=new Timer();
    			// The first run is 1.5 seconds after start, then one run per second, on the
    			// Timer's own thread.
    			timerUpdateActivity.scheduleAtFixedRate(new UpdateActivity(), 1500, 1000);
    		}

			if (needNotification){
				needNotification = false;
				bt mBuilder = LiveHelper.getNotificationForLiveIfApplicable(activ);
				if (mBuilder==null){
					mBuilder=VeldanixApp.getSingleton().createRecordingNotificationIfNeeded();
				}
	
			    // CLEAR_TOP with SINGLE_TOP makes a tap on the notification reuse an open
			    // TrackRecording screen instead of stacking a new one.
			    Intent resultIntent = new Intent(this, TrackRecording.class);

			    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			    PendingIntent resultPendingIntent =
			    		PendingIntent.getActivity(this,
			    		0, resultIntent, 0 );

			    mBuilder.a(resultPendingIntent);

				startForeground(1, mBuilder.a());

			}
	    }else{
	    	// When recording has stopped, the Timer is cancelled, the once-only flags are reset
	    	// for the next session, and the notification is removed.
	    	Log.i("Veldanix", "app is stopped!!!!!");
	    	clearTimer();
			needNotification=true;
			partialFollowedChecked=false;
			stopForeground(true);

	    }
	    // The system will not recreate the service on its own after a kill; restarts come from the
	    // alarm's pending intent.
	    return START_NOT_STICKY;
	}

	private void clearTimer() {
		if (timerUpdateActivity!=null){
			timerUpdateActivity.cancel();
			timerUpdateActivity=null;
		}
	}

	@SuppressLint("NewApi")
	private void setAlarm() {
		AlarmManager alarmManager =(AlarmManager)getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, RecordingService.class);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		long first = SystemClock.elapsedRealtime() + 1000;
		// From API 19 on, setExact is a one-shot alarm; the next one is armed by the next
		// onStartCommand.
		if(Build.VERSION.SDK_INT>=19){
			alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, first, pendingIntent);
		}else{
		      alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,first,0,pendingIntent);
		}
		
	}
	
	public void onDestroy() {
		
		Log.v("Veldanix", "Stop recording service");
		
		clearTimer();
		
		needNotification=true;
		
		stopForeground(true);
		
		super.onDestroy();
		
	}
		
	/**
	 * Runs on the Timer thread; updateLocation is synchronized because onStartCommand also calls
	 * it on the main thread.
	 */
	class UpdateActivity extends TimerTask {
	    public void run() {
			updateLocation();
	    }
	}


	
	/*Update location and add it to the trail, if it is more than APART_DISTANCE
	 * meters from last stored point or enough time has passed. Skip position if
	 * more than one position was skipped. Update time spent if it is needed.
	 */
	public synchronized void updateLocation(){
		
		VeldanixApp singleton=((VeldanixApp)getApplication());
		
		singleton.ensureLocationIsRunning();//Important: Start GPS
		singleton.locationKnown();
		
		currentLocation=singleton.getLocation();

		signalStrength=singleton.getLocationSignalStrength();
		
		// Adds elapsed time to the activity only after it has a first point, so waiting for a fix
		// does not count.
		if (singleton.initLocations() && activ!=null){
			if (activ.getCoords()>0 ){
				activ.secondsTo(new Date());
			}
				
		}
		
		if (followingTrail){
			// Trail following runs only when the fix differs from the last handled one in latitude
			// or longitude, so a repeated fix is not reprocessed.
			if (currentLocation!=null && (prevLocation==null || currentLocation.getLatitude()!=prevLocation.getLatitude() || currentLocation.getLongitude()!=prevLocation.getLongitude())){
					
				if (!followingEndReached){
							WLGpsPosition pos2= new WLGpsPosition();
							pos2.setLatitude(currentLocation.getLatitude());
							pos2.setLongitude(currentLocation.getLongitude());
							elapsedDistance=calculateLost(pos2);
							Log.v("Veldanix", "Distance elapsed: " + elapsedDistance);
							// Fifty meters from the nearest point of the current trail segment is
							// the limit for leaving and rejoining.
							if (elapsedDistance>50){
								if (activ.getCoords()>0 && !faraway){
									//Play sound
									
									Log.i("Veldanix", "YOU ARE LEAVING THE TRAIL!!!!!");
									if (soundLeave()){
										faraway=true;
										activ.setFaraway(faraway);
									}
								}
							}else{
								if (activ.getCoords()>0 && faraway){
									Log.i("Veldanix", "YOU ARE ENTERING THE TRAIL!!!!!");
									if (soundReenter())
										{faraway=false;
										activ.setFaraway(faraway);}
									}
							}
							
							if (signalStrength>=3 && 
									elapsedDistance>50){
								
								// Far from the trail with a good signal, it looks for a later
								// trail section near the walker. A result of 1 or 0 is ignored.
								int posSkipped=checkSkippedSection(pos2);
								if (posSkipped>1){
									Log.v("Veldanix", "\u00a1\u00a1\u00a1\u00a1\u00a1 new position: "+posSkipped+ " !!!!!");
									// Before any progress has been made, a skip moves the trail
									// start instead of the following index.
									if (followingPosition==0){
										if (Utils.isRouteCircular(shadow.getPositions().get(0).getLocation("start"),
											shadow.getPositions().get(shadow.getPositions().size()-1).getLocation("end")
											) && shadow.getDistanceInMeters()>MIN_NEEDED_DISTANCE_TO_MOVE_START){
											shadow.moveTrailStart(posSkipped,true);
											shadow.setAltered(true);
										}else{
											shadow.moveTrailStart(posSkipped,false);
											shadow.setAltered(true);
										}
									}else
										followingPosition=posSkipped;
									Log.v("Veldanix", "followingPos: "+followingPosition);
								}
							}
							
                            // The radius grows with speed. For example, 3.2 m/s gives ceil 4, plus
                            // 20, which is 24 meters. A stationary fix gives 20 meters.
                            metersToChangePos=(int) Math.ceil(currentLocation.getSpeed());//speed is meters per second
                            if (metersToChangePos<0) metersToChangePos=0;
                            metersToChangePos+=20;
		    				
		    				double metersApart;
							try{
								metersApart=pos2.distanceTo(shadow.getPositions().get(followingPosition));
	
								Log.v("Veldanix", "metersApart: "+metersApart);
								if (metersApart<metersToChangePos && !followingEndReached){
									// Steps through shadow points while each is within the radius.
									// At the last point it finishes the trail if within 20 meters
									// and otherwise stops. endReached sets followingEndReached,
									// which ends the loop.
									while (metersApart<metersToChangePos && !followingEndReached){
										if ((followingPosition+1)<shadow.getCoords()){
											followingPosition=followingPosition+1;
											metersApart=pos2.distanceTo(shadow.getPositions().get(followingPosition));
										}else if (metersApart<=20){
											endReached();
										}else{
											break;
										}
									}
									
									// The new following index is stored in the database and in the
									// activity. This happens only when the loop ran, meaning the
									// current point was reached.
									DBRoutes bd=new DBRoutes();
									bd.changeFollowingPos(followingPosition,activ.getBdRouteID());
									bd.close();
									Log.v("Veldanix", "\u00a1\u00a1\u00a1\u00a1\u00a1 now following position: "+followingPosition+ " !!!!!");
									activ.setNextPos(followingPosition);
								}
							} catch (Throwable e){
								if (!silentCrashSent){
									Utils.log(Log.ERROR, "Veldanix", "SILENT_CRASH - RecordingService.updateLocation " +e.getMessage());
									silentCrashSent=true;
								}

							}
				}
				prevLocation=currentLocation;
			}
		}
		if (singleton.initLocations() && activ!=null && activ.isRecording()){

			if (currentLocation!=null){
				activCoords=activ.getCoords();
				
				// With no saved points yet there is nothing to measure against, so the first point
				// adds no distance.
				metersApart=0;/*If size==0 do not compare apart distances*/
				
				newPos = new WLGpsPosition();
				newPos.setLatitude(currentLocation.getLatitude());
				newPos.setLongitude(currentLocation.getLongitude());
				newPos.setAltitude(currentLocation.getAltitude());
				if (activCoords>0 ){
					lastSavedPosition=activ.lastSavedPos();
					Location loc=new Location("LastSaved");
					loc.setLatitude(lastSavedPosition.getLatitude());
					loc.setLongitude(lastSavedPosition.getLongitude());
					

					metersApart=Utils.distanceTo(currentLocation, loc);
				}
				// The accumulated distance is the activity distance plus this hop, truncated to
				// whole meters.
				newPos.setAccumDistance((long) Math.floor(activ.getDistanceInMeters()+metersApart));
				
				// A point is saved on the first fix, or after more than 10 meters, or after 10 or
				// more seconds with over 5 meters, or after 40 seconds regardless of movement. For
				// example, 7 meters after 12 seconds saves a point, but 3 meters after 30 seconds
				// does not.
				savePos=activ.isRecording() && signalStrength>=MIN_SIGNAL_STRENGTH && (activCoords==0
						|| metersApart>APART_DISTANCE
						|| (activ.getSecsSinceLastCoord()>=10 && metersApart>5)
						|| activ.getSecsSinceLastCoord()>=40);
				
				if (savePos){
					
					Log.v("Veldanix", "Save new position: " + currentLocation.toString());

					try{
							DBRoutes routes = new DBRoutes();
							boolean inserted;
							try{
								// The database insert comes first. The in-memory activity is
								// updated only if the insert reports success, so the two stay in
								// step.
								inserted=routes.insertPosition(newPos, (long) Math.floor(activ.getDistanceInMeters()+metersApart), activ.getSecs(), activ.getBdRouteID());
							}finally{
								routes.close();
							}
							if (inserted){
									
								activ.addPosition(newPos, metersApart);
								
					            if (activCoords==0){
					            	DBRoutes routes2 = new DBRoutes();
					            	try{
					            		// Marks the track as started when its first point is
					            		// stored, with up to five retries after a failed first
					            		// attempt.
					            		boolean resultStart=routes2.startTrack(activ.getBdRouteID());
					            		int numAttempts=0;
					            		while (!resultStart && numAttempts<5){
					            			resultStart=routes2.startTrack(activ.getBdRouteID());
					            			numAttempts++;
					            		}
					            	}finally{
					            		routes2.close();
					            	}
					            }
					            
					            activCoords++;
					            
					            // update heights
					            if (activCoords==3){
					            	long[] accumHeights=Utils.accumulatedHeights(activ.getPositions(), false, activ.getDistanceInMeters());
									long totalUp=accumHeights[0];
				                    long totalDown=accumHeights[1];
				                    if (totalUp>=50 || totalDown>=50){
										double altitude=currentLocation.getAltitude();
		
										DBRoutes routes3 = new DBRoutes();
										boolean changedFirsts=routes3.changeFirstElevations(activ.getBdRouteID(), altitude, Math.round(activ.getDistanceInMeters()), activ.getSecs());
										routes3.close();
										if (changedFirsts){
											for (int i=0;i<activCoords-1;i++){
												activ.getPositions().get(i).setAltitude(altitude);
											}
											activ.setElevLimits((int)altitude, (int)altitude);
										}
									}
					            }
					            LiveHelper.sendUpdateIfNeeded(activ);
							}else{
								// A refused insert shows a toast through the handler, because this
								// code may be on the Timer thread.
								handler.post(new Runnable() {
									public void run() {
										Toast.makeText(getApplicationContext(), getString(R.string.activity_MAX_RECORD_TEXT), Toast.LENGTH_SHORT).show();
									}
								});
							}

					}catch (Throwable e) {
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), getString(R.string.activity_MAX_RECORD_TEXT), Toast.LENGTH_SHORT).show();
				        	}
				        });
					}
				}
			}
			// The trail is marked as partially followed (status 3) once, on the first tick where
			// the elapsed seconds reach 300.
			if (activ.getSecs()>=300 && !partialFollowedChecked && activ.getShadow()>0){
				partialFollowedChecked=true;
				WLShadow shadow=VeldanixApp.getShadow();
				if (shadow.getVeldanixId()>0){
					Log.v("Veldanix", "Saving partially followed "+shadow.getVeldanixId() +" (300 secs)");
					DBRoutes bd=new DBRoutes();
					if (!bd.hasFollowed(shadow.getVeldanixId())){
						bd.createFollowed(shadow.getVeldanixId(), 3);
					}
					bd.close();
				}
			}
		}
	}
	
	/*
	 * Calculate closest trail point to current distance
	 */
	
	Point clPointA = new Point();
	Point clPointB = new Point();
	Point clPointC = new Point();
	Point clPointNearby;
	Segment clSegment;
	WLGpsPosition clPosNearBy;
	WLGpsPosition clPosA,clPosB;
	
	/**
	 * Marks the shadow trail as followed to the end (status 2), overwriting the partial status 3
	 * if present. It clamps the activity's next position to its coordinate count and plays the
	 * finish sound.
	 */
	public void endReached(){
		followingEndReached=true;
		activ.setFollowingEndReached(followingEndReached);
		if (activ.getNextPos()>activ.getCoords()) activ.setNextPos(activ.getCoords());
		if (shadow.getVeldanixId()>0){
			Log.v("Veldanix", "Saving totally followed "+shadow.getVeldanixId());
			DBRoutes bd=new DBRoutes();
			if (bd.hasFollowed(shadow.getVeldanixId())){
				bd.updateFollowed(shadow.getVeldanixId(), 2);
			}else{
				bd.createFollowed(shadow.getVeldanixId(), 2);
			}
			bd.close();
		}
		soundFinish();

	}
	
	/**
	 * Returns the distance in meters from pos to the nearest point on the shadow segment that ends
	 * at the activity's next position, or on the first segment when that is 0. Points are compared
	 * in integer E6 coordinates and converted back, so 41385000 becomes 41.385 degrees. A
	 * single-point trail uses the direct distance.
	 */
	public double calculateLost(WLGpsPosition pos){
		double lost=0;
		if (shadow.getCoords()>2){
			int nextPos=activ.getNextPos();
			if (nextPos>0){
				clPosA=shadow.getPositions().get(nextPos-1);
				clPosB=shadow.getPositions().get(nextPos);
			}else{
				clPosA=shadow.getPositions().get(0);
				clPosB=shadow.getPositions().get(1);
			}
			
			
			clPointA.set(clPosA.getLatitudeE6(), clPosA.getLongitudeE6());
			clPointB.set(clPosB.getLatitudeE6(), clPosB.getLongitudeE6());
			clPointC.set(pos.getLatitudeE6(), pos.getLongitudeE6());
			
			clSegment=new Segment();
			clSegment.setA(clPointA);
			clSegment.setB(clPointB);
			
			clPointNearby=calculateNearestPoint(clPointA,clPointB,clPointC);
			clPosNearBy=new WLGpsPosition();
			clPosNearBy.setLatitude(((double)clPointNearby.x)/((double)1000000));
			clPosNearBy.setLongitude(((double)clPointNearby.y)/1000000d);
			lost=pos.distanceTo(clPosNearBy);
		}else if (shadow.getCoords()==1){
			Location initPos=shadow.getPositions().get(0).getLocation("posInit");
			Location newPos=pos.getLocation("NewPos");
			lost=newPos.distanceTo(initPos);
		}
		
		return lost;
	}
	
	/**
	 * Returns the index of a shadow point near pos, ahead of the current next position, or 0 when
	 * none is found or a search just succeeded.
	 */
	public int checkSkippedSection(WLGpsPosition pos){
		if (!searchingSkiped){
			searchingSkiped=true;
			VeldanixApp singleton=((VeldanixApp)getApplication());
			if (singleton.initLocations() && shadow.getCoords()>0){
				Point pointA=new Point();
				Point pointB=new Point();
				Point pointC=new Point();
				WLGpsPosition posNearBy=new WLGpsPosition();
				int curPos=activ.getNextPos();
				
				double calculatedToNewPos1=999;
				//Look for the first trail section close enough to the current position
				while ((curPos+1)<shadow.getCoords() && calculatedToNewPos1>maxMetersToSkipPos){
					// Starting from the first point, the scan stops past 80 percent of the trail.
					// For example, with 100 points it stops once curPos exceeds 80.
					if (activ.getNextPos()==0 && curPos>shadow.getCoords()*0.8){
						Log.v("Veldanix", "not skip more than 80 percent if it's in firts position");
						break;
					}
					WLGpsPosition posA=shadow.getPositions().get(curPos);
					WLGpsPosition posB=shadow.getPositions().get(curPos+1);
					pointA.set(posA.getLatitudeE6(), posA.getLongitudeE6());
					pointB.set(posB.getLatitudeE6(), posB.getLongitudeE6());
					pointC.set(pos.getLatitudeE6(), pos.getLongitudeE6());
					
					Point pointNearby=calculateNearestPoint(pointA,pointB,pointC);
					posNearBy.setLatitude(((double)pointNearby.x)/1000000d);
					posNearBy.setLongitude(((double)pointNearby.y)/1000000d);
					calculatedToNewPos1=pos.distanceTo(posNearBy);
					curPos++;
				}
				
				double calculatedToNewPos2=calculatedToNewPos1;
				//Take a later trail point when it is closer than the previous one
				for (int i=curPos+1; (i+1)<shadow.getCoords() && calculatedToNewPos2<maxMetersToSkipPos; i++){
					double calculatedToNewPosAux=pos.distanceTo(shadow.getPositions().get(i));
					if (calculatedToNewPosAux<calculatedToNewPos2){
						curPos=i;
					}
					calculatedToNewPos2=calculatedToNewPosAux;
				}

				if (calculatedToNewPos1<maxMetersToSkipPos){
					Log.v("Veldanix", "New pos: "+curPos);
					return curPos;
				}
			}
		}
		searchingSkiped=false;
		return 0;
	}
	
	/**
	 * Wraps Segment.nearestPoint; the locals shadow the cl fields, so this does not touch them.
	 */
	public Point calculateNearestPoint(Point a, Point b, Point c){
		Segment clSegment=new Segment();
		clSegment.setA(a);
		clSegment.setB(b);
		
		return clSegment.nearestPoint(c);
	}
	
	private boolean soundLeave(){//Sound that indicates leaving trail
		Utils.log(Log.DEBUG, "Veldanix", "Play Sound Leave");
		playSoundMinimumVolume(R.raw.salida);
		return true;
	}

	private boolean soundReenter(){//Sound that indicates entering trail
		Utils.log(Log.DEBUG, "Veldanix", "Play Sound Reenter");
		playSoundMinimumVolume(R.raw.entrada);
		return true;
	}
	
	private boolean soundFinish(){//Sound that indicates finished trail
		Utils.log(Log.DEBUG, "Veldanix", "Play Sound Finish");
		playSoundMinimumVolume(R.raw.total_terminado);
		return true;
	}
	

	
	/**
	 * Vibrates for 100 ms and plays the sound on the music stream. If that stream is below a third
	 * of its maximum, it is raised first, for example from 2 to 5 when the maximum is 15. The old
	 * volume is restored on completion. It returns false when no player could be created.
	 */
	private boolean playSoundMinimumVolume(int resSound){
		
		boolean volumeUp=false;
		
        final MediaPlayer mp=MediaPlayer.create(this, resSound);
        
        // The player is added to the list before the null check, so a failed create also leaves an
        // entry.
        mediaPlayers.add(mp);
    	Utils.log(Log.DEBUG, "Veldanix", "new mp - media players: "+mediaPlayers.size());

        try{
	        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	
	        // Vibrate for 100 milliseconds
	        v.vibrate(100);
        }catch (Exception e){
        	Utils.logException(new Exception("SILENT_CRASH - Error on playing sound finish "+e.getMessage()));
        }
        if (mp!=null){
        	
			final AudioManager audioManager = (AudioManager)
					getSystemService(Context.AUDIO_SERVICE);
			final int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			final int minAudioAcceptableVolu= maxVolume/3;

			if (currentVolume<minAudioAcceptableVolu){
				Utils.log(Log.DEBUG, "Veldanix", "Changing volume from "+currentVolume+" to "+minAudioAcceptableVolu);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, minAudioAcceptableVolu, 0);
				volumeUp=true;
			}

			final boolean restoreVolume=volumeUp;
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				

				// Releases the player and removes it from mediaPlayers when playback ends. A
				// missing entry is only logged.
				public void onCompletion(MediaPlayer completedMp) {
					if (restoreVolume){
						Utils.log(Log.DEBUG, "Veldanix", "Changing volume to "+currentVolume);
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
					}
	
			        mp.release();
					if (mediaPlayers.contains(mp)){
						mediaPlayers.remove(mediaPlayers.indexOf(mp));
						Utils.log(Log.DEBUG, "Veldanix", "finished mp - media players: "+mediaPlayers.size());
					}else{
						Utils.logException(new Exception("SILENT_CRASH - finished MediaPlayer and NOT found in the array to release it."));
					}
				
				}
			});
			mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
					Utils.logException(new Exception("SILENT_CRASH - Error on playing sound"));
					// Returning false lets MediaPlayer call the completion listener after an
					// error, so the volume is restored and the player is released.
					return false;
				}
			});
						
			mp.setVolume(1.0f, 1.0f);
	        mp.start();
	        return true;
        }
        return false;
	}
}
