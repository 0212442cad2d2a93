/*
 * Shows the screen used before a track is recorded: the user picks an activity type, sees a map,
 * and gets GPS accuracy feedback, and when a shadow trail with coordinates exists, also a route to
 * follow with a compass and a distance to its start. onCreate sets followingTrail from the
 * shadow's coordinate count, and init, initMap, updateMap, onResume and onPeriodic all branch on
 * it. updateMap runs on a repeating refresh and keeps currentLocation current for the
 * line-to-origin and compass code. The heading listener feeds directionChanged, and the periodic
 * handler's onPeriodic smooths that heading into the compass view. Starting a recording creates a
 * database track and then opens the recording screen, optionally after starting live sharing.
 */
package com.veldanix.wikilocandroid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.veldanix.wikilocandroid.api.WLCallback;
import com.veldanix.wikilocandroid.api.responses.LiveResponse;
import com.veldanix.wikilocandroid.compass.CompassView;
import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLGpsPosition;
import com.veldanix.wikilocandroid.generic.WLShadow;
import com.veldanix.wikilocandroid.live.InitLiveActivity;
import com.veldanix.wikilocandroid.live.LiveHelper;
import com.veldanix.wikilocandroid.utils.AngleUtils;
import com.veldanix.wikilocandroid.utils.PeriodicHandler;
import com.veldanix.wikilocandroid.utils.PeriodicHandler.PeriodicHandlerListener;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Screen activity that adds heading callbacks (directionChanged, noCompass) and a periodic tick
 * (onPeriodic) to the live-sharing behaviour it inherits.
 */
public class NewTrack extends InitLiveActivity implements DirectionListener, PeriodicHandlerListener {
    /**
     * Request code for the activity chooser; onActivityResult uses it to tell a chooser result
     * apart from the recording screen's result, which uses request code 1.
     */
    public static final int NEW_TRAIL_CHANGE_ACTIV = 1001;
    /**
     * Bundle key for whether the chooser was already opened, so a recreated screen does not open
     * it a second time.
     */
    private static final String KEY_FLAG_ACTIVITY_SELECTOR = "keyActivityFlag";
    /**
     * Intent extra carrying a preselected activity id; when it is absent, onCreate reads -1,
     * meaning nothing is selected.
     */
    public static final String EXTRA_ACTIVITY_ID = "extraActivityId";

    protected static RelativeLayout mapHolder;

    public static String MAP_FRAGMENT_TAG = "99";

    protected WLActivity activ;

    /**
     * Rebuilt on each following-mode map refresh to hold the trail bounds plus the current
     * position.
     */
    protected LatLngBounds.Builder boundsBld;

    private Button buttonStartRecording;

    /**
     * Refreshed from the application's best location on every updateMap call; refreshLineToOrigin,
     * onPeriodic and the live start read it.
     */
    private Location currentLocation;
    /**
     * Location of the first shadow position, read with tag "End"; set in initMap and again after
     * each inversion, and used as the far end of the line to origin.
     */
    protected Location endLocation;
    protected Typeface font;

    private HeadingListener headingListener;
    protected TextView lblInvert;
    private TextView lblLowAccuracyDesc;
    private TextView lblLowAccuracyTxt;
    protected TextView lblStartDistance;
    protected TextView livePin;

    protected TextView liveTxtState;
    protected TextView liveWave;
    protected LatLngBounds mapBounds;
    private String messageLowAccuracy;
    private String messageLowAccuracyDesc;
    private int newSignalStrength;

    /**
     * Bounds of the loaded shadow trail. It stays null until initMap runs in following mode, and
     * updateMap skips all following-mode map work while it is null.
     */
    protected LatLngBounds polyLineBounds;
    protected LatLng posLatLng;

    /**
     * Display rotation from getDeviceOrientation, handed to the heading listener when it is
     * created and whenever the rotation is read again.
     */
    public int rotation;
    /**
     * A negative value means no activity is selected; recordTrailClick then refuses to start with
     * a good signal, and a cancelled chooser closes the screen.
     */
    protected int selectedActivityId;
    protected String selectedActivityName;
    protected Location shadowFirstLocation;

    protected float startDistanceInMeters;

    protected String strDistance;

    private CompassView viwCompass;
    protected RelativeLayout viwLowAccuracy;
    protected RelativeLayout viwStartDistance;
    private VeldanixApp wlApp;
    protected WLShadow wlShadow;
    protected boolean firstPosition = false;
    /**
     * Location the map or origin line was last drawn for; updateMap compares it by reference, so
     * any new Location object from the application counts as a change.
     */
    private Location currentCenter = null;
    /**
     * True when the shadow has coordinates. It switches the button text, the map setup, the
     * start-distance banner and the compass.
     */
    protected boolean followingTrail = false;
    /**
     * Set in onPause when the screen was not interactive; onResume uses it to undo the extra
     * counter increment made in that case.
     */
    private boolean screenOff = false;

