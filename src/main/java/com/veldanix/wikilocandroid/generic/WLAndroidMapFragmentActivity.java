/*
 * Base activity for the map screens: it styles the action bar, picks a Google Maps or a Mapsforge
 * fragment from the saved map type (type 99 selects Mapsforge), and lets subclasses fill in
 * behaviour through hook methods. The lifecycle drives the fragment: onResume builds it through
 * createMapFragment, and onPause stops the refresh timer and destroys it. On the way out,
 * destroyMapFragment copies the camera (center, zoom, bearing, visible bounds) into fields, so the
 * next fragment reopens at the same place. The static mapComponent and mapPos fields are shared by
 * every map activity. App-wide state held in VeldanixApp (current activity, shadow, channel,
 * search filters) is written to the Bundle and read back under matching keys.
 */
package com.veldanix.wikilocandroid.generic;

import a.a.a.a.f;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.a.a.a_2;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.veldanix.wikilocandroid.DBRoutes;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.TrackRecording;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.api.WLCallback;
import com.veldanix.wikilocandroid.maps.OfflineMapDescription;
import com.veldanix.wikilocandroid.maps.WLMapFragment;
import com.veldanix.wikilocandroid.maps.WlGoogleMapFragment;
import com.veldanix.wikilocandroid.maps.WlMapsforgeMapFragment;
import com.veldanix.wikilocandroid.utils.MemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.mapsforge.map.android.a.c;

/**
 * Registered as the fragment's MapLoadedListener in showMapFragment, so mapLoaded runs here; it
 * also becomes the fragment's UserPanListener once the map has loaded.
 */
public class WLAndroidMapFragmentActivity extends AppCompatActivity implements MapLoadedListener, WLMapFragment.UserPanListener {

    public static final int FOLLOW_DISABLED = 0;
    public static final int FOLLOW_WITHOUT_HEADING = 1;
    public static final int FOLLOW_WITH_HEADING = 2;
    private static final String MEMORY_TAG = "wlMemory";
    /**
     * Static, so it is shared across all map screens. getMapTypes(true) resets it to -1 and then
     * sets it to the index of the offline description whose path matches the stored map file; it
     * is -1 when nothing matches.
     */
    public static int mapPos = 0;   //! contador para saber que posici´n tiene el mapa seleccionado.
    /**
     * Static, so a switch made on one screen carries over to the next one. showMapFragment and
     * setMapType rewrite it from the selected map type, and isMapOffline reads it.
     */
    public static short mapComponent = 0;    //! Tipo de componente de mapas que se est´ utilizando: 0: GoogleMaps. 1: Mapsforge.
    /**
     * Static, so setMapRefreshInterval on any instance changes it for all of them. It is only read
     * when startUpdatingMap creates a timer, so an already running timer keeps its old period.
     */
    protected static int mapRefreshInterval = 1000;
    /**
     * Set by showWaiting and dismissed and cleared by hideWaiting; a second showWaiting call
     * replaces the reference without dismissing the first dialog.
     */
    private ProgressDialog HUD;
    /**
     * Null whenever no fragment is attached: before onResume, after onPause or destroyMapFragment,
     * and when the layout has no map container.
     */
    protected WLMapFragment mMapFragment;   //!Fragmento del mapa.
    /**
     * Cleared after the channel search filter is restored from saved state.
     */
    protected boolean saveSearchFilter = false;
    /**
     * Camera snapshot filled by destroyMapFragment and by onRestoreInstanceState, and consumed by
     * createMapFragment; a non-null mapCenter takes priority over these bounds.
     */
    protected LatLngBounds mapBounds;
    protected LatLng mapCenter;
    protected float mapZoom, mapBearing;
    /**
     * Null while no refresh is running; startUpdatingMap checks for null so that only one timer
     * exists at a time.
     */
    protected Timer timerUpdateMap = null;
    /**
     * Created on the thread that constructs the activity, so runnables posted from the Timer
     * thread run on that thread rather than on the timer's own thread.
     */
    final Handler handler = new Handler();
    /**
     * Posted to the handler on each timer tick, so updateMap always runs through the handler's
     * queue.
     */
    final Runnable doUpdateMap = new Runnable() {
        public void run() {
            updateMap();
        }
    };

//----------------------------- Generic functions ----------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before getSupportActionBar below can return the bar.
        super.onCreate(savedInstanceState);

        if (!f.k()) {
            // Set up the TwitterKit SDK
            TwitterAuthConfig authConfig = new TwitterAuthConfig(
                    "YOUR_TWITTER_CONSUMER_KEY",
                    "YOUR_TWITTER_CONSUMER_SECRET");
            f.a(this, new a_2(), new com.twitter.sdk.android.a_2(authConfig));
        }

        // The class name is appended first and the whole trail is read afterwards, so the stored
        // "bc" string already includes this screen.
        VeldanixApp.addBreadCrumbs(getClass().getSimpleName());
        Utils.log(Log.DEBUG, "Veldanix", getClass().getName() + " onCreate (" + new java.util.Date() + ")");
        Utils.setLogString("bc", VeldanixApp.getBreadCrumbs());
        // Passing false logs the memory lines at debug level; onLowMemory passes true to raise
        // them to warnings.
        logMemory(false);

