/*
 * Base AppCompatActivity for the app's screens. onCreate records a breadcrumb, logs, styles the
 * action bar and adds an Up arrow. Subclasses plug in through the init, setupLayout,
 * cancelRunningTasks and showGps hooks. onSaveInstanceState copies the shared activ, shadow,
 * upload channel and the two search filters from VeldanixApp into the Bundle, and
 * onRestoreInstanceState rebuilds them, reloading trails from DBRoutes or from saved Gson JSON. It
 * also offers a cancelable waiting dialog tied to a WLCallback, and on older LG devices it opens
 * the options menu from the menu key itself.
 */
package com.veldanix.wikilocandroid.generic;

import a.a.a.a.f;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.a.a.a_2;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.veldanix.wikilocandroid.DBRoutes;
import com.veldanix.wikilocandroid.GpsSignalStrength;
import com.veldanix.wikilocandroid.ImportTrail;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.SignalUpdater;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixActivity;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.api.WLCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WLAndroidActivity  extends AppCompatActivity {
    /**
     * The one waiting dialog opened by showWaiting. hideWaiting dismisses it and sets it back to
     * null, so null means no dialog is being tracked.
     */
    private ProgressDialog HUD;

	protected GpsSignalStrength gpsSignalStr = null;
	/**
	 * Assigned by subclasses. When it is non-null it is resumed in onResume and paused in onPause,
	 * so it only runs while the screen is in the foreground.
	 */
	protected SignalUpdater signalUpdater;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        if(!f.k()) {
            TwitterAuthConfig tCondif = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
            f.a(this, new a_2(), new com.twitter.sdk.android.a_2(tCondif));
        }
		
		VeldanixApp.addBreadCrumbs(getClass().getSimpleName());
		
		Utils.log(2, "Veldanix", getClass().getName() + " onCreate (" + new Date() + ")");
        Utils.setLogString("bc", VeldanixApp.getBreadCrumbs());

	    ActionBar actionBar = getSupportActionBar();
	    // Dark gray (36,36,36) bar that shows the logo drawable in place of the title text.
	    actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(36, 36, 36)));
        actionBar.setDisplayShowTitleEnabled(false);
	    actionBar.setDisplayUseLogoEnabled(true);
	    actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setLogo(R.drawable.logo);

        // VeldanixActivity and ImportTrail get no Up arrow. In every other subclass, Up reaches
        // back() through onOptionsItemSelected.
        if (!(this instanceof  VeldanixActivity) && !(this instanceof  ImportTrail)) {
            showBackButton();
        }

		//Google analytics tracker
		VeldanixApp application = (VeldanixApp) getApplication();
		// The returned tracker is not kept in this class.
		application.getTracker(VeldanixApp.TrackerName.APP_TRACKER);
	}

    @Override
    protected void onStart()
    {
        // Paired with reportActivityStop in onStop, so analytics gets each period in which the
        // screen is started.
        super.onStart();
        //Google Analytics
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        //Google Analytics
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
	
	/**
	 * Hook for subclasses; the base version only logs. onConfigurationChanged calls it after
	 * setupLayout.
	 */
	protected void init()
	{
		Log.v("Veldanix", getClass().getName() + " init");
	}
	
	/**
	 * Hook for subclasses to rebuild their views. onConfigurationChanged calls it before init.
	 */
	protected void setupLayout()
	{
		Log.v("Veldanix", getClass().getName() + " setupLayout");
	}
	
	/**
	 * Hook for subclasses to stop background work. back() calls it before finish(), so that work
	 * can be stopped while the activity is still alive.
	 */
	protected void cancelRunningTasks()
	{
		Log.v("Veldanix", getClass().getName() + " cancelRunningTasks");
	}

    public void showBackButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void hideBackButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

	/**
	 * The view argument is never read, which is why onOptionsItemSelected can pass null.
	 */
	public void back(View view)
	{
		cancelRunningTasks();
		finish();
	}
	
	protected void loadLayout(int layout)
	{
		// Applies the app-wide orientation before inflating the layout. If getLayoutOrientation
		// returns -1, no orientation was chosen and the screen follows the sensor.
		if (VeldanixApp.getLayoutOrientation() != -1)
		{
			setRequestedOrientation(VeldanixApp.getLayoutOrientation());
			Log.v("Veldanix", "setRequestedOrientation " + VeldanixApp.getLayoutOrientation());
		}
		else
		{
			Log.v("Veldanix", "NO requested orientation");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		
		setContentView(layout);
	}
	
	/**
	 * Every key written here must match a key read in onRestoreInstanceState. This requires
	 * VeldanixApp.getActiv() to be non-null.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.v("Veldanix", getClass().getName() + " onSaveInstanceState");
	    // Save UI state changes to the savedInstanceState.
	    // This bundle will be passed to onCreate if the process is
	    // killed and restarted.
        super.onSaveInstanceState(outState);
	    
	    WLActivity activ= VeldanixApp.getActiv();
	    
	    // Save the activ
	    outState.putLong("dbRouteId", activ.getBdRouteID());
		Log.v("Veldanix", "dbRouteId: " + activ.getBdRouteID());
	    
	    // Save the shadow
		if (activ.getShadow() > 0)
      {
        Log.v("Veldanix", "Activ has shadow");
			WLShadow shad= VeldanixApp.getShadow();


      // Only save the shadow if it has coords
      if (shad.getCoords() > 0)
      {

        Log.v("Veldanix", "dbShadowId: " + shad.getBdRouteID());
        outState.putLong("dbShadowId", shad.getBdRouteID());
      }

		}

		// Save veldanixActivity
		if (activ.getBdRouteID() <= 0 && activ.getVeldanixId() > 0)
		{
			outState.putString("jsonActiv", (new Gson()).toJson(activ));
			if (activ.getStrCoords() != null)
				outState.putString("strCoords", activ.getStrCoords());
		}
	    
	    // Save the channel uploading the trail
	    if (activ.getChannelId() > 0)
	    {
	    	// The activ only supplies the check here. The five channel values come from
	    	// VeldanixApp.getLastChannel(), and restore builds a new WLChannel from them.
	    	WLChannel channel= VeldanixApp.getLastChannel();
	    	
	    	outState.putLong("channelId", channel.getChannelId());
	    	outState.putString("channelName", channel.getName());
	    	outState.putString("channelDesc", channel.getDesc());
	    	outState.putString("channelDescHtml", channel.getDescHtml());
	    	outState.putString("channelLogoUrl", channel.getLogoUrl());
	    }
	    
	    // Save the search filter
	    VeldanixApp application= (VeldanixApp) getApplication();
	    WLSearchFilter searchFilter= application.getSearchFilter();
	    
	    // Filter fields are written only when hasFilters() is true. The savedSearchFilter flag
	    // tells restore to read them back, so absent keys never reach the setters.
	    if (searchFilter.hasFilters())
	    {
	    	Log.v("Veldanix", "saving searchFilter");
	    	outState.putBoolean("searchCurrentLoc", searchFilter.getSearchCurrentLocation());
	    	outState.putString("searchLocation", searchFilter.getSearchLocation());
	    	// getSearchLocationCoord() must return non-null here, because both coordinates are
	    	// read from it.
	    	outState.putDouble("searchLocation_lat", searchFilter.getSearchLocationCoord().latitude);
	    	outState.putDouble("searchLocation_lng", searchFilter.getSearchLocationCoord().longitude);
	    	outState.putString("searchText", searchFilter.getSearchText());
	    	outState.putString("selectedActivities", searchFilter.getSelectedActivitiesString());
	    	outState.putBoolean("onlyLoops", searchFilter.getOnlyLoops());
	    	outState.putInt("difficulty", searchFilter.getDifficulty());
	    	outState.putInt("minDistance", searchFilter.getMinDistance());
	    	outState.putInt("maxDistance", searchFilter.getMaxDistance());
	    	outState.putInt("minSlope", searchFilter.getMinSlope());
	    	outState.putInt("maxSlope", searchFilter.getMaxSlope());
	    	outState.putBoolean("onlyFavorites", searchFilter.getOnlyFavorites());
	    	outState.putBoolean("worldwide", searchFilter.getWorldwide());
	    	
	    	outState.putBoolean("savedSearchFilter", true);
	    }
	    
	  //Save the channel search filter
	    WLSearchChannelFilter searchChannelFilter= application.getSearchChannelFilter();
	    
	    // Uses the same fields as the trail filter, with a chn_ prefix so the keys of the two
	    // filters never collide.
	    if (searchChannelFilter.hasFilters())
	    {
	    	Log.v("Veldanix", "saving searchFilter Channel");
	    	outState.putBoolean("chn_searchCurrentLoc", searchChannelFilter.getSearchCurrentLocation());
	    	outState.putString("chn_searchLocation", searchChannelFilter.getSearchLocation());
	    	outState.putDouble("chn_searchLocation_lat", searchChannelFilter.getSearchLocationCoord().latitude);
	    	outState.putDouble("chn_searchLocation_lng", searchChannelFilter.getSearchLocationCoord().longitude);
	    	outState.putString("chn_searchText", searchChannelFilter.getSearchText());
	    	outState.putString("chn_selectedActivities", searchChannelFilter.getSelectedActivitiesString());
	    	outState.putBoolean("chn_onlyLoops", searchChannelFilter.getOnlyLoops());
	    	outState.putInt("chn_difficulty", searchChannelFilter.getDifficulty());
	    	outState.putInt("chn_minDistance", searchChannelFilter.getMinDistance());
	    	outState.putInt("chn_maxDistance", searchChannelFilter.getMaxDistance());
	    	outState.putInt("chn_minSlope", searchChannelFilter.getMinSlope());
	    	outState.putInt("chn_maxSlope", searchChannelFilter.getMaxSlope());
	    	outState.putBoolean("chn_onlyFavorites", searchChannelFilter.getOnlyFavorites());
	    	outState.putBoolean("chn_worldwide", searchChannelFilter.getWorldwide());
	    	
	    	outState.putBoolean("savedSearchFilterChn", true);
	    }
	 }
	 
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.v("Veldanix", getClass().getName() + " onRestoreInstanceState");
	    // Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);

		// Restore values from saved state
		long dbRouteId= savedInstanceState.getLong("dbRouteId");
		Log.v("Veldanix", "restore bdRouteId: " + dbRouteId);
		
		DBRoutes db= new DBRoutes();
		WLActivity activ= VeldanixApp.getActiv();
		VeldanixApp application= (VeldanixApp) getApplication();
		
		// The activity and difficulty lists must be filled before either loadFromDB call below,
		// because both calls receive them as arguments.
		if (!application.getPopulatedActivities())
			application.populateActivitiesFromDB();
		
		if (!application.getPopulatedDifficulties())
			application.populateDifficultiesFromDB();
		
		// Load the Shadow if needed
		if (savedInstanceState.containsKey("dbShadowId"))
    {
			WLShadow shadow= VeldanixApp.getShadow();
			Log.v("Veldanix", "reload shadow : " + savedInstanceState.getLong("dbShadowId"));
			// Fills the existing app shadow object, using the same lists as the trail load.
			shadow.loadFromDB(savedInstanceState.getLong("dbShadowId"), db, application.getListOfActivities(), application.getListOfDifficulties());
		}
	
		//cached trail => load from DB
		if (dbRouteId > 0)
		{
			Log.v("Veldanix", "reload trail : " + dbRouteId);
			// A cached trail is refilled in place on the app's current activ, so this branch needs
			// no setActivity call.
			activ.loadFromDB(dbRouteId, db, application.getListOfActivities(), application.getListOfDifficulties());
		}
		else if (savedInstanceState.containsKey("jsonActiv"))
		{
			String jsonActiv= savedInstanceState.getString("jsonActiv");
			
			// Activity Object
			activ= (new Gson()).fromJson(jsonActiv, WLActivity.class);
			
			// Coords
			if (savedInstanceState.containsKey("strCoords"))
				activ.setCoordsFromStr(savedInstanceState.getString("strCoords"));			
			
			// Photos
			JsonObject jsonAsJson= (new JsonParser()).parse(jsonActiv).getAsJsonObject();
			JsonArray photos= jsonAsJson.getAsJsonArray("photos");
			
			List<WLPhoto> listOfPhotos= new ArrayList<WLPhoto>();
			
			if (photos != null)
			{
				Log.v("Veldanix", "photos : " + photos.toString());
				for (JsonElement photo : photos) 
				{
					long veldanixId= photo.getAsLong();
					
					WLPhoto wlPhoto= new WLPhoto();
					wlPhoto.setPhotoId(-1);
					wlPhoto.setVeldanixId(veldanixId);
					
					listOfPhotos.add(wlPhoto);
				}
			}
			
			activ.setPhotos(listOfPhotos);
			
			// Waypoints
			for (WLWaypoint waypoint : activ.waypoints) 
			{
				Log.v("Veldanix", "Waypoint wl photos: " + waypoint.getPhotoIds());
				
				if (waypoint.getPhotoIds() != null)
					for (long photo : waypoint.getPhotoIds()) 
					{
						WLPhoto p= new WLPhoto();
						p.setPhotoId(-1);
						p.setVeldanixId(photo);
						p.setWaypoint(waypoint);
						
						listOfPhotos.add(p);
					}
			}
			
			VeldanixApp.setActivity(activ);
		}
			
		// Closed only after both loads above, which share this one DBRoutes instance.
		db.close();
		
		// Load the channel uploading the trail
		if (savedInstanceState.containsKey("channelId"))
		{
	    	WLChannel channel= new WLChannel();
	    	
	    	channel.setChannelId(savedInstanceState.getLong("channelId"));
	    	channel.setName(savedInstanceState.getString("channelName"));
	    	channel.setDesc(savedInstanceState.getString("channelDesc"));
	    	channel.setDescHtml(savedInstanceState.getString("channelDescHtml"));
	    	channel.setLogoUrl(savedInstanceState.getString("channelLogoUrl"));
	    	
	    	VeldanixApp.setLastChannel(channel);
	    	// Uses the local activ, which after the JSON branch is the newly restored object.
	    	activ.setChannelId(savedInstanceState.getLong("channelId"));
	    }
			
		// Load the trails search filter
		if (savedInstanceState.containsKey("savedSearchFilter"))
        {
	    	Log.v("Veldanix", "restoring searchFilter");
	    	WLSearchFilter searchFilter= application.getSearchFilter();
	    	
	    	searchFilter.setSearchCurrentLocation(savedInstanceState.getBoolean("searchCurrentLoc"));
	    	searchFilter.setSearchLocation(savedInstanceState.getString("searchLocation"));
	    	searchFilter.setSearchLocationCoord(new LatLng(	savedInstanceState.getDouble("searchLocation_lat"), 
					  										savedInstanceState.getDouble("searchLocation_lng")));
	    	searchFilter.setSearchText(savedInstanceState.getString("searchText"));
	    	// Reads back the string that onSaveInstanceState got from getSelectedActivitiesString.
	    	searchFilter.setSelectedActivitiesFromString(savedInstanceState.getString("selectedActivities"));
	    	searchFilter.setOnlyLoops(savedInstanceState.getBoolean("onlyLoops"));
	    	searchFilter.setDifficulty(savedInstanceState.getInt("difficulty"));
	    	searchFilter.setMinDistance(savedInstanceState.getInt("minDistance"));
	    	searchFilter.setMaxDistance(savedInstanceState.getInt("maxDistance"));
	    	searchFilter.setMinSlope(savedInstanceState.getInt("minSlope"));
	    	searchFilter.setMaxSlope(savedInstanceState.getInt("maxSlope"));
	    	searchFilter.setOnlyFavorites(savedInstanceState.getBoolean("onlyFavorites"));
	    	searchFilter.setWorldwide(savedInstanceState.getBoolean("worldwide"));
	    	
	    	// The filter was changed in place, so this stores the same object back.
	    	application.setSearchFilter(searchFilter);
	    }
		
	// Load the channels search filter
		if (savedInstanceState.containsKey("savedSearchFilterChn"))
        {
	    	WLSearchChannelFilter searchChannelFilter= application.getSearchChannelFilter();
	    	
	    	searchChannelFilter.setSearchCurrentLocation(savedInstanceState.getBoolean("chn_searchCurrentLoc"));
	    	searchChannelFilter.setSearchLocation(savedInstanceState.getString("chn_searchLocation"));
	    	searchChannelFilter.setSearchLocationCoord(new LatLng(	savedInstanceState.getDouble("chn_searchLocation_lat"), 
               savedInstanceState.getDouble("chn_searchLocation_lng")));
	    	searchChannelFilter.setSearchText(savedInstanceState.getString("chn_searchText"));
	    	searchChannelFilter.setSelectedActivitiesFromString(savedInstanceState.getString("chn_selectedActivities"));
	    	searchChannelFilter.setOnlyLoops(savedInstanceState.getBoolean("chn_onlyLoops"));
	    	searchChannelFilter.setDifficulty(savedInstanceState.getInt("chn_difficulty"));
	    	searchChannelFilter.setMinDistance(savedInstanceState.getInt("chn_minDistance"));
	    	searchChannelFilter.setMaxDistance(savedInstanceState.getInt("chn_maxDistance"));
	    	searchChannelFilter.setMinSlope(savedInstanceState.getInt("chn_minSlope"));
	    	searchChannelFilter.setMaxSlope(savedInstanceState.getInt("chn_maxSlope"));
	    	searchChannelFilter.setOnlyFavorites(savedInstanceState.getBoolean("chn_onlyFavorites"));
	    	searchChannelFilter.setWorldwide(savedInstanceState.getBoolean("chn_worldwide"));
	    	
	    	application.setSearchChannelFilter(searchChannelFilter);
	    }
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.v("Veldanix", "onConfigurationChanged " + getClass().getName() + " -> " + newConfig.orientation);
		
		super.onConfigurationChanged(newConfig);
		
		// Applies the same orientation rule as loadLayout, then rebuilds through the subclass
		// hooks: setupLayout first, then init.
		if (VeldanixApp.getLayoutOrientation() != -1)
		{
			setRequestedOrientation(VeldanixApp.getLayoutOrientation());
			Log.v("Veldanix", "setRequestedOrientation " + VeldanixApp.getLayoutOrientation());
		}
		else
		{
			Log.v("Veldanix", "NO requested orientation");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
				
		setupLayout();
		init();
	}	
	
	/* Creates the menu items */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater menuInflater = getMenuInflater();
	    
	    // VeldanixActivity gets menu_back. Other screens get menu_gps only while showGps() returns
	    // true.
	    if (this instanceof VeldanixActivity) {
	    	menuInflater.inflate(R.menu.menu_back, menu);
	    } else {
	    	if (showGps()) {
	    		menuInflater.inflate(R.menu.menu_gps, menu);
			}
	     }
	    
	    return super.onCreateOptionsMenu(menu);
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up/Home goes through back(), so a subclass override of cancelRunningTasks also runs
            // when the user presses Up.
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                back(null);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
	
	/**
	 * Subclasses return false to leave out menu_gps. VeldanixActivity never calls this and gets
	 * menu_back instead.
	 */
	public boolean showGps() {
		return true;
	}

	@Override
	protected void onResume() {
	  super.onResume();
	  if (signalUpdater != null)
		  signalUpdater.resume();
	}
	
	@Override
	protected void onPause() {
		// Paused before super.onPause. In onResume it is resumed after super.onResume.
		if (signalUpdater != null)
			signalUpdater.pause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		Log.v("Veldanix", "Destroy WLAndroidActivity " + getClass().getName());
		Utils.log(2, "Veldanix", getClass().getName() + " onDestroy (" + new Date() + ")");
		super.onDestroy();
	}

    public void showWaiting(String title, String message, final WLCallback<?> callback) {
        // Shows an indeterminate dialog. show() creates it non-cancelable, then
        // setCancelable(true) lets the back key cancel it, while a touch outside does not.
        // Cancelling calls onCancelHUD, which calls callback.cancel(), so callback must not be
        // null.
        HUD= ProgressDialog.show(this, title, message, true, false);
        HUD.setCancelable(true);
        HUD.setCanceledOnTouchOutside(false);
        HUD.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onCancelHUD(callback);
            }

        });
    }

    /**
     * Public and non-final, so subclasses can add to what a cancel does. The base version only
     * cancels the callback.
     */
    public void onCancelHUD(WLCallback<?> callback) {
        callback.cancel();
    }

    public void hideWaiting() {
        // Any Throwable from dismiss is ignored. HUD becomes null only after dismiss returns
        // normally.
        try {
            if(HUD != null) {
                HUD.dismiss();
                HUD= null;
            }
        } catch(Throwable ignored) {}
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // handling a menu key ROM bug on LG devices up to Jelly Bean
        if(keyCode == KeyEvent.KEYCODE_MENU &&
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN &&
                Build.MANUFACTURER.compareTo("LGE") == 0)
            return true;
        else
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // handling a menu key ROM bug on LG devices up to Jelly Bean
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            // compareTo(...) == 0 is an exact, case-sensitive match on the manufacturer string
            // "LGE".
            if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) &&
                 (Build.MANUFACTURER.compareTo("LGE") == 0))
            {
                openOptionsMenu();
                return true;
            }
            else
                return super.onKeyUp(keyCode, event);
        }
        else
            return super.onKeyUp(keyCode, event);
    }
}