    /**
     * "mi" switches the start distance to miles and feet; any other value gives kilometres and
     * metres.
     */
    protected String units = "km";
    private boolean hasCompass = false;

    /**
     * Calls onPeriodic repeatedly while running; it is started and stopped together with the
     * heading listener.
     */
    private final PeriodicHandler smoothAngle = new PeriodicHandler(60, this);
    /**
     * Makes the onPeriodic crash report go out once per screen instance, however many ticks fail.
     */
    protected boolean silentCrashSent = false;

    /**
     * Raw heading stored by directionChanged, read by onPeriodic as the target for smoothing.
     */
    private float northMeasured = 0.0f;
    /**
     * Raw bearing from the current location to the next shadow point, recomputed in onPeriodic.
     */
    private float pointerMeasured = 0.0f;

    /**
     * Smoothed values actually drawn; each tick moves them toward the measured values, and both
     * are written together inside synchronized(this).
     */
    private float azimuthShown = 0.0f;
    private float pointerShown = 0.0f;

    /**
     * Interval handed to setMapRefreshInterval in onResume before map updates start.
     */
    protected static final int NEW_TRAIL_REFRESH = 2000;

    protected boolean mapFirstZoom = false;

    /**
     * Set before the chooser is launched and saved in the instance state, so the automatic
     * selection in onCreate runs at most once per screen.
     */
    private boolean flagActivitySelectorShowed = false;

    /**
     * Loads the layout and reads units, the current activity and the shadow from the application
     * object. It then resolves the activity id: first from the intent, then from the most recently
     * used activity in the database, and otherwise by opening the chooser. The font is loaded
     * last, which still comes before onResume calls init, where the font is applied to the live
     * labels.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();

        this.units = VeldanixApp.getUnits();
        this.activ = VeldanixApp.getActiv();
        wlShadow = VeldanixApp.getShadow();
        Log.v("Veldanix", "Shadow coords: " + wlShadow.getCoords());
        // A shadow with zero or fewer coordinates means there is nothing to follow, so a plain new
        // track is recorded.
        if (wlShadow.getCoords() <= 0) {
            followingTrail = false;
        }else{
            followingTrail = true;
        }

        wlApp = (VeldanixApp) getApplication();
        {
            selectedActivityId = getIntent().getIntExtra(EXTRA_ACTIVITY_ID, -1);
        }

        // Restoring the flag keeps a screen rotation from reopening the chooser the user already
        // saw.
        if (savedInstanceState != null) {
            flagActivitySelectorShowed = savedInstanceState.getBoolean(KEY_FLAG_ACTIVITY_SELECTOR, false);
        }

        // If activity was not selected and activity selector was not showed,
        // look for one in the DB or open the activity selector
        if (!flagActivitySelectorShowed && selectedActivityId < 0) {
            // The flag is set before the chooser can be launched, so a save during the chooser
            // records that it was shown.
            flagActivitySelectorShowed = true;
            wlApp = (VeldanixApp) getApplication();
            wlApp.populateActivitiesFromDB();
            List<HashMap<String, String>> listOfActivities = wlApp.getListOfActivities();
            // Only the first list entry is checked. For example, if it is {id "3", last_used set},
            // selectedActivityId becomes 3. The id must parse as an int, or parseInt throws.
            if (listOfActivities.isEmpty() ||
                listOfActivities.get(0).get("last_used") == null) {
                // No activity used before: let the user choose one
                changeActivity(null); // forcedChange of altivity
            } else {
                //If exist activities available, choose the default activity to be selected
                selectedActivityId = Integer.parseInt(listOfActivities.get(0).get("id"));
            }
        }

        // Both checks run after the layout and state are set up. getDeviceOrientation also updates
        // a heading listener if one already exists.
        checkCompass();
        getDeviceOrientation();

        font = Typeface.createFromAsset(getAssets(), "fonts/veldanix-font.ttf");
    }

    /**
     * Takes the compass feature flag from the package manager and treats builds whose product is
     * "sdk" as having no compass.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    private void checkCompass() {
        hasCompass = getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
        hasCompass = hasCompass && !"sdk".equals(Build.PRODUCT);
        hasCompass = hasCompass && !"sdk".equals(Build.PRODUCT);
        Log.v("Veldanix", "hasCompass: " + hasCompass);
    }

    /**
     * Reads the current display rotation. If the read throws anything, it falls back to 0, and it
     * forwards the value to the live heading listener so that listener uses the same rotation.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public void getDeviceOrientation() {
        try {
            rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                       .getRotation();
        } catch (Throwable t) {
            Log.v("Veldanix", "Could not get rotation");
            rotation = 0;
        }

        if (headingListener != null){
            headingListener.setRotation(rotation);
        }
    }

    /**
     * Uses the portrait layout unless the stored orientation is landscape or reverse landscape.
     */
    @Override
    protected void setupLayout() {
        if (VeldanixApp.getLayoutOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            && VeldanixApp.getLayoutOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            loadLayout(R.layout.new_trail);
        } else {
            loadLayout(R.layout.new_trail_horiz);
        }
    }

