/*
 * Runs the screen shown while a track is being recorded: a map, elevation or stats tab over the
 * recording in activ, plus compass guidance in small, middle or big size when a trail (shadow) is
 * followed. onResume starts the recording service if needed and a Timer whose UpdateRecState task
 * posts doUpdateRecState to handler every second, so updateRecordingState refreshes labels,
 * appends new track segments and feeds the compass on the UI thread. Headings arrive in
 * directionChanged and are only stored; smoothAngle calls onPeriodic to ease the shown angle
 * toward them. The compass, big-map and following flags are shared view state that the show/close
 * methods, back handling and saved instance state keep in step.
 */
package com.veldanix.wikilocandroid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.core.view.MenuItemCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.veldanix.wikilocandroid.compass.CompassView;
import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLGpsPosition;
import com.veldanix.wikilocandroid.generic.WLShadow;
import com.veldanix.wikilocandroid.generic.WLWaypoint;
import com.veldanix.wikilocandroid.live.InitLiveActivity;
import com.veldanix.wikilocandroid.live.LiveDetailActivity;
import com.veldanix.wikilocandroid.live.LiveHelper;
import com.veldanix.wikilocandroid.live.LiveHelper$LiveUpdateListener;
import com.veldanix.wikilocandroid.utils.AngleUtils;
import com.veldanix.wikilocandroid.utils.PeriodicHandler;
import com.veldanix.wikilocandroid.utils.PeriodicHandler$PeriodicHandlerListener;
import com.veldanix.wikilocandroid.waypoints.WaypointDetails;
import com.veldanix.wikilocandroid.waypoints.WaypointIconsList;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Timer;