        //ActionBar custom
        final ActionBar actionBar = getSupportActionBar();
        // Dark grey background (36, 36, 36) behind the logo, because the title text is hidden on
        // the next line.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(36, 36, 36)));
        actionBar.setDisplayShowTitleEnabled(false); //quitar texto titulo
        actionBar.setDisplayUseLogoEnabled(true); //utilizar logo

        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setLogo(2130837813);
        if (!(this instanceof TrackRecording))   //don't show back button in Activity Recording
            showBackButton();

//-------------------------- necesario para MAPSFORGE -----------------------------------
        c.a(getApplication());
    }

    /**
     * Logs two memory lines: the Java heap (total, max, free from Runtime) and the native heap.
     * For the native heap, the allocated size goes into the "total" slot and the heap size into
     * the "max" slot. Any exception from these calls is swallowed, so memory logging can never
     * break onCreate or onLowMemory.
     */
    @SuppressLint("NewApi")
    private void logMemory(boolean isLowMemory) {
        try {
            long maxMemory = Runtime.getRuntime().maxMemory();  //In Bytes
            logMemory("Runtime ", Runtime.getRuntime().totalMemory(), maxMemory, Runtime.getRuntime().freeMemory(), isLowMemory);
            long maxMemory2 = Debug.getNativeHeapSize(); //In Bytes.
            logMemory("HeapSize", Debug.getNativeHeapAllocatedSize(), maxMemory2, Debug.getNativeHeapFreeSize(), isLowMemory);
        } catch (Exception ex) {
            // Too old android?
        }
    }

    /**
     * Builds "kind: total of max (free free)", with each figure formatted by
     * MemUtils.bytesToMbString. The message always goes to Utils.log at INFO. It is logged again
     * under the wlMemory tag, as a warning when isLowMemory is true and as a debug line otherwise.
     */
    private void logMemory(String kind, long totalMemory, long maxMemory, long freeMemory, boolean isLowMemory) {
        String msg = kind + ": " + MemUtils.bytesToMbString(totalMemory) + " of " + MemUtils.bytesToMbString(maxMemory) + " (" + MemUtils.bytesToMbString(freeMemory) + " free)";
        Utils.log(Log.INFO, "Veldanix", msg);
        if (isLowMemory)
            Log.w(MEMORY_TAG, msg);
        else
            Log.d(MEMORY_TAG, msg);
    }

    /**
     * Paired with reportActivityStop in onStop, so analytics sees this screen only while it is
     * started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Register this activity as the active activity
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregister activity as the active activity
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * A fresh fragment is built on every resume because onPause always destroys the previous one;
     * the camera saved at that point is reapplied inside createMapFragment.
     */
    @Override
    protected void onResume() {
        Log.v("Veldanix", getClass().getName() + " onResume.");
        super.onResume();

        createMapFragment();
    }

    @Override
    protected void onPause() {
        // Stops the refresh timer before tearing down the fragment. destroyMapFragment then stores
        // the camera that the next onResume restores.
        super.onPause();
        stopUpdatingMap();
        destroyMapFragment(); //!Destruir el MapFragment.
    }

    /**
     * Logs the same memory figures as onCreate, but at warning level under the wlMemory tag.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Utils.log(Log.INFO, MEMORY_TAG, "onLowMemory");
        logMemory(true);
    }
//-------------------------------- Subclass Generic functions -----------------------

    protected void init() {
        Log.v("Veldanix", getClass().getName() + " init");
        if (mapComponent == 0){
            setMapType(VeldanixApp.getSelectedMapType(), false);
        }
    }

    /**
     * Empty layout hook for subclasses; it only logs.
     */
    protected void setupLayout() {
        Log.v("Veldanix", getClass().getName() + " setupLayout");
    }

    /**
     * Hook called by back() before finish(), so subclasses can stop their work before the activity
     * closes.
     */
    protected void cancelRunningTasks() {
        Log.v("Veldanix", getClass().getName() + " cancelRunningTasks");
    }

    /**
     * Runs from mapLoaded once the fragment reports that the map is ready. By default it reapplies
     * the saved Google map type, just as init does.
     */
    protected void initMap() {
        Log.v("Veldanix", getClass().getName() + " initMap");
        if (mapComponent == 0){
            setMapType(VeldanixApp.getSelectedMapType(), false);
        }
    }