    /**
     * Looks up the views and sets the start button text, the initial accuracy banner and the live
     * widget colours. onResume calls it on every resume, so this state is refreshed each time the
     * screen comes back.
     */
    @Override
    protected void init() {
        Log.i("Veldanix", "NewTrack init");

        wlApp = (VeldanixApp) getApplication();
        buttonStartRecording = (Button) findViewById(R.id.btnGo);
        if (!followingTrail) {
            buttonStartRecording.setText(getString(R.string.trail_start_recording));
        } else {
            buttonStartRecording.setText(getString(R.string.follow_trail_start_recording));
        }

        viwLowAccuracy = (RelativeLayout) findViewById(R.id.viwLowAccuracy);
        // Uses the same threshold as updateMap, so the banner starts out in the state the first
        // refresh would give it.
        if (goodLocationSignal(wlApp.getLocationSignalStrength())) {
            viwLowAccuracy.setVisibility(View.GONE);
        } else {
            viwLowAccuracy.setVisibility(View.VISIBLE);
        }

        viwStartDistance = (RelativeLayout) findViewById(R.id.viwStartDistance);
        lblStartDistance = (TextView) findViewById(R.id.lblStartDistance);
        viwCompass = (CompassView) findViewById(R.id.viwCompass);
        lblInvert = (TextView)findViewById(R.id.lblInvert);
        lblLowAccuracyTxt = (TextView)findViewById(R.id.lblLowAccuracyTxt);
        lblLowAccuracyDesc = (TextView)findViewById(R.id.lblLowAccuracyDesc);

        View live = findViewById(R.id.live);
        livePin = (TextView)live.findViewById(R.id.livePin);
        liveWave = (TextView)live.findViewById(R.id.liveWave);
        liveTxtState = (TextView)live.findViewById(R.id.liveTxtState);

        livePin.setTypeface(font);
        liveWave.setTypeface(font);

        // Uses coloured pin, wave and text while live sharing is on, and grey (102, 102, 102) with
        // an activate prompt while it is off.
        if (liveShared()) {
            livePin.setTextColor(0xff655d70);
            liveWave.setTextColor(0xff41de3c);
            liveTxtState.setTextColor(0xff41de3c);
            liveTxtState.setText(getString(R.string.live_STRpinSharing));
        } else {
            livePin.setTextColor(Color.rgb(102, 102, 102));
            liveWave.setTextColor(Color.rgb(102, 102, 102));
            liveTxtState.setTextColor(Color.rgb(102, 102, 102));
            liveTxtState.setText(getString(R.string.live_STRactivate));
        }
    }

    /**
     * Treats a strength of 3 or more as good: 2 gives false and 3 gives true. recordTrailClick and
     * onPeriodic repeat the same >= 3 comparison inline, so a new threshold must be set in all
     * three places.
     */
    public boolean goodLocationSignal(int locSignal) {
        return (locSignal >= 3);
    }

    /**
     * Configures the map fragment to show location, allow no gestures and give no out-of-limits
     * alert before the base setup runs. Without a trail it centres near the best known location,
     * or on fixed coordinates when none is known. With a trail it loads the shadow and keeps its
     * bounds for updateMap.
     */
    @Override
    protected void initMap() {
        Log.v("Veldanix", "Init map NewTrack");
        if (super.mMapFragment != null) {
            super.mMapFragment.showLocation(true);
            super.mMapFragment.setAllowAutoUpdateOutOfLimitsAlert(false);
            super.mMapFragment.allowGestures(false);

            super.initMap();

            if (!followingTrail) {
                currentLocation = wlApp.getBetterLocation();
                if (currentLocation != null) {
                    super.mMapFragment.mapAproximate(currentLocation);
                    currentCenter = currentLocation;
                } else {
                    super.mMapFragment.mapCenter(new LatLng(40.41, -3.69), -1f);
                }
            }
            else {
                // The built bounds become both the trail bounds and the starting map bounds;
                // updateMap later widens them to include the user's position.
                polyLineBounds = super.mMapFragment.loadTrail(wlShadow, 2, false, false, false).build();
                mapBounds = polyLineBounds;

                // The first shadow position supplies the end point that the origin line is drawn
                // to.
                endLocation = wlShadow.getPositions().get(0).getLocation("End");
            }

        }
        else {
            Log.e("Veldanix", "MapFragment is null!");
        }
    }
    
    /**
     * Callback after the trail is drawn: it zooms to that trail's bounds.
     */
    @Override
    public void trailLoaded(){
    	Log.v("Veldanix", "trailLoaded");

        super.mMapFragment.zoomToTrackBounds();
    }