public class TrackRecording extends InitLiveActivity implements
		DirectionListener, LiveHelper$LiveUpdateListener, PeriodicHandler$PeriodicHandlerListener {
	protected WLActivity activ;
	protected WLShadow shadow;
	/**
	 * True until the map has been centred on a first fix; updateRecordingState centres at
	 * MAP_INITIAL_ZOOM_LEVEL and clears it, and initMap uses it to choose between centring and
	 * zoomToCurrentBounds.
	 */
	protected boolean firstPosition = true;
	/**
	 * Visible tab: 1 elevation, 2 map, 3 stats. init reopens it on every resume, and map taps
	 * expand only when it is 2.
	 */
	protected int selectedTab = 2;
	/**
	 * showMidCompass escalates from middle to big by clearing this flag and setting
	 * bigCompassOpened, so each step of the toggle depends on these two values.
	 */
	protected boolean midCompassOpened = false;
	protected boolean bigCompassOpened = false;
	protected boolean bigMapOpened = false;
	/**
	 * While the big map is open, updateRecordingState recentres on each fix only when this is
	 * true; toggleFollowMe, a user pan and zoomToMapFile change it.
	 */
	protected boolean followMe = true;
	protected boolean stopPressed = false;
	/**
	 * Keeps trackSave from launching TrackSave twice; onResume clears it so coming back without a
	 * saved or discarded result allows another stop.
	 */
	protected boolean openedTrackSave = false;
	/**
	 * Set in onPause and cleared in onResume; elevation redraws are skipped while it is true.
	 */
	protected boolean activityPaused = false;
	/**
	 * Zoom used by initMap when centring before the first fix; replaced by a saved "mapZoomLevel"
	 * when one exists and by MAP_INITIAL_ZOOM_LEVEL after the first centring.
	 */
	private int initialZoomLevel = 4;

	// When following a trail
	private boolean followingTrail = false;
	/**
	 * Latched copy of activ.getFollowingEndReached(); once true, updateRecordingState stops
	 * passing distances to the compass views.
	 */
	private boolean followingEndReached = false;

	/**
	 * Whether the map turns with the heading; together with followMe it picks following-button
	 * state 2 rather than 1.
	 */
	private boolean rotatedToHeading = false;
	
	protected Typeface font;

	/**
	 * On DENSITY_LOW screens the middle compass is passed over: compassTap goes straight to the
	 * big one and closeBigCompass falls back to the small one.
	 */
	protected int densityDpi;

	protected static int APART_DISTANCE = 10;
	protected static int MIN_SIGNAL_STRENGTH = 3;
	private String messageLowAccuracy;

	protected String selectedActivityName;
	protected int selectedActivityId;
	protected Button btnMap;
	protected Button btnElevation;
	protected Button btnStats;
	protected Button btnPause;
	protected RelativeLayout lblLowAccuracy;
	protected TextView lblLowAccuracyTxt;
	protected TextView lblTime;
	protected TextView lblDistance;
	protected TextView lblSpeed;
	protected ElevationPlot elevPlot;
	protected ScrollView tabStats;
	protected TextView lblStatsAccumUphill;
	protected TextView lblStatsAccumDownhill;
	protected TextView lblStatsAverageSpeed;
	protected TextView lblStatsPace;
	protected TextView lblStatsElev;
	protected TextView lblStatsCoords;
	protected TextView lblStatsMovingTime;
	protected RelativeLayout tabElevation;
	protected ViewGroup tabMap;
	protected TextView lblPaused;
	/**
	 * Last location read by updateRecordingState; onPeriodic uses it to aim the pointer at the
	 * next trail position.
	 */
	private Location currentLocation;

	protected Polyline route;
	/**
	 * Display rotation, handed to the heading listener when it starts or when getDeviceOrientation
	 * runs.
	 */
	public int rotation;
	private HeadingListener headingListener;
	protected String units;
	CompassView viwCompass;
	private RelativeLayout viwMiddleCompassContainer;
	private RelativeLayout viwBigCompassWrapper;
	ImageButton btnTakePhoto;
	CompassView viwMidCompass = null;
	CompassView viwBigCompass = null;
	private boolean hasCompass = false;
	boolean enabledCompass = true;
	protected boolean silentCrashSent = false;
	/**
	 * Small-map layout params, captured before openBigMap replaces them so closeBigMap can put the
	 * small layout back; setupLayout clears it so a reloaded layout's params are captured again.
	 */
	private ViewGroup.LayoutParams littleMapViewParams;
	
	private MenuItem liveMenuItem;

	/**
	 * Set only in onCreateOptionsMenu, so onResume and liveMatesUpdated check livePin for null
	 * before refreshing.
	 */
	private TextView livePin, liveWave, liveNum;

	protected Timer timerUpdateRecording = null;

	/**
	 * lastSavedPos is the positions count seen on the last tick that changed; lastPrintedPos is
	 * the count already drawn, so only later segments are added to the map.
	 */
	protected int lastSavedPos = 0;
	protected int lastPrintedPos = 0;

	/**
	 * Calls onPeriodic while started; startHeadingUpdates and stopHeadingUpdates start and stop it
	 * together with the heading listener.
	 */
	private final PeriodicHandler smoothAngle = new PeriodicHandler(120, this);

	static public final int MAP_INITIAL_ZOOM_LEVEL = 18;
	/**
	 * Either code, from any child activity, makes onActivityResult pass it on as this screen's
	 * result and finish.
	 */
	static public final int RESULT_TRAIL_SAVED = 2001;
	static public final int RESULT_TRAIL_DISCARTED = 2002;

	/**
	 * Values for compassState; onPeriodic draws only the compass view matching the current one.
	 */
	static public final int COMPASS_SMALL = 1;
	static public final int COMPASS_MIDLE = 2;
	static public final int COMPASS_BIG = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("Veldanix", this.getClass().getName() + " onCreate");

		super.onCreate(savedInstanceState);
		setupLayout();

		enabledCompass = VeldanixApp.isCompassEnabled();
		units = VeldanixApp.getUnits();

		checkCompass();

		getDeviceOrientation();

		densityDpi = getResources().getDisplayMetrics().densityDpi;

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// A shadow with coordinates means a trail is being followed, which turns on distance
		// guidance and the compass.
		shadow = VeldanixApp.getShadow();
		if (shadow.getCoords() > 0) {
			followingTrail = true;
		} else {
			followingTrail = false;
		}

		font = Typeface.createFromAsset(getAssets(), "fonts/veldanix-font.ttf");

	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	private void checkCompass() {
		hasCompass = getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_SENSOR_COMPASS);
		Log.e("Veldanix", "hasCompass: " + hasCompass);
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public void getDeviceOrientation() {
		try {
			rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getRotation();
		} catch (Throwable e) {
			Log.v("Veldanix", "Could not get rotation");
			rotation = 0;
		}
		if (headingListener != null) {
			headingListener.setRotation(rotation);
		}
	}

	@Override
	protected void setupLayout() {
		// landscape (0) and reverse landscape (8) get their own layout
		if (VeldanixApp.getLayoutOrientation() != 0
				&& VeldanixApp.getLayoutOrientation() != 8) {
			loadLayout(R.layout.tracking_map);
		} else {
			loadLayout(R.layout.tracking_map_land);
		}
		// Cleared so init captures the small-map params of the layout just loaded rather than
		// those of a previous one.
		littleMapViewParams = null;
	}

	@Override
	protected void init() {
		Log.i("Veldanix", "TrackRecording init");

		activ = VeldanixApp.getActiv();
		// finish() does not return from init; onResume checks isFinishing right after init and
		// stops there.
		if (activ.getBdRouteID() == 0) {
			finish();
		}

		if(littleMapViewParams == null){
			RelativeLayout littleMapView = (RelativeLayout) findViewById(R.id.mapFragmentWrapper);
			littleMapViewParams = littleMapView.getLayoutParams();
		}

		assignLayoutVars();


		// Reapplies the remembered tab; an unexpected value falls back to the map.
		switch (selectedTab) {
		case 1:
			displayElevation(null);
			break;
		case 2:
			displayMap(null);
			break;
		case 3:
			displayStats(null);
			break;
		default:
			displayMap(null);
		}

		shadow = VeldanixApp.getShadow();
		// Restoring a big compass takes two showMidCompass calls: the first opens the middle one,
		// the second sees midCompassOpened and escalates to big. The flags are cleared first
		// because showMidCompass toggles on them.
		if (bigCompassOpened || midCompassOpened) {
			midCompassOpened = false;
			showMidCompass(null);
			if (bigCompassOpened) {
				bigCompassOpened = false;
				showMidCompass(null);
			}
		}

		Log.v("Veldanix", "ViwCompass: " + viwCompass);
		// With a trail the small compass is shown even when compass use is off, but drawn
		// disabled; without a trail it is hidden. Rotation to heading is switched on unless the
		// big map is open.
		if (followingTrail) {
			if (enabledCompass) {
				Log.v("Veldanix", "compass visible");
				viwCompass.setVisibility(View.VISIBLE);
				if (!bigMapOpened) {
					rotatedToHeading = true;
				}

			} else {
				viwCompass.setVisibility(View.VISIBLE);
				viwCompass.emulateDisabled(true);
			}
		} else {
			viwCompass.setVisibility(View.GONE);
		}

		updatePauseButton();

	}


	protected void assignLayoutVars() {
		Log.v("Veldanix", "assignLayoutVars");

		btnElevation = (Button) findViewById(R.id.btnElevation);
		btnMap = (Button) findViewById(R.id.btnMap);
		btnStats = (Button) findViewById(R.id.btnStats);
		btnPause = (Button) findViewById(R.id.btnPause);
		lblTime = (TextView) findViewById(R.id.lblTime);
		lblDistance = (TextView) findViewById(R.id.lblDistance);
		lblSpeed = (TextView) findViewById(R.id.lblSpeed);
		lblPaused = (TextView) findViewById(R.id.lblPaused);

		lblStatsAccumUphill = (TextView) findViewById(R.id.lblAccumUphill);
		lblStatsAccumDownhill = (TextView) findViewById(R.id.lblAccumDownhill);
		lblStatsAverageSpeed = (TextView) findViewById(R.id.lblAverageSpeed);
		lblStatsPace = (TextView) findViewById(R.id.lblPace);
		lblStatsElev = (TextView) findViewById(R.id.lblStatsElev);
		lblStatsCoords = (TextView) findViewById(R.id.lblStatsCoords);
		lblStatsMovingTime = (TextView) findViewById(R.id.lblMovingTime);

		tabElevation = (RelativeLayout) findViewById(R.id.tabElevation);
		tabMap = (ViewGroup) findViewById(R.id.tabMap);
		tabStats = (ScrollView) findViewById(R.id.tabStats);

		lblLowAccuracy = (RelativeLayout) findViewById(R.id.lblLowAccuracy);
		lblLowAccuracyTxt = (TextView) findViewById(R.id.lblLowAccuracyTxt);

		elevPlot = null;

		viwCompass = (CompassView) findViewById(R.id.vwCompassSmall);
		viwMiddleCompassContainer = (RelativeLayout) findViewById(R.id.vwCompassContainer);
		viwBigCompassWrapper = (RelativeLayout) findViewById(R.id.vwCompassBigWrapper);

		btnTakePhoto = (ImageButton) findViewById(R.id.btnTakePhoto);
		
	}

	protected void refreshMapButtons() {
		// Following-button states: 0 not following, 1 following, 2 following with map rotation,
		// offered only when the map can rotate. The small map shows expand and the over-map view;
		// the big map shows collapse and the following button.
		if (mMapFragment != null) {
			if (!bigMapOpened) {
				mMapFragment.showMapExpandButton(View.VISIBLE);
				mMapFragment.showMapCollapseButton(View.GONE);
				mMapFragment.showViewOverMap(true);
				mMapFragment.showFollowingButton(false);
			} else {
				mMapFragment.showMapCollapseButton(View.VISIBLE);
				mMapFragment.showMapExpandButton(View.GONE);
				mMapFragment.showViewOverMap(false);
				mMapFragment.showFollowingButton(true);
				if (followMe) {
					if (rotatedToHeading && mMapFragment.canRotate()) {
						mMapFragment
								.setFollowingButton(2);
					} else {
						mMapFragment
								.setFollowingButton(1);
					}
				} else {
					mMapFragment
							.setFollowingButton(0);
				}
			}
		}
	}

	@Override
	protected void initMap() {
		Log.d("Veldanix", "track recording initMap()");
		if (mMapFragment != null) {
			refreshMapButtons();

			mMapFragment.showLocation(true);
			// Map gestures are allowed only while the big map is open.
			mMapFragment.allowGestures(bigMapOpened);

			super.initMap();

			// Before any fix, centre on the best known location or on a fixed fallback point at
			// initialZoomLevel; after one, fit the recorded bounds instead.
			if (firstPosition) {
				LatLng pointCenter;
				Location currentLocation = ((VeldanixApp) getApplication())
						.getBetterLocation();
				if (currentLocation != null) {
					pointCenter = new LatLng(currentLocation.getLatitude(),
							currentLocation.getLongitude());
				} else {
					pointCenter = new LatLng(40.41, -3.69);
				}

				mMapFragment.mapCenter(pointCenter, initialZoomLevel);
			} else {
				mMapFragment.zoomToCurrentBounds();
			}

			mMapFragment.loadTrailAndShadow();

		} else {
			Log.e("Veldanix", "MapFragment is null!");
		}
	}

	@Override
	public void trailLoaded() {
		Log.v("Veldanix", "TrackRecording TrailLoaded");
		lastPrintedPos = activ.getCoords();
	}

	@Override
	protected void onResume() {
		Log.v("Veldanix", this.getClass().getName() + " onResume");

		VeldanixApp app = (VeldanixApp) getApplication();
		// Balanced by minusActivity in onPause.
		app.plusActivity();
		super.onResume();
		// The parent onResume may already have finished this activity, and init needs a live
		// screen.
		if (isFinishing()) {
			return;
		}
		
		if (mMapFragment != null) {
			Log.v("Veldanix", "MmapFragment loaded");
		} else {
			Utils.log(Log.ERROR, "Veldanix", "MmapFragment IS NULL after onResume!");
		}

		// get the screen on
		if (VeldanixApp.isScreenLocked()) {
			acquireScreenLock();
		}

		init();
		if (isFinishing()) {
			return;
		}

		// When the app is not yet recording, this resume starts it: flag, cleared stop date,
		// recording service and notification, then the pause button is relabelled.
		if (!app.getAppIsRecording()) {
			Log.i("Veldanix", "setAppIsRecording startService");
			app.setAppIsRecording(true);
			activ.setDateStop(null);
			startService(VeldanixApp.getRecordingIntent());
			app.createRecordingNotificationIfNeeded();
			app.showRecordingNotification(true);

			if (stopPressed) {
				Log.v("Veldanix", "stopPressed");
				stopPressed = false;
			}

			activ.setRecording(true);
			updatePauseButton();
		}

		Log.v("Veldanix", "onResume TrackRecording");
		Button btnStop = (Button) findViewById(R.id.btnStop);
		btnStop.setEnabled(true);

		openedTrackSave = false;
		activityPaused = false;

		if (!(activ.isRecording())) {
			Log.v("Veldanix", "!activ.isRecording");

		}

		// create the timer if it doesn't exist yet
		if (timerUpdateRecording == null) {
			// create timer and start at one second intervals
			timerUpdateRecording = new Timer();
			// The task runs on the Timer's thread and only posts to handler. First tick after 300
			// ms, then every 1000 ms. onPause cancels and clears it, and a cancelled Timer cannot
			// be rescheduled, so a new one is created on each resume.
			timerUpdateRecording.scheduleAtFixedRate(
					new TrackRecording$UpdateRecState(this, this), 300, 1000);
		}

		if (enabledCompass) {
			startHeadingUpdates();
			// Seeds northMeasured with the app's current direction so the compass starts from the
			// last known heading instead of 0.
			directionChanged((int) app.getDirection());
		}


		if (livePin != null) {
			refreshLiveButton();
		}

		// Registered here and removed in onPause, so live updates reach only a visible screen.
		LiveHelper.setLiveUpdateListener(this);
	}

	@Override
	protected void onPause() {
		Log.v("Veldanix", this.getClass().getName() + " onPause (isFinishing: " + isFinishing() + ")");

		if (mMapFragment != null) {
			mMapFragment.showLocation(false);
		}

		// stop the timer if exists
		if (timerUpdateRecording != null) {
			// Stops the per-second refresh while the screen is not visible; the next onResume
			// makes a fresh timer.
			timerUpdateRecording.cancel();
			timerUpdateRecording = null;
		}

		stopHeadingUpdates();

		super.onPause();

		((VeldanixApp) getApplication()).minusActivity();

		activityPaused = true;

		LiveHelper.removeLiveUpdateListenerWithCheck(this);
	}

	final void startHeadingUpdates() {
		// headingListener doubles as the running flag, so repeated calls do nothing; the smoothing
		// handler runs only while headings are delivered.
		if (headingListener == null) {
			Log.i("Veldanix", "Starting heading updates!!");
			headingListener = new HeadingListener(this);
			headingListener.setRotation(this.rotation);
			headingListener.registerHeadingListener();
			smoothAngle.start();
		}
	}

	final void stopHeadingUpdates() {
		if (headingListener != null) {
			Log.i("Veldanix", "Stopping heading updates!!");
			headingListener.unregisterHeadingListener();
			headingListener = null;
			smoothAngle.stop();
		}
	}

	@Override
	public void onNewIntent(Intent paramIntent) {
		super.onNewIntent(paramIntent);
		Log.v("Veldanix", "onNewIntent TrackRecording");
	}

	@Override
	public void mapTap(View view) {
		Log.v("Veldanix", "Map tap");
		// Taps expand only on the map tab; mapExpand then chooses between middle compass and big
		// map.
		if (selectedTab == 2) {
			mapExpand(view);
		}
	}

	public void compassTap(View view) {

		Log.v("Veldanix", "Density: " + DisplayMetrics.DENSITY_LOW);
		// On low-density screens the second call sees midCompassOpened and escalates straight to
		// the big compass.
		if (densityDpi != DisplayMetrics.DENSITY_LOW) {
			showMidCompass(view);
		} else {
			showMidCompass(view);
			showMidCompass(view);
		}

	}

	public void compassToggle(View view) {
		Log.v("Veldanix", "On Tap compass");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.compass));
		// Both choices update every compass view that exists (looking up the big one if needed),
		// store the preference in VeldanixApp and start or stop heading updates.
		builder.setMessage(R.string.compass_toggle)
				.setPositiveButton("ON", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (viwBigCompass == null) {
							viwBigCompass = (CompassView) findViewById(R.id.vwCompassBig);
						}
						viwBigCompass.emulateDisabled(false);
						if (viwMidCompass != null) {
							viwMidCompass.emulateDisabled(false);
						}
						if (viwCompass != null) {
							viwCompass.emulateDisabled(false);
						}
						VeldanixApp.setCompassEnabled(true);
						enabledCompass = true;
						startHeadingUpdates();
					}
				})
				.setNegativeButton("OFF", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (viwBigCompass == null) {
							viwBigCompass = (CompassView) findViewById(R.id.vwCompassBig);
						}
						viwBigCompass.emulateDisabled(true);
						if (viwMidCompass != null) {
							viwMidCompass.emulateDisabled(true);
						}
						if (viwCompass != null) {
							viwCompass.emulateDisabled(true);
						}
						VeldanixApp.setCompassEnabled(false);
						enabledCompass = false;
						stopHeadingUpdates();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void showMidCompass(View view) {
		// Toggle: with no middle compass open it opens one beside a shrunken map; with one open it
		// swaps it and the map for the big compass. Tab and photo buttons stop taking clicks until
		// closeMidCompass or closeBigMap restores them.
		btnElevation.setClickable(false);
		btnMap.setClickable(false);
		btnStats.setClickable(false);
		btnTakePhoto.setClickable(false);
		refreshMapButtons();

		if (!midCompassOpened) {
			Log.v("Veldanix", "showMidCompass !midCompassOpened");
			showBackButton();
			changeCompassState(TrackRecording.COMPASS_MIDLE);
			midCompassOpened = true;

			viwMiddleCompassContainer.setVisibility(View.VISIBLE);
			// The compass layout is inflated into its container only when the view is not found,
			// and its labels and progress bar are wired once at that point.
			viwMidCompass = (CompassView) findViewById(R.id.vwCompass);

			if (viwMidCompass == null) {
				View view2 = getLayoutInflater().inflate(
						R.layout.tracking_map_compass,
						viwMiddleCompassContainer);

				viwMidCompass = (CompassView) findViewById(R.id.vwCompass);

				viwMidCompass.setLblFinishDistance((TextView) view2
						.findViewById(R.id.lblFinishDistance));
				viwMidCompass.setPrgFollowed((ProgressBar) view2
						.findViewById(R.id.prgFollowed));
				viwMidCompass.setLblAccumDistance((TextView) view2
						.findViewById(R.id.lblAccumDistance));
				viwMidCompass.setLblTotalDistance((TextView) view2
						.findViewById(R.id.lblTotalDistance));
			}
			if (activ.getFollowingEndReached()) {
				viwMidCompass.setFinished(true);
			}
			if (!enabledCompass) {
				viwMidCompass.emulateDisabled(true);
			}

			RelativeLayout viwMiddleCompassText = (RelativeLayout) findViewById(R.id.vwCompassTextContainer);
			if (viwMiddleCompassText != null) {
				viwMiddleCompassText.setVisibility(View.VISIBLE);
			}

			RelativeLayout viwMapFragment = (RelativeLayout) findViewById(R.id.mapFragmentWrapper);
			// The map is squeezed below the top bar, above the compass container and beside the
			// compass text, so both stay visible.
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rl.addRule(RelativeLayout.BELOW, R.id.topbar);
			rl.addRule(RelativeLayout.ABOVE, R.id.vwCompassContainer);
			rl.addRule(RelativeLayout.LEFT_OF, R.id.vwCompassTextContainer);
			viwMapFragment.setLayoutParams(rl);

			viwMapFragment.setVisibility(View.VISIBLE);

			if (selectedTab == 2) {
				if (mMapFragment != null) {
					mMapFragment.allowGestures(false);
				}
				tabMap.setVisibility(View.VISIBLE);
			}

			View viwBottomBar = findViewById(R.id.bottombar);
			viwBottomBar.setVisibility(View.GONE);

			// Restores the app's current direction; with compassInitialDisplay set by
			// changeCompassState, the next onPeriodic draws the new compass even if the angle has
			// not moved.
			directionChanged((int) ((VeldanixApp) getApplication())
					.getDirection());

		} else {
			Log.v("Veldanix", "showMidCompass midCompassOpened");
			showBackButton();
			changeCompassState(TrackRecording.COMPASS_BIG);
			midCompassOpened = false;
			bigCompassOpened = true;
			// The big compass takes the whole area, so the map tab and its wrapper are hidden.
			tabMap.setVisibility(View.GONE);

			viwBigCompassWrapper.setVisibility(View.VISIBLE);
			viwBigCompass = (CompassView) findViewById(R.id.vwCompassBig);

			RelativeLayout viwMapFragment = (RelativeLayout) findViewById(R.id.mapFragmentWrapper);
			viwMapFragment.setVisibility(View.GONE);

			if (viwBigCompass == null) {
				View view2 = getLayoutInflater().inflate(
						R.layout.tracking_map_compass_big,
						viwBigCompassWrapper);
				viwBigCompass = (CompassView) findViewById(R.id.vwCompassBig);

				viwBigCompass.setLblFinishDistance((TextView) view2
						.findViewById(R.id.lblFinishDistance));
				viwBigCompass.setLblFinishEta((TextView) view2
						.findViewById(R.id.lblFinishEta));
				viwBigCompass.setPrgFollowed((ProgressBar) view2
						.findViewById(R.id.prgFollowed));
				viwBigCompass.setLblAccumDistance((TextView) view2
						.findViewById(R.id.lblAccumDistance));
				viwBigCompass.setLblTotalDistance((TextView) view2
						.findViewById(R.id.lblTotalDistance));
				viwBigCompass.setViwLowAccuracy((View) view2
						.findViewById(R.id.lblLowAccuracy));
				viwBigCompass.setLblLowAccuracy((TextView) view2
						.findViewById(R.id.lblLowAccuracyTxt));
				viwBigCompass.setLblNextDistance((TextView) view2
						.findViewById(R.id.lblNextDistance));
			}
			if (activ.getFollowingEndReached()) {
				viwBigCompass.setFinished(true);
			}
			if (!enabledCompass) {
				viwBigCompass.emulateDisabled(true);
			}

			directionChanged((int) ((VeldanixApp) getApplication())
					.getDirection());

		}

	}

	public void openBigMap(View view) {
		// Acts only on the map tab. A middle compass is closed first, the small layout params are
		// captured once, and the map is stretched below the top bar with gestures enabled.
		Log.v("Veldanix", "Open big map");
		if (selectedTab == 2) {
			if (midCompassOpened) {
				closeMidCompass(view);
				midCompassOpened = false;
			}

			showBackButton();

			bigMapOpened = true;

			refreshMapButtons();

			View viwBottomBar = findViewById(R.id.bottombar);
			viwBottomBar.setVisibility(View.GONE);

			RelativeLayout viwMapFragment = (RelativeLayout) findViewById(R.id.mapFragmentWrapper);

			if(littleMapViewParams == null){
				littleMapViewParams = viwMapFragment.getLayoutParams();
			}

			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rl.addRule(RelativeLayout.BELOW, R.id.topbar);
			viwMapFragment.setLayoutParams(rl);

			if (mMapFragment != null) {
				mMapFragment.allowGestures(true);
				mMapFragment.showViewOverMap(false);

			}


			if (mMapFragment != null) {
				if (followMe) {
					if (rotatedToHeading) {
						mMapFragment
						.setFollowingButton(2);
					} else {
						mMapFragment
						.setFollowingButton(1);
					}
				} else {
					mMapFragment
					.setFollowingButton(0);
				}
			}

			btnElevation.setClickable(false);
			btnMap.setClickable(false);
			btnStats.setClickable(false);
			btnTakePhoto.setClickable(false);

		}
	}

	public void closeMidCompass(View view) {
		Log.v("Veldanix", "Close mid compass");
		// closeBigMap runs while the middle container is still visible, so it takes its restore
		// path rather than reopening the middle compass.
		hideBackButton();
		changeCompassState(TrackRecording.COMPASS_SMALL);
		closeBigMap(view);
		midCompassOpened = false;
		// Cleared so updateRecordingState and onPeriodic stop drawing into a closed view.
		viwMidCompass = null;
		RelativeLayout viwMiddleCompassText = (RelativeLayout) findViewById(R.id.vwCompassTextContainer);
		if (viwMiddleCompassText != null) {
			viwMiddleCompassText.setVisibility(View.GONE);
		}
		viwMiddleCompassContainer.setVisibility(View.GONE);

		View viwBottomBar = findViewById(R.id.bottombar);
		viwBottomBar.setVisibility(View.VISIBLE);

		btnElevation.setClickable(true);
		btnMap.setClickable(true);
		btnStats.setClickable(true);
		btnTakePhoto.setClickable(true);
		refreshMapButtons();

	}

	public void closeBigCompass(View view) {
		// Steps back one size: after bigCompassOpened is cleared, showMidCompass sees
		// midCompassOpened false and reopens the middle compass; on low-density screens that is
		// closed again, leaving the small compass.
		Log.v("Veldanix", "Close big compass");
		showBackButton();

		closeBigMap(view);
		bigCompassOpened = false;
		viwBigCompass = null;
		viwBigCompassWrapper.setVisibility(View.GONE);

		showMidCompass(view);
		if (densityDpi == DisplayMetrics.DENSITY_LOW) {
			closeMidCompass(view);
		}

	}

	public void closeBigMap(View view) {
		// With compass guidance usable and no middle compass showing, closing the big map goes to
		// the middle compass with rotating follow; otherwise it restores the small map, recentres
		// on the current or last known fix, and turns following back on.
		Log.v("Veldanix", "Close big map");
		bigMapOpened = false;
		if (densityDpi != DisplayMetrics.DENSITY_LOW && enabledCompass
				&& followingTrail
				&& viwMiddleCompassContainer.getVisibility() == View.GONE) {
			if (mMapFragment != null) {
				mMapFragment.showViewOverMap(true);
			}

			showMidCompass(view);
			followMeWithRotation();
		} else {
			hideBackButton();

			if (mMapFragment != null) {
				VeldanixApp locM = (VeldanixApp) getApplication();
				locM.locationKnown();
				Location currentLocation = locM.getLocation();
				if (currentLocation != null) {
					mMapFragment.mapCenter(currentLocation, -1);
				} else {
					Location lastBestLocation = locM.getLastKnownLocation();
					if (lastBestLocation != null) {
						mMapFragment.mapCenter(lastBestLocation, -1);
					}
				}
			}

			View viwBottomBar = findViewById(R.id.bottombar);
			viwBottomBar.setVisibility(View.VISIBLE);

			RelativeLayout viwMapFragment = (RelativeLayout) findViewById(R.id.mapFragmentWrapper);
			// Puts back the params captured before the map was enlarged.
			viwMapFragment.setLayoutParams(littleMapViewParams);

			if (mMapFragment != null) {
				mMapFragment.allowGestures(false);
				mMapFragment.showViewOverMap(true);
				
				if (rotatedToHeading) {
					mMapFragment
							.setFollowingButton(2);
				} else {
					mMapFragment
							.setFollowingButton(1);
				}
			}
			followMe = true;

			btnElevation.setClickable(true);
			btnMap.setClickable(true);
			btnStats.setClickable(true);
			btnTakePhoto.setClickable(true);
			refreshMapButtons();

		}
	}

	private void followMeWithoutRotation() {
		// Heading updates keep running while a trail is followed, because the compass still needs
		// them.
		Log.v("Veldanix", "FollowMeWithoutRotation");
		if (mMapFragment != null) {
			mMapFragment.rotateMap(0);
		}
		
		rotatedToHeading = false;

		// things that should happen ALWAYS when we go without rotation
		if (!followingTrail) {
			stopHeadingUpdates();
		}

		startFollowMe();

	}

	private void followMeWithRotation() {

		Log.v("Veldanix", "Start following me");

		startFollowMe();
		if (!followingTrail) {
			startHeadingUpdates();
		}

		rotatedToHeading = true;
		if (mMapFragment != null) {
			mMapFragment
					.setFollowingButton(2);
			azimuthShown = northMeasured;
			mMapFragment.rotateMap(northMeasured);
		}
	}

	private void noFollowAndNoRotation() {
		Log.v("Veldanix", "Stop following me");
		stopFollowMe();

		// things that should happen ALWAYS when we go without rotation
		if (!followingTrail) {
			stopHeadingUpdates();
		}

	}

	public void toggleFollowMe(View view) {
		// Cycles the following button: not following goes to following; following goes to
		// following with rotation if the map can rotate (otherwise it stays plain following);
		// rotating follow stops following.
		Log.v("Veldanix", "toggleFollowMe (followMe: " + followMe + ", rotated: " + rotatedToHeading + ")");
			if (followMe && rotatedToHeading) {
				noFollowAndNoRotation();
			} else if (!followMe) {
			followMeWithoutRotation();
		} else {
			if(mMapFragment != null && mMapFragment.canRotate()){
				followMeWithRotation();
			} else {
				followMeWithoutRotation();
			}
		}
	}

	public void startFollowMe() {
		// Recentres on the current fix, or the last known one when there is none; with neither the
		// map stays put.
		followMe = true;
		if (mMapFragment != null) {
			mMapFragment.setFollowingButton(1);
			VeldanixApp locM = (VeldanixApp) getApplication();
			Location currentLocation = locM.getLocation();
			if (currentLocation != null) {
				mMapFragment.mapCenter(currentLocation, -1);
			} else {
				Location lastBestLocation = locM.getLastKnownLocation();
				if (lastBestLocation != null) {
					mMapFragment.mapCenter(lastBestLocation, -1);
				}
			}
		}
	}

	public void stopFollowMe() {
		// Rotation is dropped with following, so button state 0 always means neither.
		followMe = false;
		rotatedToHeading = false;
		if (mMapFragment != null) {
			mMapFragment.setFollowingButton(0);
		}
	}

	/**
	 * Opens the photo grid under request code 13.
	 */
	public synchronized void showPhotos(View view) {
		Log.v("Veldanix", "show photos");



		Intent intObj = new Intent();
		intObj.setClass(this, PhotoAlbumGrid.class);



		startActivityForResult(intObj, 13);


	}

	public void stopButtonPressed(View view) {
		// The stop button is disabled against a second tap; onResume enables it again.
		Log.v("Veldanix", "stop button pressed");
		stopPressed = true;
		view.setEnabled(false);
		trackSave();

	}

	public void pauseButtonPressed(View view) {
		Log.v("Veldanix", "Pause pressed");

		// Pausing asks for confirmation; resuming does not.
		if (!activ.isRecording()) {
			// if it's paused and the user taps "RESUME", no dialog needed
			doPause();
		} else {
			// if it's NOT paused and the user taps "PAUSE", ask in a dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.pause));
			builder.setMessage(getString(R.string.pause_confirm));
			builder.setCancelable(false)
					.setNegativeButton(getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
										final int id) {
									Log.v("Veldanix", "cancel");
									dialog.cancel();
								}
							})
					.setPositiveButton(getString(R.string.yes),
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
										final int id) {
									doPause();
								}
							});
			AlertDialog alert = builder.create();
			if (!isFinishing()) {
				alert.show();
			}
		}
	}

	/**
	 * Used both to pause and to resume; updatePauseButton then reads activ.isRecording() to
	 * relabel the button and notification.
	 */
	public void doPause() {
		Log.v("Veldanix", "pausing");
		activ.pause();
		updatePauseButton();
	}

	protected void updatePauseButton() {

		VeldanixApp app = (VeldanixApp) getApplication();
		if (activ.isRecording()) {
			app.createRecordingNotificationIfNeeded();
			app.showRecordingNotification(true);
			btnPause.setText(getString(R.string.pause));
			lblPaused.setVisibility(View.GONE);
			if (followingTrail && hasCompass) {
				viwCompass.setVisibility(View.VISIBLE);
				Log.v("Veldanix", "Set visible viwCompass");
			}
		} else {
			app.createRecordingNotificationIfNeeded();
			app.showRecordingNotification(false);
			btnPause.setText(getString(R.string.resume));
			lblPaused.setVisibility(View.VISIBLE);
			viwCompass.setVisibility(View.GONE);
		}
	}

	/**
	 * Stops the recording service, heading updates and activ, then opens TrackSave under request
	 * code 2; its saved or discarded result finishes this screen in onActivityResult.
	 */
	private synchronized void trackSave() {
		Log.v("Veldanix", "stop recording");
		if (!openedTrackSave) {
			Log.i("Veldanix", "setAppIsRecording stopService");
			((VeldanixApp) getApplication()).setAppIsRecording(false);
			stopService(VeldanixApp.getRecordingIntent());

			stopHeadingUpdates();

			activ.stop();

			Intent intObj = new Intent();
			intObj.setClass(this, TrackSave.class);
			startActivityForResult(intObj, 2);
			openedTrackSave = true;
		}

	}

	public void updateRecordingState() {

		int distanceToNext = 0;
		int speed = 0;
		// True when activ has positions not yet seen; for example lastSavedPos 7 with 9 positions
		// gives true.
		boolean aditionalPolyChanged = (this.lastSavedPos != activ.getPositions()
				.size());
		messageLowAccuracy = null;

		VeldanixApp loc = (VeldanixApp) getApplication();
		loc.locationKnown();
		currentLocation = loc.getLocation();

		// A fix counts only if it has altitude; otherwise the message depends on whether the GPS
		// provider is enabled, and a failing check is treated as disabled.
		if (currentLocation != null && currentLocation.hasAltitude()) {
			// Signal strength below 3 shows the accuracy radius, truncated to whole metres.
			if (!(loc.getLocationSignalStrength() >= 3)) {
				messageLowAccuracy = String.format(
						getString(R.string.signal_weak),
						(int) currentLocation.getAccuracy());
			}

			if (followingTrail && !followingEndReached) {

				// Distance to the next trail position, left at 0 when nextPos is past the end of
				// the shadow.
				if (shadow.getPositions().size() > activ.getNextPos()) {
					distanceToNext = (int) Utils.distanceTo(
							currentLocation,
							((WLGpsPosition) shadow.getPositions().get(
									activ.getNextPos())).getLocation(""));
				}

				// Example: a reported speed of 3.2 gives ceiling 4 and passes 24; a negative value
				// is clamped, so the least passed is 20.
				int currentSpeed = (int) Math.ceil(currentLocation.getSpeed());
				if (currentSpeed < 0) {
					currentSpeed = 0;
				}

				speed = 20 + currentSpeed;

			}

		} else {
			LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			try {
				boolean enabled = service
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
				if (enabled) {
					messageLowAccuracy = getString(R.string.waiting_signal);
				} else {
					messageLowAccuracy = getString(R.string.wiki_com_gps);
				}
			} catch (Exception ex) {
				messageLowAccuracy = getString(R.string.wiki_com_gps);
			}
		}

		updateRecordingState(aditionalPolyChanged, messageLowAccuracy,
				currentLocation, distanceToNext, speed);

	}

	public void updateRecordingState(boolean aditionalPolyChanged,
			String messageLowAccuracy, Location currentLocation,
			double distanceToNext, int speed) {
		Log.v("UpdateRecording", "updateRecordingState " + activ.getSecs() + " - "
				+ messageLowAccuracy + " - " + currentLocation);

		// A null or empty message hides the banner; the big compass gets the same message either
		// way.
		if (messageLowAccuracy != null && !"".equals(messageLowAccuracy)) {
			// Text and click handler change only when the message differs, so the banner is not
			// rebuilt every second. Only the GPS-off message opens location settings.
			if (!messageLowAccuracy.equals(lblLowAccuracyTxt.getText())) {
				if (messageLowAccuracy.equals(getString(R.string.wiki_com_gps))) {
					lblLowAccuracyTxt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							startActivityForResult(new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
						}
					});
					lblLowAccuracyTxt.setClickable(true);
				} else {
					lblLowAccuracyTxt.setClickable(false);
				}
				lblLowAccuracyTxt.setText(messageLowAccuracy);
			}
			if (lblLowAccuracy != null) {
				lblLowAccuracy.setVisibility(View.VISIBLE);
			}
			if (bigCompassOpened) {
				viwBigCompass.setLowAccuracyText(messageLowAccuracy);
			}
		} else {
			if (lblLowAccuracy != null) {
				lblLowAccuracy.setVisibility(View.GONE);
			}
			if (bigCompassOpened) {
				viwBigCompass.setLowAccuracyText(messageLowAccuracy);
			}
		}

		VeldanixApp app = (VeldanixApp) getApplication();

		// First centring uses the current fix or else the last known one, at
		// MAP_INITIAL_ZOOM_LEVEL, and happens once.
		if (firstPosition
				&& ((currentLocation != null) || (app.getLastKnownLocation() != null))
				&& mMapFragment != null) {
			if (currentLocation != null) {
				mMapFragment.mapCenter(currentLocation, MAP_INITIAL_ZOOM_LEVEL);
			} else {
				mMapFragment.mapCenter(app.getLastKnownLocation(),
						MAP_INITIAL_ZOOM_LEVEL);
			}

			firstPosition = false;
			initialZoomLevel = MAP_INITIAL_ZOOM_LEVEL;
		}

		// Feeds whichever compass size is open, preferring big, then middle, then small.
		if (followingTrail && (currentLocation != null) && !followingEndReached) {
			if (bigCompassOpened) {
				viwBigCompass.update(distanceToNext, activ.getNextPos(), speed,
						units);
			} else if (midCompassOpened) {
				viwMidCompass.update(distanceToNext, activ.getNextPos(), speed,
						units);
			} else if (viwCompass != null) {
				viwCompass.update(distanceToNext, activ.getNextPos(), speed,
						units);
			}

			// Once the end is reached a direction update is forced and this block stops running.
			this.followingEndReached = activ.getFollowingEndReached();
			if (followingEndReached) {
				// we force a directionChanged to get good map
				// rotation
				directionChanged((int) app.getDirection());
			}

		}

		int numCoords = activ.getCoords();

		// process received location
		if (app.initLocations() && activ != null && activ.isRecording()
				&& currentLocation != null) {

			// On the map tab the small map always tracks the fix; the big map does only while
			// followMe is set.
			if ((selectedTab == 2) && (!bigMapOpened || followMe)
					&& mMapFragment != null) {
				if (!firstPosition) {

					mMapFragment.mapCenter(currentLocation, -1);

				} else {

					mMapFragment.mapCenter(currentLocation,
							MAP_INITIAL_ZOOM_LEVEL, app.getDirection());
					firstPosition = false;
					initialZoomLevel = MAP_INITIAL_ZOOM_LEVEL;
				}
			}

			if (aditionalPolyChanged) {

				if (mMapFragment != null) {

					this.lastSavedPos = activ.getPositions().size();

					// Appends one segment per new position. Example: lastPrintedPos 5 and
					// lastSavedPos 8 draw 4–5, 5–6 and 6–7. With nothing printed yet the whole
					// trail is reloaded instead, with the shadow when it has changed.
					if (numCoords > 1 && lastPrintedPos > 0) {
						// At least 2 positions needed to print a line
						// Not all the way, jut from the las printed
						for (int i = lastPrintedPos; i < lastSavedPos; i++) {
							mMapFragment.lineCoords(
									((WLGpsPosition) activ.getPositions().get(i - 1))
											.getLocation(""),
									((WLGpsPosition) activ.getPositions().get(i))
											.getLocation(""),
									Color.rgb(255, 146, 0), false);
						}
					} else if (followingTrail && shadow.isAltered()) {
						// If following a trail draw both activ and shadow
						mMapFragment.clear();
						mMapFragment.loadTrailAndShadow();

						Log.v("Veldanix", "Distance: " + shadow.getDistanceInMeters());

						if (elevPlot != null) {
							elevPlot.setShadow(shadow);
						}

					} else {
						// Draw just activ
						mMapFragment.loadTrail(activ, 1,
								true, false, true);
					}

					// Marks everything up to lastSavedPos as drawn, whichever drawing path ran.
					this.lastPrintedPos = lastSavedPos;
				}

				// The elevation plot is redrawn only when its tab is visible and the screen is not
				// paused.
				if ((selectedTab == 1) && (elevPlot != null) && !activityPaused) {
					elevPlot.redraw();
					elevPlot.updateLabels();
				}

				// The far-away flag goes to the largest existing compass only, while the finished
				// state also reaches the small one.
				if (!activ.getFollowingEndReached()) {
					boolean isFarAway = activ.isFaraway();

					if (viwBigCompass != null) {
						viwBigCompass.setFarAway(isFarAway);
					} else if (viwMidCompass != null) {
						viwMidCompass.setFarAway(isFarAway);
					} else if(viwCompass!= null){
						viwCompass.setFarAway(isFarAway);
					}
				} else {
					if (viwBigCompass != null) {
						viwBigCompass.setFinished(true);
					} else if (viwMidCompass != null) {
						viwMidCompass.setFinished(true);
					}
					if (viwCompass != null) {
						viwCompass.setFinished(true);
					}
				}

				// Only when the product name is "sdk", a direction refresh is forced after new
				// positions.
				if ("sdk".equals(android.os.Build.PRODUCT)) {
					directionChanged((int) app.getDirection());
				}
			}

		}

		float currentSpeed = 0;
		if (currentLocation != null) {
			currentSpeed = currentLocation.getSpeed();
		}
		// Stats refresh on every tick, whatever tab is shown; the stats tab labels are filled only
		// when it is selected.
		statsReload(activ.getSecs(), activ.getDistanceInMeters(), currentSpeed,
				numCoords);
	}

	public void displayElevation(View view) {
		Log.v("Veldanix", "Display Elevation");
		// Ignored while the big map is open, as is displayStats.
		if (!bigMapOpened) {
			selectedTab = 1;
			btnElevation.setBackgroundResource(R.drawable.tab_button_on);
			btnElevation.setTextColor(Color.BLACK);
			btnMap.setBackgroundResource(R.drawable.tab_button);
			btnMap.setTextColor(Color.WHITE);
			btnStats.setBackgroundResource(R.drawable.tab_button);
			btnStats.setTextColor(Color.WHITE);

			if (mMapFragment != null) {
				mMapFragment.showViewOverMap(false);
			}

			// The plot is bound lazily; assignLayoutVars resets it to null, so it is rebound after
			// a layout reload.
			if (elevPlot == null) {

				elevPlot = (ElevationPlot) findViewById(R.id.elevation);
				elevPlot.setActivity(activ);
				if (this.followingTrail) {
					elevPlot.setShadow(shadow);
				}
				elevPlot.setShowCurrentElev(true);
				elevPlot.setUnits(this.units);
			}

			elevPlot.redraw();
			elevPlot.updateLabels();

			tabElevation.setVisibility(View.VISIBLE);
			tabMap.setVisibility(View.GONE);
			tabStats.setVisibility(View.GONE);
		}
	}

	public void displayMap(View view) {
		Log.v("Veldanix", "Display Map");
		// Unlike the other tabs, this switch is not blocked while the big map is open.
		selectedTab = 2;
		btnElevation.setBackgroundResource(R.drawable.tab_button);
		btnElevation.setTextColor(Color.WHITE);
		btnMap.setBackgroundResource(R.drawable.tab_button_on);
		btnMap.setTextColor(Color.BLACK);
		btnStats.setBackgroundResource(R.drawable.tab_button);
		btnStats.setTextColor(Color.WHITE);

		if (mMapFragment != null) {
			mMapFragment.showViewOverMap(true);
		}

		tabElevation.setVisibility(View.GONE);
		tabMap.setVisibility(View.VISIBLE);
		tabStats.setVisibility(View.GONE);
	}

	public void displayStats(View view) {
		Log.v("Veldanix", "Display Stats");
		if (!bigMapOpened) {
			selectedTab = 3;
			btnElevation.setBackgroundResource(R.drawable.tab_button);
			btnElevation.setTextColor(Color.WHITE);
			btnMap.setBackgroundResource(R.drawable.tab_button);
			btnMap.setTextColor(Color.WHITE);
			btnStats.setBackgroundResource(R.drawable.tab_button_on);
			btnStats.setTextColor(Color.BLACK);

			if (mMapFragment != null) {
				mMapFragment.showViewOverMap(false);
			}

			tabElevation.setVisibility(View.GONE);
			tabMap.setVisibility(View.GONE);
			tabStats.setVisibility(View.VISIBLE);

			VeldanixApp app = (VeldanixApp) getApplication();
			app.locationKnown();
			Location currentLocation = app.getLocation();

			float currentSpeed = 0;
			// Speed is used only when the fix reports one; otherwise 0 is shown.
			if ((currentLocation != null) && currentLocation.hasSpeed()) {
				currentSpeed = currentLocation.getSpeed();
			}
			statsReload(activ.getSecs(), activ.getDistanceInMeters(),
					currentSpeed, activ.getCoords());
		}
	}

	public void statsReload(long secs, double distance, double currentSpeed,
			int numCoords) {

		DecimalFormat dec1 = new DecimalFormat("0");
		DecimalFormat dec = new DecimalFormat("0.0");
		lblTime.setText(Utils.printTime(secs));
		// Activity ids 9 and 11 use nautical units; example: 1852 m shows 1.0 and 5 m/s shows 9.7
		// knots.
		if ((activ.getActivityId() == 9) || (activ.getActivityId() == 11)) {
			// Nautical miles
			double nauticalMiles = (0.000539956803 * distance);
			lblDistance.setText(dec.format(nauticalMiles) + " "
					+ getString(R.string.scrDistanceMiles));
		} else {
			// Example for "mi": 1609 m shows 1.0 miles and 10 m/s shows 22.4 mph.
			if (units.equals("mi")) {
				// Miles
				lblDistance.setText(dec.format(0.000621371192 * distance) + " "
						+ getString(R.string.scrDistanceUSMileLabel));

			} else {
				lblDistance.setText(dec.format(distance / 1000d) + " "
						+ getString(R.string.scrDistanceKmLabel));
			}
		}

		if ((activ.getActivityId() == 9) || (activ.getActivityId() == 11)) {
			// Knots
			double knots = (1.94384449 * currentSpeed);
			lblSpeed.setText(dec.format(knots) + " "
					+ getString(R.string.knotsLabel));
		} else {
			if (units.equals("mi")) {
				lblSpeed.setText(dec.format(2.23693629 * currentSpeed) + " "
						+ getString(R.string.mphLabel));
			} else {
				// Example: 2.5 m/s gives 9.0, floored and shown as 9 km/h.
				lblSpeed.setText(dec1.format(Math.floor(3.6 * currentSpeed))
						+ " " + getString(R.string.kphLabel));
			}
		}

		if (selectedTab == 3) {

			// Values come from activ.getStats keyed by name; a missing key sets a null text.
			HashMap<String, String> statsMapUnits = activ.getStats(units, false,
					false);

			lblStatsAccumUphill.setText(statsMapUnits.get("accumUp"));
			lblStatsAccumDownhill.setText(statsMapUnits.get("accumDwn"));
			lblStatsAverageSpeed.setText(statsMapUnits.get("avgSpeed"));

			lblStatsPace.setText(statsMapUnits.get("pace"));
			lblStatsElev.setText(statsMapUnits.get("elev"));
			lblStatsCoords.setText(statsMapUnits.get("coords"));
			lblStatsMovingTime.setText(statsMapUnits.get("movingTime"));
		}
	}

	public void onBackPressed() {
		// Back closes the innermost overlay in order big map, big compass, middle compass,
		// refreshing the direction when a trail is followed. Otherwise it only shows a notice
		// whose OK dismisses it, so back never leaves the recording.
		Log.v("Veldanix", "onBackPressed while recording");

		if (bigMapOpened) {
			Log.v("Veldanix", "onBackPressed bigMapOpened");
			closeBigMap(null);
			if (followingTrail) {
				directionChanged((int) ((VeldanixApp) getApplication())
						.getDirection());
			}
		} else if (bigCompassOpened) {
			Log.v("Veldanix", "onBackPressed bigCompassOpened");
			closeBigCompass(null);
			if (followingTrail) {
				directionChanged((int) ((VeldanixApp) getApplication())
						.getDirection());
			}

		} else if (midCompassOpened) {
			Log.v("Veldanix", "onBackPressed midCompassOpened");
			closeMidCompass(null);
			if (followingTrail) {
				directionChanged((int) ((VeldanixApp) getApplication())
						.getDirection());
			}

		} else {
			Log.v("Veldanix", "onBackPressed else");
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setMessage(getString(R.string.leave_recording));
			alertDialog.setCancelable(true);
			alertDialog.setButton(Dialog.BUTTON_POSITIVE,
					getString(R.string.ok),
					new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog,
						final int id) {
					Log.v("Veldanix", "cancel");
					dialog.cancel();
				}
			});
			if (!isFinishing()) {
				alertDialog.show();
			}

		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.v("Veldanix", "result of TrackRecording child (" + requestCode + "): "
				+ resultCode);
		// Checked before request codes, so a saved or discarded result from TrackSave, waypoint or
		// any other child ends this screen.
		if (resultCode == RESULT_TRAIL_SAVED
				|| resultCode == RESULT_TRAIL_DISCARTED) {
			stopHeadingUpdates();
			setResult(resultCode);
			finish();
		} else if (requestCode == 12) {
			// back from camera
			ImageButton btnTakePhoto = (ImageButton) findViewById(R.id.btnTakePhoto);
			// Re-enables the photo button that takePhoto disabled before opening the camera
			// (request 12).
			btnTakePhoto.setEnabled(true);

		}
	}

	/**
	 * Offers photo or waypoint; cancel only dismisses.
	 */
	public void choosePictAction(final View parent) {
		Log.v("Veldanix", "Choose picture action");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("");
		builder.setMessage(getString(R.string.preview_hint));
		builder.setCancelable(false)
				.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								Log.v("Veldanix", "cancel");
								dialog.cancel();
							}
						})
				.setPositiveButton(getString(R.string.take_photo),
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								takePhoto(parent);
							}
						})
				.setNeutralButton(getString(R.string.waypoint),
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								createWaypoint(parent);
							}
						});
		AlertDialog alert = builder.create();
		if (!isFinishing()) {
			alert.show();
		}
	}

	public void takePhoto(final View parent) {

		Log.v("Veldanix", "Taking Photo");
		final ImageButton btnTakePhoto = (ImageButton) findViewById(R.id.btnTakePhoto);
		// Disabled while the photo activity is open and re-enabled in onActivityResult for request
		// 12, or at once when canTakePhoto refuses.
		btnTakePhoto.setEnabled(false);
		if (Utils.canTakePhoto(this, parent, null)) {
			Intent intObj = new Intent();
			intObj.setClass(this, TakePhoto.class);

			Log.v("Veldanix", "Open TakePhoto activity");
			startActivityForResult(intObj, 12);

		} else {
			btnTakePhoto.setEnabled(true);
		}
	}

	public void createWaypoint(View parent) {
		Log.v("Veldanix", "Creating waypoint");
		Intent intObj = new Intent();
		intObj.setClass(this, WaypointIconsList.class);
		// Uses request code 2, so a saved or discarded result from this flow also finishes the
		// screen.
		startActivityForResult(intObj, 2);
	}

	@Override
	public void onDestroy() {
		// Heading updates may still run here if onPause did not stop them, so they are released
		// before the screen lock.
		stopHeadingUpdates();
		// Release screen lock
		if (VeldanixApp.isScreenLocked()) {
			releaseScreenOn();
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.v("Veldanix", this.getClass().getName() + " Save Recording state");

		super.onSaveInstanceState(outState);
		// Saves the tab, first-fix and overlay flags so onRestoreInstanceState and then init can
		// rebuild the same view.
		outState.putInt("selectedTab", selectedTab);
		outState.putBoolean("firstPosition", firstPosition);
		outState.putBoolean("bigMapOpened", bigMapOpened);
		outState.putBoolean("midCompassOpened", midCompassOpened);
		outState.putBoolean("bigCompassOpened", bigCompassOpened);
		outState.putBoolean("followMe", followMe);
		outState.putBoolean("rotatedToHeading", rotatedToHeading);
		outState.putBoolean("enabledCompass", enabledCompass);
		outState.putBoolean("followingTrail", followingTrail);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.v("Veldanix",
				this.getClass().getName() + " Restore Recording state");

		super.onRestoreInstanceState(savedInstanceState);
		selectedTab = savedInstanceState.getInt("selectedTab");
		// The zoom is read only when present; otherwise initialZoomLevel keeps its current value.
		if(savedInstanceState.containsKey("mapZoomLevel")){
			initialZoomLevel = savedInstanceState.getInt("mapZoomLevel");
		}
		firstPosition = savedInstanceState.getBoolean("firstPosition");
		bigMapOpened = savedInstanceState.getBoolean("bigMapOpened");
		midCompassOpened = savedInstanceState.getBoolean("midCompassOpened");
		bigCompassOpened = savedInstanceState.getBoolean("bigCompassOpened");
		followMe = savedInstanceState.getBoolean("followMe");
		rotatedToHeading = savedInstanceState.getBoolean("rotatedToHeading");
		enabledCompass = savedInstanceState.getBoolean("enabledCompass");
		followingTrail = savedInstanceState.getBoolean("followingTrail");
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void noCompass() {

		// Without a compass, rotation is dropped, the app direction is set to 0 and the following
		// button falls back to 1 or 0.
		this.hasCompass = false;

		this.rotatedToHeading = false;
		((VeldanixApp) getApplication()).setDirection(0);
		if (mMapFragment != null) {
			mMapFragment.setFollowingButton(followMe ? 1 : 0);
		}

	}

	@Override
	public void directionChanged(int newDirection) {

		// Only stores the reading; onPeriodic eases the display toward it.
		if (newDirection != northMeasured) {
			northMeasured = newDirection;

		}
	}

	public void back(final View view) {
		onBackPressed();
	}

	// //////// COMPASS
	private float northMeasured = 0f;
	/**
	 * pointerMeasured is the latest bearing from the current fix to the next trail position.
	 */
	private float pointerMeasured = 0f;

	/**
	 * The Shown values are what the views display now; onPeriodic moves them toward the measured
	 * ones and guards writes with this object's lock.
	 */
	private float azimuthShown = 0f;
	private float pointerShown = 0f;

	/**
	 * Forces the next onPeriodic to draw even when the angle has barely moved; changeCompassState
	 * sets it when the visible compass changes.
	 */
	private boolean compassInitialDisplay = true;

	/**
	 * Created while the activity is constructed, on the UI thread, so runnables posted by the
	 * timer task run there.
	 */
	final Handler handler = new Handler();

	final Runnable doUpdateRecState = new Runnable() {
		@Override
		public void run() {
			updateRecordingState();
		}
	};

	/**
	 * Smoothing tick: eases the shown azimuth toward northMeasured and, for a trail, the pointer
	 * toward the bearing to the next position, then draws the active compass and rotates the map
	 * when following with rotation.
	 */
	public void onPeriodic() {

		try {

			// compass and map rotation only matter when following a route or rotating the map
			if (followingTrail || rotatedToHeading) {

				float newAzimuth = AngleUtils.smoothUpdate(northMeasured,
						azimuthShown);

				// Redraws happen only on the first display or when the eased angle moves by 2 or
				// more, so small jitter does not invalidate views every tick.
				boolean angleChanged = (this.compassInitialDisplay || Math
						.abs(AngleUtils.difference(azimuthShown, newAzimuth)) >= 2);

				if (angleChanged) {
					this.compassInitialDisplay = false;

					if (this.followingTrail) {

						// The pointer target is recomputed only with a fix and before the end;
						// otherwise it keeps easing toward the last bearing.
						if (currentLocation != null
								&& !activ.getFollowingEndReached()) {

							WLGpsPosition newPos = (WLGpsPosition) shadow.getPositions().get(
									activ.getNextPos());
							pointerMeasured = currentLocation
									.bearingTo(newPos.getLocation("Follow pos"));

						}

						float newPointer = AngleUtils.smoothUpdate(
								pointerMeasured, pointerShown);

						synchronized (this) {
							azimuthShown = newAzimuth;
							pointerShown = newPointer;
						}

						// Strength 3 or more draws the compass as having a good signal, the same
						// cut-off as the low-accuracy message.
						boolean signalStrengthGood = ((VeldanixApp) getApplication())
								.getLocationSignalStrength() >= 3;


						if (compassState == TrackRecording.COMPASS_BIG) {
							viwBigCompass.setAzimuth(azimuthShown, pointerShown,
									signalStrengthGood);
							viwBigCompass.invalidate();
							Log.v("Veldanix", "viwBigCompass invalidate");
						} else if (compassState == TrackRecording.COMPASS_MIDLE) {
							viwMidCompass.setAzimuth(azimuthShown,
									pointerShown, signalStrengthGood);
							viwMidCompass.invalidate();
							Log.v("Veldanix", "viwMidCompass invalidate");
						} else if (compassState == TrackRecording.COMPASS_SMALL) {
							viwCompass.setAzimuth(azimuthShown, pointerShown, signalStrengthGood);
							viwCompass.invalidate();
							Log.v("Veldanix", "viwCompass invalidate");
						}

					} else {
						synchronized (this) {
							azimuthShown = newAzimuth;
						}
					}

					// Map rotation follows the eased angle, not the raw reading.
					if (rotatedToHeading && mMapFragment != null) {
						mMapFragment.rotateMap(newAzimuth);
					}


				}

			}
		} catch (Throwable e) {
			if (!this.silentCrashSent) {
				Utils.log(Log.ERROR, "Veldanix", "SILENT_CRASH - TrackRecording.onPeriodic "
						+ e.getMessage());

				stopHeadingUpdates();
				this.silentCrashSent = true;
			}
		}

	}

	/**
	 * Which compass view onPeriodic draws; changed only through changeCompassState.
	 */
	private int compassState = TrackRecording.COMPASS_SMALL;

	private void changeCompassState(int newState) {
		compassState = newState;
		compassInitialDisplay = true;
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Camera menu list: index 1 opens photos, any other index takes a photo.
		switch (item.getItemId()) {
		case R.id.menu_camera:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.preview_hint);
			builder.setItems(
					R.array.options_from_traking_map_take_picture,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								takePhoto(null);
								break;
							case 1:
								showPhotos(null);
								break;
							default:
								takePhoto(null);
								break;
							}
						}
					});
			builder.create().show();
			break;
		default:
			if (item == liveMenuItem) {
				initLive(null);
			}
		}

		return super.onOptionsItemSelected(item);
	}

	public void initLive(View view) {
		// Without a live token, starts live setup; with one, opens the running live session.
		if (TextUtils.isEmpty(activ.getLiveToken())) {
			Utils.setAnalyticsTracker("TrackRecording", "live", "initLive");
			initiateLiveIfNeededAndOpenConfig();
		} else {
			Utils.setAnalyticsTracker("TrackRecording", "live", "showActiveLive");
			startActivity(new Intent(this, LiveDetailActivity.class));
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Returns false while finishing, so no menu is shown. The live action view is wired to
		// initLive and its labels are kept for refreshLiveButton.
		if (!isFinishing()) {
			getMenuInflater().inflate(R.menu.test_activity, menu);
			
			liveMenuItem = menu.findItem(R.id.live_menu_item);
		
			RelativeLayout layout = (RelativeLayout)MenuItemCompat.getActionView(liveMenuItem);
			layout.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					initLive(null);
				}
			});
			
			livePin = (TextView) layout.findViewById(R.id.live_pin);
			livePin.setTypeface(font);
				
			liveWave = (TextView) layout.findViewById(R.id.live_wave);
			liveWave.setTypeface(font);
			
			liveNum = (TextView) layout.findViewById(R.id.live_num);
			
			refreshLiveButton();
			
			refreshMapButtons();
			
			return true;
		} else {
			return false;
		}
	}
	
	private void refreshLiveButton() {
		// Live on shows a white pin and green wave, off shows both grey. The badge shows the
		// accepted count up to 99 and "+" above; example: 42 shows "42", 150 shows "+".
		if (!TextUtils.isEmpty(activ.getLiveToken())) {
			livePin.setTextColor(Color.rgb(255,255,255));
			liveWave.setTextColor(Color.rgb(0,255,0));
		} else {
			livePin.setTextColor(Color.rgb(204,204,204));
			liveWave.setTextColor(Color.rgb(204,204,204));
			
		}
		
		if (activ.getLiveTotalAccepted() > 0) {
			liveNum.setVisibility(View.VISIBLE);
			if (activ.getLiveTotalAccepted() > 99) {
				liveNum.setText("+");
			} else {
				liveNum.setText("" + activ.getLiveTotalAccepted());
			}
		} else {
			liveNum.setVisibility(View.GONE);
		}
	}

	// Screen lock
	private void acquireScreenLock() {
		// Keeps the screen on while this window is visible; releaseScreenOn clears it in
		// onDestroy.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	// Screen lock
	private void releaseScreenOn() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void waypointTapped(final WLWaypoint markPos) {
		Log.v("Veldanix", "clicked marker: " + markPos.toString());
		int selectedWaypoint;
		// The index comes from the list the waypoint belongs to, trail or recording; indexOf gives
		// -1 when it is not there. Opens details under request code 2.
		if(!markPos.getFromShadow()){
			selectedWaypoint = activ.getWaypoints().indexOf(markPos);
		} else {
			selectedWaypoint = shadow.getWaypoints().indexOf(markPos);
		}

		Log.v("Veldanix", "Opening waypoint.");

		Intent intent = new Intent();
		intent.setClass(this, WaypointDetails.class);
		intent.putExtra("selWptId", selectedWaypoint);
		intent.putExtra("selWptFromShadow", markPos.getFromShadow());
		startActivityForResult(intent, 2);
	}

	@Override
	public void mapExpand(final View view) {
		Log.v("Veldanix", "map expand");
		if (midCompassOpened) {
			openBigMap(view);
		} else if (followingTrail && hasCompass) {
			showMidCompass(view);
		} else {
			openBigMap(view);
		}
	}

	@Override
	public void mapCollapse(View view) {
		back(view);
	}


	@Override
	public void zoomToMapFile (View view) {
		// Following is dropped so the per-tick recentring does not undo the zoom while the big map
		// is open.
		if (followMe) {
			noFollowAndNoRotation();
		}
		super.zoomToMapFile(view);
	}

	@Override
	protected Location getCurrentLocation() {
		return VeldanixApp.getSingleton().getBetterLocation();
	}

	@Override
	protected WLShadow getShadow() {
		return shadow;
	}

	@Override
	protected String getFromForBuyAnalytics() {
		return "fromLiveMidAct";
	}

	@Override
	protected void liveJustConfigured() {
		setLiveValuesToWLActivity(activ);
		refreshLiveButton();
		LiveHelper.sendUpdateIfNeeded(activ);
	}

	@Override
	public void liveUpdated() {
		
	}

	@Override
	public void liveMatesUpdated(int matesTotal) {
		if (livePin != null) {
			refreshLiveButton();
		}
		
	}

	@Override
	public void userPanDetected() {
		// si se arrastra el mapa, se deja de seguir
		if(mMapFragment != null && (mMapFragment.getFollowingButton() != 0)){
			noFollowAndNoRotation();
		}
		
	}

}