//------------------------------- Layout ---------------------------------------------

    protected void loadLayout(int layoutID) {
        // Applies the app-wide orientation setting before inflating the layout; the value -1 means
        // no preference, which falls back to sensor-driven rotation.
        Log.i("Veldanix", "LoadLayout " + getClass().getCanonicalName());

        if (VeldanixApp.getLayoutOrientation() != -1) {
            setRequestedOrientation(VeldanixApp.getLayoutOrientation());
            Log.v("Veldanix", "setRequestedOrientation " + VeldanixApp.getLayoutOrientation());
        } else {
            Log.v("Veldanix", "NO requested orientation");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        // Inflated after the orientation request, so the layout is built under the orientation
        // that was just set.
        setContentView(layoutID);
    }

//------------------------------- Map ---------------------------------------------
    /**
     * Crear el fragmento de mapa (GoogleMaps o Mapsforge) y cargarlo en su contenedor si lo encontramos.
     */
    protected void showMapFragment() {
        // Only builds a fragment when the current layout has a mapViewContainer and no fragment
        // exists yet, so calling it twice does not stack two maps.
        if (findViewById(R.id.mapViewContainer) != null && mMapFragment == null) {  //Si en el su xml hay un container para el mapa y el mapFragment es null, lo creamos
            Log.i("Veldanix", "map in fragment FOUND");

            //Cargar el tipo de mapa que toque en base al setting guardado
            Log.v("Veldanix", "selected map type: " + VeldanixApp.getSelectedMapType());
            // The component is recomputed from the saved setting every time, overriding whatever
            // mapComponent held before: 99 gives 1 (Mapsforge), any other type gives 0.
            if (VeldanixApp.getSelectedMapType() == 99)
                mapComponent = 1;
            else
                mapComponent = 0;

            if (mapComponent == 0) {
                mMapFragment = new WlGoogleMapFragment();
                Utils.setLogString("map", "Google (" + VeldanixApp.getSelectedMapType() + ")");
            } else {
                // mapFileGet returns the stored offline map as [name, path]. The Mapsforge branch
                // needs both entries and an existing file at that path; otherwise the fallback
                // below runs.
                DBRoutes db = new DBRoutes();
                String mapName = null;
                File mapFile = null;
                String[] mapData = db.mapFileGet();
                if (mapData != null && mapData.length >= 2) {
                    mapName = mapData[0];
                    Log.v("Veldanix", "MapName: " + mapName + " - file: " + mapData[1]);
                    mapFile = new File(mapData[1]);
                }
                if (mapFile != null && mapFile.exists()) {
                    //Crear el fragmentMap de mapsforge.
                    mMapFragment = new WlMapsforgeMapFragment();
                    ((WlMapsforgeMapFragment)mMapFragment).setMapFilePath(mapData[1]);
                    Utils.setLogString("map", "Offline - " + mapData[0]);

                    // cargar primero las OfflineMaps para encontrar el map desc especifico
                    getMapTypes(true);
                    // mapPos was just computed by getMapTypes(true). The bounds check covers
                    // mapPos == -1 (no description matches the stored path), in which case the
                    // fragment gets no credit text.
                    if (mapPos >= 0 && mapPos < VeldanixApp.getSingleton().getOfflineMapsDescs().size()) {
                        OfflineMapDescription map = VeldanixApp.getSingleton().getOfflineMapsDescs().get(mapPos);
                        if (map != null)
                            ((WlMapsforgeMapFragment)mMapFragment).setCredit(map.getCredit());
                    }
                } else {
                    // When the file is missing, the screen falls back to Google. Type 4 is saved
                    // both to settings and to the app, so later screens and launches do not retry
                    // the missing file.
                    Utils.showToast(this, "Map file not found!");
                    Utils.setLogString("map", "Offline - Not found!");
                    Utils.setAnalyticsTracker("Error", "OfflineMap", "File not found");
                    //Fallback. utilizará GoogleMaps.
                    mMapFragment = new WlGoogleMapFragment();
                    Utils.saveMapType(4);
                    VeldanixApp.setSelectedMapType(4);
                    mapComponent = 0;
                }
                // Closed on both branches, after the map file data has been read.
                db.close();
            }

            // Every new fragment reports back to this activity; destroyMapFragment sets the
            // listener to null again before removing the fragment.
            mMapFragment.setMapLoadedListener(this);

            //Cargar nuestro mapfragment en el lugar correspondiente
            Log.v("Veldanix", " + REPLACING content with map fragment");
            getSupportFragmentManager().a().b(R.id.mapViewContainer, (Fragment) mMapFragment).b();
            Log.v("Veldanix", " mMapFragment: " + mMapFragment);
        } else
            Log.e("Veldanix", "Map container not found!!");
    }

    /**
     * i indexes the offline description list; the map dialog passes its row minus 4. The name and
     * saved path are stored as the selected map file, and showMapFragment and getMapTypes later
     * read them back through mapFileGet. The name is returned for the analytics label.
     */
    protected String loadOfflineMap(int i) {
        OfflineMapDescription map = ((VeldanixApp) getApplication()).getOfflineMapsDescs().get(i);
        Log.v("Veldanix", "Map name: " + map.getName());

        //save seleccion
        DBRoutes db = new DBRoutes();
        db.mapFileSet(map.getName(), map.getSavedPath());
        db.close();
        return map.getName();
    }

    /**
     * With forSave true, the type is written to settings and to the app first. The method then
     * compares the requested type with the current component. Example: the component is Google and
     * type 2 is requested, so the fragment just switches type in place. If type 99 is requested
     * while on Google, the component becomes 1 and the fragment is rebuilt.
     */
    public void setMapType(int mapType, boolean forSave){
        //Guarlo si lo ha pedido el usuario.
        Log.v("Veldanix", "setMapType(mapType:" + mapType + ", save:"+ forSave + ")");
        if (forSave) {
            Log.v("Veldanix", "mapType: " + mapType);
            Utils.saveMapType(mapType);
            VeldanixApp.setSelectedMapType(mapType);
        }

        //Opción offline y que estuvieramos ya con un componente offline?
        boolean recargar = false;
        // Only these two transitions change the component; any Google-to-Google or
        // offline-to-offline request leaves mapComponent as it is.
        if (mapComponent == 0 && mapType == 99){
            mapComponent = 1;
            Log.v("Veldanix", "mapComponent: " + mapComponent);
            recargar = true;
        } else if (mapComponent == 1 && mapType != 99){
            mapComponent = 0;
            Log.v("Veldanix", "mapComponent: " + mapComponent);
            recargar = true;
        }

        //si tienen (o requieren) el mismo componente de mapa, cambiar tipo y volver
        if (!recargar && mapComponent != 1) {  //En modo offline siempre se reconstruye el fragment
            //Cambiar de tipo de mapa en el fragment.
            if (mMapFragment != null) {
                // Only reached for Google-to-Google changes; when no fragment exists, the new type
                // is applied by init or initMap once a fragment loads.
                mMapFragment.setMapType(mapType);
            }
        } else {
            // si no tienen el mismo componente hay que reconstruir el fragment de mapa para un eventual cambio de mapFile
            destroyMapFragment();
            // Reached on any component change and on every request while offline, so choosing a
            // different offline file (still type 99) rebuilds the fragment with the new path.
            // destroyMapFragment saves the camera first, so the new map opens at the same spot.
            createMapFragment();
        }
    }

    public void showBackButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void hideBackButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * The view argument is not read; the home menu item calls this with null. Running tasks are
     * cancelled before finish().
     */
    public void back(View v) {
        cancelRunningTasks();
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // Every key written here is read back under the same name in onRestoreInstanceState, so
        // renaming a key on one side silently drops that value on restore.
        Log.v("Veldanix", getClass().getName() + " onSaveInstanceState");
        super.onSaveInstanceState(state);

        WLActivity act = VeldanixApp.getActiv();
        // BdRouteID
        state.putLong("dbRouteId", act.getBdRouteID());
        Log.v("Veldanix", "dbRouteId: " + act.getBdRouteID());

        // Shadow
        if (act.getShadow() > 0) {
            //there is a shadow
            Log.v("Veldanix", "Activ has shadow");
            // The shadow id is written only when the activity has a shadow and the shadow has at
            // least one coordinate; restore reloads the shadow only if this key exists.
            WLShadow shadow = VeldanixApp.getShadow();
            if (shadow.getCoords() > 0) {
                state.putLong("dbShadowId", shadow.getBdRouteID());
                Log.v("Veldanix", "dbShadowId: " + shadow.getBdRouteID());
            }
        }

        // Activ
        if (act.getBdRouteID() <= 0 && act.getVeldanixId() > 0) {
            // An activity with no database row but with a Veldanix id is serialized whole with
            // Gson. Coordinates are kept under a separate string key when present, and restore
            // reapplies them with setCoordsFromStr.
            state.putString("jsonActiv", new Gson().toJson(act));
            if(act.getStrCoords()!=null)
                state.putString("strCoords", act.getStrCoords());
        }

        // Channel
        if (act.getChannelId() > 0) {
            // The channel fields come from the app's last channel, not from the activity; only the
            // activity's channel id decides whether they are written.
            WLChannel channel = VeldanixApp.getLastChannel();
            state.putLong("channelId", channel.getChannelId());
            state.putString("channelName", channel.getName());
            state.putString("channelDesc", channel.getDesc());
            state.putString("channelDescHtml", channel.getDescHtml());
            state.putString("channelLogoUrl", channel.getLogoUrl());
        }

        // SearchFilters
        VeldanixApp app = (VeldanixApp) getApplication();
        WLSearchFilter sf = app.getSearchFilter();
        // Filters are saved only when hasFilters is true. The extra savedSearchFilter flag is what
        // restore checks before reading the remaining keys.
        if (sf.hasFilters()) {
            Log.v("Veldanix", "saving searchFilter");
            state.putBoolean("searchCurrentLoc", sf.getSearchCurrentLocation());
            state.putString("searchLocation", sf.getSearchLocation());
            state.putDouble("searchLocation_lat", sf.getSearchLocationCoord().latitude);
            state.putDouble("searchLocation_lng", sf.getSearchLocationCoord().longitude);
            state.putString("searchText", sf.getSearchText());
            state.putString("selectedActivities", sf.getSelectedActivitiesString());
            state.putBoolean("onlyLoops", sf.getOnlyLoops());
            state.putInt("difficulty", sf.getDifficulty());
            state.putInt("minDistance", sf.getMinDistance());
            state.putInt("maxDistance", sf.getMaxDistance());
            state.putInt("minSlope", sf.getMinSlope());
            state.putInt("maxSlope", sf.getMaxSlope());
            state.putBoolean("onlyFavorites", sf.getOnlyFavorites());
            state.putBoolean("worldwide", sf.getWorldwide());
            state.putBoolean("savedSearchFilter", true);
        }

        // SearchChannelFilters
        WLSearchChannelFilter sf2 = app.getSearchChannelFilter();
        // Same fields as the search filter above, with a chn_ prefix so the two filters never
        // overwrite each other's keys.
        if (sf2.hasFilters()) {
            Log.v("Veldanix", "saving searchFilter Channel");
            state.putBoolean("chn_searchCurrentLoc", sf2.getSearchCurrentLocation());
            state.putString("chn_searchLocation", sf2.getSearchLocation());
            state.putDouble("chn_searchLocation_lat", sf2.getSearchLocationCoord().latitude);
            state.putDouble("chn_searchLocation_lng", sf2.getSearchLocationCoord().longitude);
            state.putString("chn_searchText", sf2.getSearchText());
            state.putString("chn_selectedActivities", sf2.getSelectedActivitiesString());
            state.putBoolean("chn_onlyLoops", sf2.getOnlyLoops());
            state.putInt("chn_difficulty", sf2.getDifficulty());
            state.putInt("chn_minDistance", sf2.getMinDistance());
            state.putInt("chn_maxDistance", sf2.getMaxDistance());
            state.putInt("chn_minSlope", sf2.getMinSlope());
            state.putInt("chn_maxSlope", sf2.getMaxSlope());
            state.putBoolean("chn_onlyFavorites", sf2.getOnlyFavorites());
            state.putBoolean("chn_worldwide", sf2.getWorldwide());
            state.putBoolean("savedSearchFilterChn", true);
        }

        // Map state
        if (mapBounds != null) {
            //Mapas.
            state.putDouble("mapbounds_northeast_lat", mapBounds.northeast.latitude);
            state.putDouble("mapbounds_northeast_lng", mapBounds.northeast.longitude);
            state.putDouble("mapbounds_southwest_lat", mapBounds.southwest.latitude);
            state.putDouble("mapbounds_southwest_lng", mapBounds.southwest.longitude);
        }
        // Center, zoom and bearing are written together, so restore reads all three whenever
        // mapcenter_lat is present.
        if (mapCenter != null) {
            state.putDouble("mapcenter_lat", mapCenter.latitude);
            state.putDouble("mapcenter_lng", mapCenter.longitude);
            state.putFloat("map_zoom", mapZoom);
            state.putFloat("map_bearing", mapBearing);
        }
        // Always written, so restore can always reapply the map type.
        state.putInt("selected_map_type", VeldanixApp.getSelectedMapType());
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        // Rebuilds the app-wide state from the keys written by onSaveInstanceState.
        Log.v("Veldanix", getClass().getName() + " onRestoreInstanceState");
        super.onRestoreInstanceState(state);

        // BdRouteID
        long bdRouteId = state.getLong("dbRouteId");
        Log.v("Veldanix", "restore bdRouteId: " + bdRouteId);

        // Activ & Shadow
        DBRoutes db = new DBRoutes();
        WLActivity act = VeldanixApp.getActiv();
        VeldanixApp app = (VeldanixApp) getApplication();

        // The activity and difficulty lists are filled from the database if needed, because both
        // loadFromDB calls below take them as arguments.
        if (!app.getPopulatedActivities())
            app.populateActivitiesFromDB();
        if (!app.getPopulatedDifficulties())
            app.populateDifficultiesFromDB();

        // The shadow is reloaded only when its id was saved, that is, when it had coordinates.
        if (state.containsKey("dbShadowId")) {
            // shadow reload
            WLShadow shadow = VeldanixApp.getShadow();
            Log.v("Veldanix", "reload shadow : " + state.getLong("dbShadowId"));
            shadow.loadFromDB(state.getLong("dbShadowId"), db, app.getListOfActivities(), app.getListOfDifficulties());
        }

        // A database route id above 0 takes precedence; the JSON copy is only used for activities
        // that were never stored.
        if (bdRouteId > 0) {
            // trail reload
            Log.v("Veldanix", "reload trail : " + bdRouteId);

            act.loadFromDB(bdRouteId, db, app.getListOfActivities(), app.getListOfDifficulties());
        } else if (state.containsKey("jsonActiv")) {
            // restore activ from json
            String jsonActiv = state.getString("jsonActiv");
            // The JSON yields a new activity object that replaces the local act. It only becomes
            // the app's current activity through setActivity at the end of this branch.
            act = new Gson().fromJson(jsonActiv, WLActivity.class);
            if(state.containsKey("strCoords")){ //restore coords if available
                act.setCoordsFromStr(state.getString("strCoords"));
            }

            // restore photos ids
            JsonParser jsonParser = new JsonParser();
            // The JSON is parsed a second time because the photo list is read from the raw array
            // as plain Veldanix ids.
            JsonObject jsonObject = jsonParser.parse(jsonActiv).getAsJsonObject();
            // The photos array is read as plain numbers. Each one becomes a WLPhoto with photoId
            // -1 (no database row) and that number as its Veldanix id. When the array is absent,
            // the list stays empty.
            JsonArray jarray = jsonObject.getAsJsonArray("photos");
            List<WLPhoto> photos = new ArrayList<>();

            if (jarray != null) {
                Log.v("Veldanix", "photos : " + jarray.toString());
                // only stores the Veldanix Id, not the DB Id
                for (JsonElement photoJSON : jarray) {
                    long photoId = photoJSON.getAsLong();
                    WLPhoto photo = new WLPhoto();
                    photo.setPhotoId(-1);
                    photo.setVeldanixId(photoId);
                    photos.add(photo);
                }
            }
            // Photos attached to waypoints are added to this same list afterwards, each linked to
            // its waypoint.
            act.setPhotos(photos);

            // Each waypoint with photo ids contributes one WLPhoto per id; waypoints whose id list
            // is null add nothing.
            for (WLWaypoint wp : act.waypoints) {
                Log.v("Veldanix", "Waypoint wl photos: " + wp.getPhotoIds());
                if (wp.getPhotoIds() != null) {
                    for (int photoId : wp.getPhotoIds()) {
                        // only stores the Veldanix Id, not the DB Id
                        WLPhoto photo = new WLPhoto();
                        photo.setPhotoId(-1);
                        photo.setVeldanixId(photoId);
                        photo.setWaypoint(wp);
                        photos.add(photo);
                    }
                }
            }
            VeldanixApp.setActivity(act);
        }
        // Closed after both reload paths, whichever of them ran.
        db.close();

        //channel
        if (state.containsKey("channelId")) {
            // The channel is rebuilt from its five saved fields and becomes the app's last
            // channel. The local activity reference also receives the channel id.
            WLChannel channel = new WLChannel();
            channel.setChannelId(state.getLong("channelId"));
            channel.setName(state.getString("channelName"));
            channel.setDesc(state.getString("channelDesc"));
            channel.setDescHtml(state.getString("channelDescHtml"));
            channel.setLogoUrl(state.getString("channelLogoUrl"));
            VeldanixApp.setLastChannel(channel);
            act.setChannelId(state.getLong("channelId"));
        }

        //Filtros
        if (state.containsKey("savedSearchFilter")) {
            // The restored values are written into the app's existing filter object, which is then
            // set back on the app.
            Log.v("Veldanix", "restoring searchFilter");
            WLSearchFilter sf = app.getSearchFilter();
            sf.setSearchCurrentLocation(state.getBoolean("searchCurrentLoc"));
            sf.setSearchLocation(state.getString("searchLocation"));
            sf.setSearchLocationCoord(new LatLng(state.getDouble("searchLocation_lat"), state.getDouble("searchLocation_lng")));
            sf.setSearchText(state.getString("searchText"));
            sf.setSelectedActivitiesFromString(state.getString("selectedActivities"));

            sf.setOnlyLoops(state.getBoolean("onlyLoops"));
            sf.setDifficulty(state.getInt("difficulty"));
            sf.setMinDistance(state.getInt("minDistance"));
            sf.setMaxDistance(state.getInt("maxDistance"));
            sf.setMinSlope(state.getInt("minSlope"));
            sf.setMaxSlope(state.getInt("maxSlope"));
            sf.setOnlyFavorites(state.getBoolean("onlyFavorites"));
            sf.setWorldwide(state.getBoolean("worldwide"));
            app.setSearchFilter(sf);
        }

        if (state.containsKey("savedSearchFilterChn")) {
            WLSearchChannelFilter sf2 = app.getSearchChannelFilter();
            sf2.setSearchCurrentLocation(state.getBoolean("chn_searchCurrentLoc"));
            sf2.setSearchLocation(state.getString("chn_searchLocation"));
            sf2.setSearchLocationCoord(new LatLng(state.getDouble("chn_searchLocation_lat"), state.getDouble("chn_searchLocation_lng")));
            sf2.setSearchText(state.getString("chn_searchText"));
            sf2.setSelectedActivitiesFromString(state.getString("chn_selectedActivities"));

            sf2.setOnlyLoops(state.getBoolean("chn_onlyLoops"));
            sf2.setDifficulty(state.getInt("chn_difficulty"));
            sf2.setMinDistance(state.getInt("chn_minDistance"));
            sf2.setMaxDistance(state.getInt("chn_maxDistance"));
            sf2.setMinSlope(state.getInt("chn_minSlope"));
            sf2.setMaxSlope(state.getInt("chn_maxSlope"));
            sf2.setOnlyFavorites(state.getBoolean("chn_onlyFavorites"));
            sf2.setWorldwide(state.getBoolean("chn_worldwide"));
            app.setSearchChannelFilter(sf2);
            // Reset only after the channel filter has been restored.
            saveSearchFilter = false;
        }

        // Map state
        if (state.containsKey("mapbounds_northeast_lat")) {
            LatLng ne = new LatLng(state.getDouble("mapbounds_northeast_lat"), state.getDouble("mapbounds_northeast_lng"));
            LatLng sw = new LatLng(state.getDouble("mapbounds_southwest_lat"), state.getDouble("mapbounds_southwest_lng"));
            // LatLngBounds takes southwest first and northeast second, the reverse of the order in
            // which they are read here.
            mapBounds = new LatLngBounds(sw, ne);
        }
        if (state.containsKey("mapcenter_lat")) {
            // These fields are only filled here; the camera is applied when createMapFragment next
            // runs.
            mapCenter = new LatLng(state.getDouble("mapcenter_lat"), state.getDouble("mapcenter_lng"));
            mapZoom = state.getFloat("map_zoom");
            mapBearing = state.getFloat("map_bearing");
        }

        Log.v("Veldanix", "Restore map type: " + state.getInt("selected_map_type"));
        // The type goes into the app directly, and setMapType runs with forSave false, so the
        // saved setting is not rewritten during restore.
        VeldanixApp.setSelectedMapType(state.getInt("selected_map_type"));
        setMapType(state.getInt("selected_map_type"), false);
    }
//-------------------------------------------------------------------------------------

    //-- Configuration Orientation --
    @Override
    public void onConfigurationChanged(Configuration conf) {
        // Only logs; orientation changes are otherwise handled by the superclass.
        Log.v("Veldanix", "onConfigurationChanged " + getClass().getName() + " -> " + conf.orientation);
        super.onConfigurationChanged(conf);
    }

    //-- ActionBar customizado --

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131755009, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button follows the same path as the back view: cancelRunningTasks,
        // then finish.
        switch (item.getItemId()) {
            case android.R.id.home:
                back(null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
//------------------------------------------------------------------------------------------------------------------------
//                                                      To-do actions
//------------------------------------------------------------------------------------------------------------------------

    /**
     * Devolver un array con todos los string items del MapType (listView)
     *
     * @return nombres de los tipos de mapa, seguidos de los mapas offline
     */
    public String[] getMapTypes(boolean calcPos) {
        // Concatenates the static map names from the string array resource with one "<name>
        // (Offline)" entry for each offline description. With calcPos true and offline type 99
        // selected, it also sets mapPos. Example: 4 static names and 2 offline maps, where the
        // second map's path matches the stored file, gives an array of 6 and mapPos 1.
        String[] mapData = null;
        //Pillar el mapa offline seleccionado
        if (calcPos && VeldanixApp.getSelectedMapType() == 99) {
            // Reset before matching, so it stays -1 when no description path equals the stored
            // file. When calcPos is false or the type is not 99, mapPos keeps its previous value.
            mapPos = -1;
            DBRoutes db = new DBRoutes();
            mapData = db.mapFileGet();
            String mapName;
            if (mapData != null) {
                mapName = mapData[0];
                Log.v("Veldanix", "MapName: " + mapName + " - file: " + mapData[1]);
            }
            db.close();
        }
        VeldanixApp app = (VeldanixApp) getApplication();
        // The descriptions are reloaded on every call, so maps added since the last call are
        // listed.
        app.loadOfflineMapsDescs();
        List<OfflineMapDescription> offlineMapsDescs = app.getOfflineMapsDescs();
        String[] staticMaps = getResources().getStringArray(2131558408);
        // Sized for the static names plus the offline entries, or for the static names alone when
        // the offline list is null.
        String[] mapTypesItems = new String[offlineMapsDescs != null ? staticMaps.length + offlineMapsDescs.size() : staticMaps.length];

        // After the first loop, i equals staticMaps.length and serves as the offset for the
        // offline entries, so entry j lands at i + j.
        int i, j = 0;
        for (i = 0; i < staticMaps.length; i++) {
            Log.v("Veldanix", "Map[" + i + "]: " + staticMaps[i]);
            mapTypesItems[i] = staticMaps[i];
        }
        if (offlineMapsDescs != null) {
            for (; j < offlineMapsDescs.size(); j++) {
                Log.v("Veldanix", "i: " + i + " - j: " + j);
                Log.v("Veldanix", "Map[" + (i + j) + "]: " + offlineMapsDescs.get(j));
                mapTypesItems[i + j] = offlineMapsDescs.get(j).getName() + " (Offline)";
                if (calcPos && mapData != null) {
                    // Paths are compared case-insensitively using the default locale.
                    if (offlineMapsDescs.get(j).getSavedPath().toLowerCase(Locale.getDefault()).equals(mapData[1].toLowerCase(Locale.getDefault()))) {
                        mapPos = j;
                    }
                }
            }
        }
        return mapTypesItems;
    }

    public void chooseMapType(View view) {
        alertChooseMap(); //Mostrar un diálogo con los tipos de mapa
    }

    /**
     * Rebuilds the list and mapPos first, then marks the current choice. Types 4, 1, 2 and 3 mark
     * rows 0 to 3, and offline marks row mapPos + 4. Example: mapPos 1 marks row 5. Any other
     * non-offline type leaves checkedItem at -1, so no row is marked.
     */
    public void alertChooseMap() {
        //Recalcular los tipos de mapa offline
        String[] mapTypesItems = getMapTypes(true);

        //Lista de opciones
        int checkedItem = -1;
        if (VeldanixApp.getSelectedMapType() != 99) {
            switch (VeldanixApp.getSelectedMapType()) {
                case 4:
                    checkedItem = 0;
                    break;
                case 1:
                    checkedItem = 1;
                    break;
                case 2:
                    checkedItem = 2;
                    break;
                case 3:
                    checkedItem = 3;
                    break;
            }
        } else {
            checkedItem = mapPos + 4;
        }

        //Diálogo personalizado
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(2131165437);
        // Rows 0 to 3 save types 4, 1, 2 and 3. Any later row is the offline map at item - 4. For
        // those rows, the Mapsforge tile cache (if any) is destroyed, and the map file is stored
        // by loadOfflineMap before setMapType(99, true). That order matters because the rebuilt
        // fragment reads the stored file through mapFileGet.
        builder.setSingleChoiceItems(mapTypesItems, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // elegir una opción, cerrar dialog y ejecutar algo según la selcc.
                Log.v("Veldanix", "clicked option: " + item);
                switch (item) {
                    case 0:
                        setMapType(4, true);
                        analyticsMapType("google hybrid");
                        break;
                    case 1:
                        setMapType(1, true);
                        analyticsMapType("google map");
                        break;
                    case 2:
                        setMapType(2, true);
                        analyticsMapType("google satellite");
                        break;
                    case 3:
                        setMapType(3, true);
                        analyticsMapType("google terrain");
                        break;
                    default:
                        if (VeldanixApp.getMapsforgeTileCache() != null) {
                            VeldanixApp.destroyMapsforgeTileCache();
                        }
                        // guardar el mapa offline seleccionado
                        String mapName = loadOfflineMap(item - 4);
                        analyticsMapType("mapsforge " + mapName);
                        setMapType(99, true);
                        break;
                }
                // The dialog is dismissed after the selection has been applied.
                dialog.dismiss();   //cerrar dialog
            }
        });
        // Back and outside touches both close the dialog without changing the map.
        builder.setCancelable(true);
        //Crear y mostrar
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * Sends an analytics event with category map, action changeMapType and the given label, and
     * logs the same label.
     */
    public void analyticsMapType(String typemap) {
        Utils.setAnalyticsTracker("map", "changeMapType", typemap);
        Utils.log(Log.DEBUG, "changeMapType", typemap);
    }

    public void mapExpand(View view) {

    }

    public void mapCollapse(View view) {

    }

    public void mapTap(View view) {
    }

    /**
     * Delegates to the fragment; this requires a fragment to exist, that is, after onResume and
     * before onPause.
     */
    public void mapZoomIn(View view) {
        mMapFragment.zoomIn();
    }

    public void mapZoomOut(View view) {
        mMapFragment.zoomOut();
    }

    //------------------------- Map callabcks ------------------------------------------

    protected void onDestroy() {
        // After onPause, the fragment is already gone, so this destroyMapFragment call then does
        // nothing.
        Log.v("Veldanix", "Destroy WLAndroyMapFragment" + getClass().getName());
        Utils.log(Log.DEBUG, "Veldanix", getClass().getName() + " onDestroy (" + new java.util.Date() + ")");

        destroyMapFragment(); //!Destruir el MapFragment.
        super.onDestroy();
    }

    /**
     * After building the fragment, a saved center, zoom and bearing are applied when present.
     * Otherwise the saved bounds are applied, even when they are null.
     */
    public void createMapFragment() {
        showMapFragment();

        // llamar CAMERA o BOUNDS
        if (mMapFragment != null) {
            if (mapCenter != null) {
                mMapFragment.setMapCamera(mapCenter, mapZoom, mapBearing);
            } else {
                if (mapBounds != null)
                    Log.v("Veldanix", "setMapBounds [" + mapBounds.northeast.latitude + ", " + mapBounds.northeast.longitude + ", " + mapBounds.southwest.latitude + ", " + mapBounds.southwest.longitude + "]");
                else
                    Log.v("Veldanix", "mapBounds NULL");
                mMapFragment.setMapBounds(mapBounds, true);
            }
        }
    }

    /**
     * The camera is read before removal so createMapFragment can restore it, and the load listener
     * is detached. The field is then nulled so showMapFragment will build a new fragment.
     */
    public void destroyMapFragment() {
        if (mMapFragment != null) {
            Log.v("Veldanix", "getMapBounds");
            mapBounds = mMapFragment.getVisibleMapBounds();
            mapCenter = mMapFragment.getMapCenter();
            mapZoom = mMapFragment.getMapZoom();
            mapBearing = mMapFragment.getMapBearing();

            mMapFragment.setMapLoadedListener(null);

            getSupportFragmentManager().a().a((Fragment) mMapFragment).b();
            mMapFragment = null;
        }
    }

    /**
     * initMap runs first, then this activity is registered for pan events on the loaded fragment.
     */
    public void mapLoaded() {
        Log.v("mapFragment", "MapLoaded");
        initMap();
        mMapFragment.setUserPanListener(this);
    }

    @Override
    public void trailLoaded() {
        Log.v("mapFragment", "trailLoaded");
    }

    @Override
    public void trailTapped(TrailItem coord) {
        Log.v("Veldanix", "Trail tapped");
    }

    @Override
    public void waypointTapped(WLWaypoint wLWaypoint) {
        Log.v("Veldanix", "waypoint tapped");
    }

    /**
     * Muestra un diálogo de progreso; al cancelarlo se cancela el callback indicado.
     */
    public void showWaiting(String title, String msg, final WLCallback<?> cancelable) {
        // Indeterminate progress dialog. It is made cancelable by back but not by an outside
        // touch; cancelling it routes through onCancelHUD to cancel the given callback.
        HUD = ProgressDialog.show(this, title, msg, true, false);
        HUD.setCancelable(true);
        HUD.setCanceledOnTouchOutside(false);
        HUD.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onCancelHUD(cancelable);
            }
        });
    }

    /**
     * Public, so subclasses can change what cancelling the waiting dialog does.
     */
    public void onCancelHUD(WLCallback<?> cancelable) {
        cancelable.cancel();
    }

    /**
     * Any throwable from dismiss is swallowed; HUD is only cleared after dismiss returns normally.
     */
    public void hideWaiting() {
        try {
            if (HUD != null) {
                HUD.dismiss();
                HUD = null;
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * True only while the Mapsforge component is selected.
     */
    public boolean isMapOffline() {
        return (mapComponent == 1);
    }

    public void showZoom(final String message) {
        // Posted with runOnUiThread, so it can be called from any thread; layouts without
        // textMapZoom just log.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView lbl = (TextView) findViewById(R.id.textMapZoom);
                if (lbl != null)
                    lbl.setText(message);
                else
                    Log.v("Veldanix", "Zoom level TextView not found!");
            }
        });
    }

    // centrar el mapa offline en el área de su MapFile
    public void zoomToMapFile(View view) {
        // Offline only, because the fragment is cast to the Mapsforge type; for Google maps, or
        // when no fragment exists, nothing happens.
        Log.v("Veldanix", "zoomToMapFile");
        if (mMapFragment != null) {
            if (isMapOffline()) {
                ((WlMapsforgeMapFragment) mMapFragment).zoomToMapFile();
            }
        }
    }

    /**
     * False when no fragment exists; otherwise the fragment decides.
     */
    public boolean hasValidMap() {
        return mMapFragment != null && mMapFragment.hasValidMap();
    }

    public void setMapRefreshInterval(int milliseconds) {
        mapRefreshInterval = milliseconds;
    }

    /**
     * The first tick comes after 300 ms, then one every mapRefreshInterval at a fixed rate.
     * Example: with 1000 ms, updateMap is posted at about 0.3 s, 1.3 s, 2.3 s and so on. Each tick
     * only posts doUpdateMap to the handler.
     */
    public void startUpdatingMap() {
        if (timerUpdateMap == null) {
            timerUpdateMap = new Timer();
            timerUpdateMap.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    handler.post(doUpdateMap);
                }
            }, 300, mapRefreshInterval);
        }
    }

    /**
     * Cancels and nulls the timer so a later startUpdatingMap can create a new one.
     */
    public void stopUpdatingMap() {
        if (timerUpdateMap != null) {
            timerUpdateMap.cancel();
            timerUpdateMap = null;
        }
    }

    /**
     * Subclass hook, reached through the handler on each timer tick.
     */
    public void updateMap() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On LGE devices at SDK 16 or lower, the menu key's down event is consumed here, so
        // onKeyUp alone handles that key.
        if (keyCode == KeyEvent.KEYCODE_MENU
                && Build.VERSION.SDK_INT <= 16
                && Build.MANUFACTURER.compareTo("LGE") == 0)
            return true;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU
                && Build.VERSION.SDK_INT <= 16
                && Build.MANUFACTURER.compareTo("LGE") == 0) {
            // Opens the options menu explicitly for those devices and consumes the key.
            openOptionsMenu();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Empty pan hook, registered with the fragment in mapLoaded.
     */
    @Override
    public void userPanDetected() {

    }
}