    /**
     * Increments the application's activity counter before the base resume and reloads an altered
     * shadow from the database. It then rebuilds the views, reapplies the selected activity and
     * starts the periodic map refresh. Heading updates start only in following mode, and the last
     * direction the application knows is pushed in so the compass does not start from zero.
     */
    @Override
    protected void onResume() {
        Log.v("Veldanix", this.getClass().getName() + " onResume");
        wlApp.plusActivity();
        super.onResume();
        
        wlShadow = VeldanixApp.getShadow();
        // An altered shadow is rebuilt by loading its route through a temporary activity, and the
        // database helper is closed straight afterwards.
        if (wlShadow.isAltered()) {
            // The shadow waypoints need to be reloaded from the DB
            DBRoutes dbRoutes = new DBRoutes();
            WLActivity oldActiv = new WLActivity();
            wlApp = (VeldanixApp)getApplication();
            oldActiv.loadFromDB(wlShadow.getBdRouteID(), dbRoutes, wlApp.getListOfActivities(), wlApp.getListOfDifficulties());
            wlShadow.loadFromActivity(oldActiv);
            dbRoutes.close();
        }

        init();

        // The header title view may be missing from a layout, hence the null check.
        TextView btnStart = (TextView)findViewById(R.id.btnHeaderTitle);
        if (btnStart != null) {
            btnStart.setText(getString(R.string.trail_start_recording));
        }

        // Also runs after a chooser result, because onActivityResult comes before onResume. The
        // icon and title therefore always match selectedActivityId.
        selectActivity(selectedActivityId);

        setMapRefreshInterval(NewTrack.NEW_TRAIL_REFRESH);
        startUpdatingMap();
        // Balances onPause. For example, a count of 1 while visible becomes 1 − 1 + 1 = 1 when the
        // screen turns off, then 2 on resume and back to 1 here. The screen going off therefore
        // leaves the count unchanged.
        if(screenOff){
            Log.v("Veldanix", "Screen was off");
            wlApp.minusActivity();
            screenOff = false;
        }

        // Only following mode shows the compass, so only it needs sensor updates.
        if (followingTrail) startHeadingUpdates();

        directionChanged((int)wlApp.getDirection());
    }

    /**
     * Hides the location layer before the base pause and decrements the activity counter, adding
     * it back when the pause comes from the screen turning off. It also stops the sensor listener
     * and the smoothing tick.
     */
    @Override
    protected void onPause() {
        Log.v("Veldanix", this.getClass().getName() + " onPause");

        if (mMapFragment != null) mMapFragment.showLocation(false);

        super.onPause();
        wlApp.minusActivity();

        if (!hasScreenOn()){
            Log.v("Veldanix", "Screen is off");
            wlApp.plusActivity();
            screenOff = true;
        }

        stopHeadingUpdates();
    }

    /**
     * Uses isInteractive from API 20 and isScreenOn on older releases.
     */
    @SuppressLint("NewApi")
    private boolean hasScreenOn() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        return (Build.VERSION.SDK_INT >= 20 ? powerManager.isInteractive() : powerManager.isScreenOn());
    }

    /**
     * Does nothing if a listener already exists, so repeated resumes never register twice. The
     * rotation is applied before registration so the first reading already uses it.
     */
    private void startHeadingUpdates() {
        if (headingListener == null) {
            Log.i("Veldanix", "Starting heading updates!!");

            headingListener = new HeadingListener(this);
            headingListener.setRotation(rotation);
            headingListener.registerHeadingListener();

            smoothAngle.start();
        }
    }

    /**
     * Nulling the listener is what lets startHeadingUpdates create a new one later; the smoothing
     * tick stops with it.
     */
    private void stopHeadingUpdates() {
        if(headingListener != null){
            Log.i("Veldanix", "Stoping heading updates!!");
            headingListener.unregisterHeadingListener();
            headingListener = null;
            smoothAngle.stop();
        }
    }

    /**
     * Makes sure the activity list is loaded, then looks up the name and a drawable called
     * "picto_" plus the id. For example, id 7 looks for picto_7 and id -1 looks for picto_-1. The
     * icon and title are updated from these.
     */
    private void selectActivity(int idActiv) {
        selectedActivityId = idActiv;
        // Activities may not be populated from the DB yet

        if (!wlApp.getPopulatedActivities()) {
            wlApp.populateActivitiesFromDB();
        }

        selectedActivityName = wlApp.getActivityName(selectedActivityId);

        Log.v("Veldanix", "selectedActivity: " + selectedActivityId + " - " + selectedActivityName);

        int idResPicto = this.getResources().getIdentifier("picto_" + selectedActivityId, "drawable", getPackageName());
        ImageView imgPicto = (ImageView) findViewById(R.id.btnChangeActiv);
        imgPicto.setImageResource(idResPicto);
        
        TextView lblTitle = (TextView)findViewById(R.id.lblTitle);
        lblTitle.setText(selectedActivityName);
    }

    /**
     * With a strength below 3, a dialog offers to wait (the positive button just cancels) or to
     * continue, which calls startRecording directly. With a good signal, recording starts only
     * when an activity id is selected; otherwise a notice is shown. Each dialog is shown only
     * while the activity is not finishing, since Android fails to show a dialog for a finishing
     * activity.
     */
    public void recordTrailClick(View v) {
        Log.v("Veldanix", "record trail");
        boolean isSignalOk = wlApp.getLocationSignalStrength() >= 3;
        if (!isSignalOk) {
            Log.v("Veldanix", "poor signal");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog alertDialog = builder.create();

            alertDialog.setTitle(getString(R.string.msg_low_accuracy));
            alertDialog.setMessage(getString(R.string.msg_gps_off_become_worse));
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                  getString(R.string.btn_wait),
                                  new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.v("Veldanix", "cancel");
                    dialog.cancel();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                                  getString(R.string.btn_continue),
                                  new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.v("Veldanix", "continue");
                    startRecording();
                }
            });
            if (!isFinishing()) {
                alertDialog.show();
            }
        } else {
            if (selectedActivityId >= 0) {
                startRecording();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                AlertDialog alertDialog = builder.create();

                alertDialog.setTitle(getString(R.string.title_no_activity_selected));
                alertDialog.setMessage("You must select an activity to start");
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                      getString(R.string.btn_ok),
                                      new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.v("Veldanix", "continue");
                    }
                });
				
                if (!isFinishing()) {
                    alertDialog.show();
                }
            }
        }
    }
    
    /**
     * Opens the activity chooser for a result. The view argument is ignored, which lets onCreate
     * call it with null.
     */
    public void changeActivity(View v){
        Intent intent = new Intent();
        intent.setClass(this, ActivitiesList.class);
        startActivityForResult(intent, NewTrack.NEW_TRAIL_CHANGE_ACTIV);
    }

    /**
     * Turning inversion on asks for confirmation first; the positive button is labelled cancel and
     * the negative one continues. Turning it off applies at once.
     */
    public void invertShadow(View v){
        Log.v("Veldanix", "INVERT SHADOW");
        if (!activ.isInverted()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog alertDialog = builder.create();
            
            alertDialog.setTitle(getString(R.string.lbl_invert));
            alertDialog.setMessage(getString(R.string.msg_warning_invert));
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                  getString(R.string.btn_cancel),
                                  new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.v("Veldanix", "cancel");
                    dialog.cancel();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                                  getString(R.string.btn_continue),
                                  new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.v("Veldanix", "continue");
                    invertShadow(true);
                }
            });
            if (!isFinishing()) {
                alertDialog.show();
            }
        } else {
            invertShadow(false);
        } 
    }

    /**
     * Stores the flag and updates the label. The shadow is inverted for both values, so each call
     * reverses the shadow once more from its current order. The end point is then taken from the
     * new first position, and the origin line is redrawn when a location is known.
     */
    protected void invertShadow(boolean invert) {
        activ.setInverted(invert);
        if (invert) {
            lblInvert.setText(getString(R.string.lbl_invert2));
        } else {
            lblInvert.setText(getString(R.string.lbl_invert1));
        }
        wlShadow.invert();
        endLocation = wlShadow.getPositions().get(0).getLocation("End");
        if (currentLocation != null) refreshLineToOrigin();
    }

    /**
     * Copies the selection into the activity, marks that activity as last used and creates a track
     * row. The row is linked to the shadow's route id when following, and 0 otherwise. On a
     * positive id the activity starts and either live sharing or recording begins; otherwise a
     * toast reports the failure.
     */
    public void startRecording() {
        Log.v("Veldanix", "start recording");

        activ.setActivityId(selectedActivityId);
        activ.setActivityName(selectedActivityName);

        Utils.setAnalyticsTracker("Temporal", "startRecording", activ.isInverted() ? "inverted" : "NOT-inverted");

        // Create trail into database and take the bdRouteID
        DBRoutes dbRoutes = new DBRoutes();
        dbRoutes.setActivityLastUsed(activ.getActivityId());
        long bdRouteID = 0;

        if (followingTrail)
            bdRouteID = wlShadow.getBdRouteID();

        int num_1 = 0;
        long trackId = dbRoutes.createTrack(activ.getActivityId(), bdRouteID, num_1);
        int infinitLoopGuard = 0;
        // Ids of 0 or less count as failure. There is one first attempt plus at most 10 retries,
        // so createTrack is called up to 11 times.
        while (trackId <= 0 && infinitLoopGuard < 10) {
            trackId = dbRoutes.createTrack(activ.getActivityId(), bdRouteID, num_1);
            infinitLoopGuard++;
        }
        dbRoutes.close();

        Log.v("Veldanix", "createTrack id: " + trackId);
        if (trackId > 0) {
            activ.setBdRouteID(trackId);
            activ.start();
            units = VeldanixApp.getUnits();

            if (liveShared()) {
                setLiveValuesToWLActivity(activ);

                startLiveAndStartRecordingActivity();
            } else {
                startRecordingActivity();
            }
        } else {
            Log.e("Veldanix", "Failed to create track in database");
            Utils.showToast(this, getString(R.string.msg_live_initError) + " (Failed to create track)");
        }
    }

    /**
     * The callback only records on success that mates were notified and only logs on failure. The
     * recording screen is opened solely from requestFinalized, after the waiting dialog is hidden.
     * The waiting dialog is shown with the same callback right after the live request is sent.
     */
    private void startLiveAndStartRecordingActivity() {
        WLCallback<LiveResponse> callback = new WLCallback<LiveResponse>() {
            @Override
            public void success(LiveResponse data, Response response) {
                activ.setLiveMatesSended(true);
            }

            @Override
            public void failure(RetrofitError error, int errorCode, String errorMessage) {
                Log.e("Veldanix", "Can't send live traking init: " + errorMessage);
            }

            @Override
            public void requestFinalized() {
                hideWaiting();

                startRecordingActivity();
            }
        };

        LiveHelper.startLive(activ, currentLocation, callback);


        showWaiting(getString(R.string.msg_live_initWaiting1), getString(R.string.msg_live_initWaiting2), callback);
    }

    /**
     * Calls cancelLiveIfNeeded(false) first, tags analytics by whether a live token exists, and
     * opens the recording screen with request code 1. onActivityResult passes back that screen's
     * 2001 result.
     */
    final void startRecordingActivity() {
        cancelLiveIfNeeded(false);

        Utils.setAnalyticsTracker( "NewTrail", "start", (TextUtils.isEmpty(activ.getLiveToken()) ? "withoutLive" : "withLive"));

        Intent intent = new Intent();
        intent.setClass(this, TrackRecording.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Runs on each map refresh. Without a trail, it re-centres near the current location when one
     * is present. With a trail, it widens the view to include the position, redraws the origin
     * line when the location changes, zooms, and writes the distance to the trail start.
     * Afterwards it updates the accuracy and start-distance banners in both modes.
     */
    @Override
    public void updateMap() {
        currentLocation = wlApp.getBetterLocation();

        if (mMapFragment != null && mMapFragment.isMapLoaded()) { // Update map
	        if (!followingTrail) { //Trail new, without follow shadow
	            if (currentLocation != null) {
	                // Reference comparison, so a new Location object from the application
	                // re-centres the map even when its coordinates are unchanged.
	                if (currentCenter == null || currentCenter != currentLocation) {
	                    mMapFragment.mapAproximate(currentLocation);
	                }
	            }
	        }
	        else { // Trail with follow shadow
	            if (polyLineBounds != null){
	                if (currentLocation != null) {
		                // Builds the union of the trail's corners and the current position, so the
		                // zoom keeps both the trail and the user in view.
		                boundsBld = new LatLngBounds.Builder();
		                boundsBld.include(polyLineBounds.northeast);
		                boundsBld.include(polyLineBounds.southwest);
		                posLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
		                boundsBld.include(posLatLng);
		                mapBounds = boundsBld.build();
	                }
	                else {
	                    mapBounds = polyLineBounds;
	                }
	                // currentCenter is updated only after the redraw, so the line is redrawn once
	                // for each new location object.
	                if (currentCenter != currentLocation) {
	                    refreshLineToOrigin();
	
	                    currentCenter = currentLocation;
	                }

	                mMapFragment.zoomToBounds(mapBounds, true);

	                if (wlApp.locationKnown()) {
	                    // The distance is measured to the first shadow position, read with tag
	                    // "Loc".
	                    shadowFirstLocation = wlShadow.getPositions().get(0).getLocation("Loc");
	    	    		
	                    startDistanceInMeters = Utils.distanceTo(currentLocation, shadowFirstLocation);
	                    // startDistanceInMeters is overwritten with the converted value. In miles
	                    // mode, 2000 m is over 1609.344 and gives 2000 × 0.000621371192 ≈ 1.24,
	                    // shown as "1.2" miles, while 500 m gives 500 × 3.2808399 ≈ 1640.4, shown
	                    // as "1640" feet. In metric mode, 2500 m shows "2.5" km and 800 m shows
	                    // "800" metres.
	                    if("mi".equals(units)){
	                        if(startDistanceInMeters > 1609.344){
	                            startDistanceInMeters = (float)(startDistanceInMeters * 0.000621371192);
	                            strDistance = new DecimalFormat("0.0").format(startDistanceInMeters) + " " +
	                                          getString(R.string.milesLabel);
	                        }
	                        else {
	                            startDistanceInMeters = (float)(startDistanceInMeters * 3.2808399);
	                            strDistance = new DecimalFormat("0").format(startDistanceInMeters) + " " +
	                                          getString(R.string.feetLabel);
	                       }
	                    }
	                    else {
	                        if(startDistanceInMeters > 1000){
	                            startDistanceInMeters /= 1000.0f;
	                            strDistance = new DecimalFormat("0.0").format(startDistanceInMeters) + " " +
	                                          getString(R.string.km);
	                        }
	                        else {
	                            strDistance = new DecimalFormat("0").format(startDistanceInMeters) + " " +
	                                          getString(R.string.meters);
	                        }
	                    }
                   		lblStartDistance.setText(String.format(getString(R.string.lbl_startDistance), strDistance));
	                }
	            }
	        }
        }

        // With a good signal, the accuracy banner is hidden and the start distance is shown only
        // in following mode. With a poor signal, the banner shows either a low-accuracy message
        // or, when GPS is off, a tappable message leading to the location settings.
        newSignalStrength = wlApp.getLocationSignalStrength();
        if(goodLocationSignal(newSignalStrength)) {
            viwLowAccuracy.setVisibility(View.GONE);

            if (!followingTrail) {
                viwStartDistance.setVisibility(View.GONE);
            }
            else {
                viwStartDistance.setVisibility(View.VISIBLE);
            }
        } else {
            LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            // If the provider check throws, GPS is treated as off, which leads to the settings
            // prompt.
            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (gps_enabled) {
                    messageLowAccuracy = getString(R.string.msg_low_accuracy);
                    messageLowAccuracyDesc = getString(R.string.msg_low_accuracy_desc);
                }
            } catch (Exception ex) {
                gps_enabled = false;
            }

            if (gps_enabled) {
                viwLowAccuracy.setClickable(false);
            } else {
                // Splits the GPS-off text on literal periods, using the first piece as the title
                // and the second as the description. The text needs a period followed by more
                // text, or msgs[1] throws.
                String[] msgs = getString(R.string.msg_gps_off).split("\\.");
                messageLowAccuracy = msgs[0];
                messageLowAccuracyDesc = msgs[1];
                viwLowAccuracy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(
                                   new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                    }
                });
                viwLowAccuracy.setClickable(true);
            }
            lblLowAccuracyTxt.setText(messageLowAccuracy);
            lblLowAccuracyDesc.setText(messageLowAccuracyDesc);
            viwLowAccuracy.setVisibility(View.VISIBLE);
            viwStartDistance.setVisibility(View.GONE);
        }       
    }

    /**
     * Removes the previous line, then draws from the current location to the end point. The colour
     * comes from the application setting and falls back to yellow when parseColor rejects the
     * stored value.
     */
    private void refreshLineToOrigin() {
        if (currentLocation != null) {
            mMapFragment.removeLineToOrigin();

            int lineColor;
            try {
                lineColor = Color.parseColor(VeldanixApp.getSelectedColorOrigin());
            } catch (Exception ex) {
                lineColor = Color.parseColor("#FFFF00");
            }
            if (mMapFragment != null) {
                mMapFragment.lineCoords(currentLocation, endLocation, lineColor, true);
            }
        }
    }

    /**
     * A chooser result with OK selects the returned id, defaulting to 0 when the extra is missing.
     * Backing out while nothing is selected closes the screen, since it cannot record without an
     * activity. From any other request, result 2001 is passed back and this screen finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("Veldanix", "result of recording: " + resultCode);
        if (requestCode == NewTrack.NEW_TRAIL_CHANGE_ACTIV) {
            if(resultCode == RESULT_OK){
                int idActiv = data.getIntExtra("extraSelectedActivity", 0);
                selectActivity(idActiv);
                Log.v("Veldanix", "change activity to: " + selectedActivityId + "(" + selectedActivityName + ")");
            }else{//back
                if (selectedActivityId < 0) {
                    finish();
                }
            }
        } else if(resultCode == 2001){
            setResult(resultCode);
            finish();
        }
    }

    /**
     * Stops the sensor listener and the smoothing tick in case they are still running when the
     * screen is destroyed.
     */
    @Override
    public void onDestroy() {
        stopHeadingUpdates();

        super.onDestroy();
    }

    /**
     * Reapplies the activity icon and title when a configuration change is handled without
     * recreating the screen.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        selectActivity(selectedActivityId);
    }

    /**
     * onCreate reads only the selector flag from the bundle. The id is restored in
     * onRestoreInstanceState, which Android runs after onStart and before onResume, so onResume's
     * selectActivity sees the saved id.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Log.v("Veldanix", this.getClass().getName() + " onSaveInstanceState");
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("selectedActivityId", selectedActivityId);
        savedInstanceState.putBoolean(KEY_FLAG_ACTIVITY_SELECTOR, flagActivitySelectorShowed);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.v("Veldanix", this.getClass().getName() + " onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        Log.v("Veldanix", "Sel activity: " + selectedActivityId + " - " + selectedActivityName);
        // Replaces the id onCreate took from the intent or the database with the saved one.
        selectedActivityId = savedInstanceState.getInt("selectedActivityId");
        flagActivitySelectorShowed = savedInstanceState.getBoolean(KEY_FLAG_ACTIVITY_SELECTOR, false);
    }

    /**
     * Sends the hardware back key through the same path as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        back(null);
    }

    /**
     * Cancels live sharing, then reads the shadow from the application object rather than the
     * field. When that shadow has coordinates, it sets result 5002 before finishing.
     */
    @Override
    public void back(View view) {
        cancelLiveIfNeeded(true);

        //If button back pressed, and shadow coords > 0, set result code for previous activity
        int shadowCoords = VeldanixApp.getShadow().getCoords();
        Log.v("Veldanix", "Back button, shadow coords: " + shadowCoords);

        if (shadowCoords > 0) {
            setResult(5002);
        }
        finish();
    }

    /**
     * Heading-listener callback for devices without a compass.
     */
    @Override
    public void noCompass() {
        hasCompass = false;
        Log.i("Veldanix", "Device with no compass!!");
    }

    /**
     * Only stores the heading; drawing is left to onPeriodic. The int is compared with the stored
     * float, so a repeated whole-degree reading is ignored.
     */
    @Override
    public void directionChanged(int newDirection) {
        Log.v("Veldanix", "¡¡¡¡DIRECTION CHANGED!!!!!!");
        // A new heading is only recorded when it differs from the last one measured.
        if (newDirection != northMeasured) {

            Log.i("Veldanix", "onSensorChanged (" + newDirection + ")");
            northMeasured = newDirection;
        }
    }

    /**
     * On each tick in following mode, it moves the shown azimuth toward the measured heading and
     * redraws only when that step is at least 2 degrees. The bearing to the next shadow point is
     * refreshed only then, and only while the end is not reached. Any throwable is printed; the
     * first one is also logged as a silent crash and stops heading updates, which stops these
     * ticks too.
     */
    @Override
    public void onPeriodic() {
        try {
            if (followingTrail) {
                float diffAz;
                float azimuthReal = northMeasured;

                float azimuthSmooth = AngleUtils.smoothUpdate(azimuthReal, azimuthShown);

                diffAz = AngleUtils.difference(azimuthShown, azimuthSmooth);

                //There must be a mismatch >= 2 degrees
                if (Math.abs(diffAz) >= 2.0f) {
                    if (currentLocation != null) {
                        if (!activ.getFollowingEndReached()) {
                            int actualNext = activ.getNextPos();
                            // Bearing to the next shadow position
                            WLGpsPosition pos = wlShadow.getPositions().get(actualNext);
                            pointerMeasured = currentLocation.bearingTo(pos.getLocation("Follow pos"));
                        }
                    }

                    float pointerSmooth = AngleUtils.smoothUpdate(pointerMeasured, pointerShown);
                    // Both shown values are written under one lock, so they always change as a
                    // pair.
                    synchronized (this) {
                        azimuthShown = azimuthSmooth;
                        pointerShown = pointerSmooth;
                    }

                    // Same >= 3 threshold as goodLocationSignal; the compass view receives it as a
                    // flag.
                    boolean goodLocationSignal = ((VeldanixApp) getApplication()).getLocationSignalStrength() >= 3;

                    if (viwCompass != null) {
                        viwCompass.setAzimuth(azimuthShown, pointerShown, goodLocationSignal);
                        viwCompass.invalidate();
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if (!silentCrashSent) {
                Utils.log(Log.ERROR, "Veldanix", "SILENT_CRASH - NewTrack.onPeriodic " + t.getLocalizedMessage());

               stopHeadingUpdates();
                silentCrashSent = true;
            }
        }
    }

    /**
     * Logs the tap for analytics, then hands over to the base class's live start and configuration
     * flow.
     */
    public void liveTapped(View view) {
        Utils.setAnalyticsTracker( "NewTrail", "live", "initLive");
        initiateLiveIfNeededAndOpenConfig();
    }

    /**
     * Hooks the base live-sharing code calls for the best location and the current shadow.
     */
    @Override
    protected Location getCurrentLocation() {
        return wlApp.getBetterLocation();
    }

    @Override
    protected WLShadow getShadow() {
        return wlShadow;
    }

    /**
     * No extra work is needed here once live sharing is configured.
     */
    @Override
    protected void liveJustConfigured() {
        //Do nothing
    }

    /**
     * Label the base class uses in purchase analytics to identify this screen.
     */
    @Override
    protected String getFromForBuyAnalytics() {
        return "fromLiveStartAct";
    }
}
