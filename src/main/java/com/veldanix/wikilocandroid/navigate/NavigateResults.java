/*
 * Shows trail search results as a list or a map, paging through them from the API ten at a time
 * and offering more until 100 are loaded. onCreate either opens TrackDetails at once, when the
 * app's shadow holds coordinates, or starts a search. The search runs doSearch, then
 * searchLocations, then showResultsFromCoordinate, then wlGoSearchTrails. Its callback
 * apiDataReceived fills the adapter and updates numResults, moreResults, the footer and the
 * load-more menu item. Tapping a row or a map marker fetches a trail preview and then opens
 * TrackDetails. Row distances and compasses refresh from HeadingListener callbacks when a compass
 * exists, otherwise from a one-second timer; onResume starts these updates and onPause stops them.
 */
package com.veldanix.wikilocandroid.navigate;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.veldanix.wikilocandroid.ChannelHeadController;
import com.veldanix.wikilocandroid.DBRoutes;
import com.veldanix.wikilocandroid.DirectionListener;
import com.veldanix.wikilocandroid.HeadingListener;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.TrackDetails;
import com.veldanix.wikilocandroid.TrailAdapter;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.api.WLCallback;
import com.veldanix.wikilocandroid.api.VeldanixApiClient;
import com.veldanix.wikilocandroid.api.responses.ActivityResponse;
import com.veldanix.wikilocandroid.api.responses.TrackSearchResponse;
import com.veldanix.wikilocandroid.generic.TrailItem;
import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLAndroidMapFragmentActivity;
import com.veldanix.wikilocandroid.generic.WLChannel;
import com.veldanix.wikilocandroid.generic.WLSearchFilter;
import com.veldanix.wikilocandroid.generic.WLShadow;
import com.veldanix.wikilocandroid.utils.ProcessResponseUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class NavigateResults extends WLAndroidMapFragmentActivity  implements DirectionListener {
	/**
	 * Trails shown by the list; passed to TrailAdapter in init and walked by showTrailsOnMap
	 * whenever the map is drawn in full.
	 */
	protected List<TrailItem> model = new ArrayList<TrailItem>();
	protected TrailAdapter adapter = null;
	
	/**
	 * Unit string handed to adapter.updateDistances; onCreate replaces the default with
	 * VeldanixApp.getUnits().
	 */
	public String units = "km";

	
	/**
	 * Zero means an ordinary search. A positive value from the "channelId" extra selects the
	 * channel search filter, adds the channel header row, and changes item-click, filter and
	 * detail behaviour.
	 */
	long channelId = 0;
		
	private boolean showChannelInfo = false;
	
	/**
	 * Chooses heading-listener updates over the distance timer; forced false on the emulator and
	 * cleared again by noCompass.
	 */
	private boolean hasCompass = false;
	
	// Max Number of results to display and max number of results to paginate
	private static int RESULTS_PER_PAGE = 10;
	/**
	 * Once numResults reaches this, the footer stops loading more and the load-more menu item
	 * stays hidden.
	 */
	private static int MAX_SEARCH_RESULTS = 100;
	
	/**
	 * Trails loaded so far in the current search; also the "from" offset of the next page request.
	 */
	private int numResults;
	/**
	 * Set only when the last response reported more results, through more_results or a count above
	 * numResults.
	 */
	private boolean moreResults;
	/**
	 * Becomes true once any response has arrived; moreResultsTitles uses it to tell "no results"
	 * from "not searched yet".
	 */
	private boolean searchDone;
	
	private static final int SELECTED_TAB_LIST = 1;
	private static final int SELECTED_TAB_MAP = 2;
	
	private Button btnResToggle;
	private RelativeLayout resultsList;
	private FrameLayout mapView;
	
	/**
	 * (0,0) is treated as unset, and searchLocations then loads the filter's stored search
	 * location into it.
	 */
	private LatLng searchPlaceCoordinate;
	
	private MenuItem mnuShowMore;
	
	protected Timer timerUpdateDistance = null;
	protected Location lastLocation = null;
	
	/**
	 * Collects trail start points across all pages of one search; doSearch resets it to null.
	 */
	protected LatLngBounds.Builder mapBoundsBuilder;
	/**
	 * Set when a page of trails arrives and cleared once the camera has been fitted to
	 * mapBoundsBuilder.
	 */
	private boolean needMoveCamera;
	
	/**
	 * Display rotation, passed to HeadingListener so headings account for screen orientation.
	 */
	public int rotation;
	
	private HeadingListener headingListener;
	
	private RelativeLayout lytFooter;
	private TextView txtFooterTitle;
	private TextView txtFooterBody;
	
	/**
	 * Kept across recreation through onSaveInstanceState and onRestoreInstanceState.
	 */
	private int selectedTab = SELECTED_TAB_LIST;
	
	/**
	 * Inflated once and reused, so a later init call does not inflate the channel header again.
	 */
	private View lytLiChannel;
	
	/**
	 * Created while the activity is constructed on the main thread, so it posts to the main
	 * looper; UpdateDistance uses it to get off the Timer thread.
	 */
	final Handler handler = new Handler();
	 
    final Runnable doUpdateDistances = new Runnable() {
        public void run() {
        	updateDistances();
        }
    };

	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("Veldanix", "Navigate results created");
		super.onCreate(savedInstanceState);
	
		// Must run before init, which looks up views with findViewById.
		setupLayout();
		
		units = VeldanixApp.getUnits();

		Bundle extras = getIntent().getExtras();
		if(extras != null){
			if(extras.containsKey("channelId")){
				Log.v("Veldanix", "Channel Id: "+channelId);
				channelId = extras.getLong("channelId");
			}
		}
		
		// FEATURE_SENSOR_COMPASS needs API level 8, hence the guard; older devices keep hasCompass
		// false.
		if(Build.VERSION.SDK_INT>=8){
			this.hasCompass = getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
			
			if("sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT)){
				//running in the emulator
				this.hasCompass = false;
			}
			Log.e("Veldanix", "hasCompass: "+this.hasCompass);
		}
		
		// Runs after channelId and hasCompass are known, because the header row and adapter
		// compass mode depend on them.
		init();
		
		
		WLShadow shadow = VeldanixApp.getShadow();
		// With shadow coordinates present, the stored route is loaded from the database and
		// TrackDetails opens; no search starts on this path.
		if(shadow.getCoords()>0){
			long bdRouteID = shadow.getBdRouteID();
			WLActivity activ = VeldanixApp.getActiv();
			
			VeldanixApp ctx = (VeldanixApp) this.getApplication();
			DBRoutes dbRoutes = new DBRoutes();
			// Load WLActivity instance from named object in db 
			activ.loadFromDB(bdRouteID, dbRoutes, ctx.getListOfActivities(), ctx.getListOfDifficulties());
			Log.e("Veldanix", "channelId: "+activ.getChannelId());
			
			shadow.init();
			
			dbRoutes.close();
			
			Intent i = new Intent();
			i.setClass(this, TrackDetails.class);
			startActivityForResult(i, 16);
		}else{
			// Resets the place to (0,0) so searchLocations takes the filter's stored location.
			searchPlaceCoordinate = new LatLng(0, 0);
			doSearch();
		}
		
		
		// Falls back to rotation 0 if the display cannot be queried, and forwards the value to a
		// running heading listener.
		getDeviceOrientation();
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	public void getDeviceOrientation(){
		WindowManager mWindowMgr;
		try {
			mWindowMgr = (WindowManager) getSystemService(WINDOW_SERVICE);
			rotation = mWindowMgr.getDefaultDisplay().getRotation();
		} catch (Throwable t) {
			Log.v("Veldanix", "Could not get rotation");
			rotation = 0;
		}
		
    	if (headingListener != null) headingListener.setRotation(rotation);
	}
	
	@Override
    protected void setupLayout(){
    	this.loadLayout(R.layout.navigate_results);
	}
	
	@Override
	protected void init(){
		// List rows are the optional channel header, then the trails, then a footer line; click
		// positions count the header.
		ListView listView = (ListView) findViewById(R.id.results);
		
		//Set channel data on Header
		if(channelId > 0){
			WLChannel channel = VeldanixApp.getLastChannel();
			if(channel != null){
				
				if(this.lytLiChannel==null){
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			        this.lytLiChannel = inflater.inflate(R.layout.li_channel, null);
				}
				
				ChannelHeadController hc = new ChannelHeadController(this);
				hc.setViwHeaderChannel((RelativeLayout) lytLiChannel.findViewById(R.id.lytHeaderChannel));
				hc.setChannelLogo((ImageView) lytLiChannel.findViewById(R.id.header_imgChannelLogo));
				hc.setChannelName((TextView) lytLiChannel.findViewById(R.id.header_channel_name));
				hc.getChannelName().setText(channel.getName());
				
				hc.setChannelDescr((TextView) lytLiChannel.findViewById(R.id.header_channel_descr));
				hc.getChannelDescr().setVisibility(View.GONE);
				
				hc.setChannelDescrHtml((WebView) lytLiChannel.findViewById(R.id.header_channel_desc_html));
				hc.setDescrHtmlContent(channel.getDescHtml());
				
				if(this.showChannelInfo)
					hc.getChannelDescrHtml().setVisibility(View.VISIBLE);
				else
					hc.getChannelDescrHtml().setVisibility(View.GONE);
				lytLiChannel.findViewById(R.id.lyt_show_for_channel).setVisibility(View.VISIBLE);
				
				hc.loadLogoUrl(channel.getLogoUrl(), channel.getChannelId());
				
				// Header added before setAdapter, which older Android versions require for header
				// views.
				listView.addHeaderView(lytLiChannel);
			}
		}
		
		adapter = new TrailAdapter(this, model);
		if(this.hasCompass) adapter.setShowCompasses(true);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View lineInFooterView = inflater.inflate(R.layout.li_foot_line, null, false);
		
		listView.addFooterView(lineInFooterView);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Log.v("Veldanix", "onItemClick - position: "+position);
				
				// With a channel the header sits at position 0 and is ignored. getAdapter returns
				// the header-wrapping adapter, so getItem maps positions past the header and
				// yields null for header or footer rows.
				if(channelId <= 0 || position > 0){	//will display channel details...
					ListView lstResults = (ListView) findViewById(R.id.results);
					ListAdapter adapter = (ListAdapter) lstResults.getAdapter();
					TrailItem ti = (TrailItem) adapter.getItem(position);
					
					if(ti != null) viewTrailDetails(ti.getVeldanixId());
				}
			}

		});
		
		lytFooter = (RelativeLayout) findViewById(R.id.lytListFooter);
		txtFooterTitle = (TextView) findViewById(R.id.txtTitle);
		txtFooterBody = (TextView) findViewById(R.id.txtBody);
		
		resultsList = (RelativeLayout) findViewById(R.id.layoutResList);
		mapView = (FrameLayout) findViewById(R.id.mapView);
		btnResToggle = (Button) findViewById(R.id.btnResToggle);
	}
	
	/**
	 * Switches between the two views based on selectedTab.
	 */
	public void resultsTypeToggle(View v){
		if(selectedTab == SELECTED_TAB_LIST){
			this.resultsTypeMap(v);
		} else {
			this.resultsTypeList(v);
		}
	}
	
	public void resultsTypeList(View v){
		Log.v("Veldanix", "changing results type to list");
		selectedTab = SELECTED_TAB_LIST;
		
		btnResToggle.setText(getString(R.string.btn_resFilterMap));
		
		resultsList.setVisibility(View.VISIBLE);
		mapView.setVisibility(View.GONE);
		
		// The load-more menu item is only offered in map mode.
		this.setMnuVisibility(mnuShowMore, false);
		
		// The map is hidden, so it can be cleared
		if(mMapFragment != null){
			mMapFragment.clear();
		}
	}
	
	public void resultsTypeMap(View v){
		Log.v("Veldanix", "changing results type to map");
		selectedTab = SELECTED_TAB_MAP;
		
		btnResToggle.setText(getString(R.string.btn_resFilterList));
		resultsList.setVisibility(View.GONE);
		mapView.setVisibility(View.VISIBLE);
		
		// Menu item shown only while the server reports more results and the cap is not reached.
		if(moreResults && numResults < MAX_SEARCH_RESULTS)
			this.setMnuVisibility(mnuShowMore, true);
		
		// The map fragment is created lazily on first switch; initMap then draws the trails. Later
		// switches redraw directly.
		if(mMapFragment == null){
			showMapFragment();
		}else{
			showTrailsOnMap(model, needMoveCamera);
		}
	}
	
	/**
	 * Loads each trail onto the map and adds its start point to the shared bounds. When move is
	 * true the camera fits every point gathered so far, across pages, and needMoveCamera is
	 * cleared.
	 */
	private void showTrailsOnMap(List<TrailItem> model, boolean move){
		
		for(TrailItem trail : model){
			mMapFragment.loadTrail(trail);
			
			LatLng trailTop = new LatLng(trail.getBeginLat(), trail.getBeginLong());
			if(mapBoundsBuilder == null) mapBoundsBuilder = new LatLngBounds.Builder();
			mapBoundsBuilder.include(trailTop);
		}
		
		if(move && mapBoundsBuilder!=null){
			needMoveCamera = false;
			mMapFragment.setMapBounds(mapBoundsBuilder.build(), true);
		}
	}
	
	/**
	 * Requests the trail preview, scoped by channelId. Success calls trailLoaded to open
	 * TrackDetails, and requestFinalized hides the waiting dialog that is tied to this callback.
	 */
	public void viewTrailDetails(long trailId){
		Log.v("Veldanix", "viewTrailDetails "+trailId);
		
		Log.v("Veldanix", "getRouteFromVeldanix");
    	WLCallback<ActivityResponse> cb = new WLCallback<ActivityResponse>() {
			@Override
			public void success(ActivityResponse data, Response response) {
				trailLoaded();
			}

			@Override
			public void failure(RetrofitError arg0, int statusCode, String url) {
				ProcessResponseUtils.processErrorResponse(NavigateResults.this, statusCode);	
			}

			@Override
			public void requestFinalized() {
				hideWaiting();
			}
			
		};
    	VeldanixApiClient.previewTrail(cb, trailId, channelId);
		
    	showWaiting("", getString(R.string.wait_getDetails), cb);
	}
	
	@Override
	public void trailLoaded(){
		Intent i = new Intent();
		i.setClass(this, TrackDetails.class);
		// The view-channel button is offered only when not already browsing a channel.
		if(channelId <= 0) i.putExtra("enableViewChannelButton", true);
		startActivityForResult(i, 16);
	}
	
	/**
	 * Zeroing numResults makes the next response clear the adapter and request from offset 0;
	 * nulling the bounds makes the map fit only this search.
	 */
	private void doSearch(){
		Log.v("Veldanix", "doSearch");
		
		this.cancelRunningTasks();
		

		numResults = 0;
		moreResults = false;
		searchDone = false;
		mapBoundsBuilder = null;
		
		ListView lstView = (ListView) findViewById(R.id.results);
		lstView.setSelectionAfterHeaderView();
		
		this.searchLocations();
	}
	
	/**
	 * Also used for later pages, since numResults is left as is. Coordinate choice: worldwide uses
	 * (0,0). A known location with current-location set uses the device position. A known location
	 * without it uses the stored place. With no location, the filter's place is used, or an alert
	 * is shown when current-location is set.
	 */
	public void searchLocations(){
		((RelativeLayout) findViewById(R.id.lytSearchOptions)).setVisibility(View.GONE);
		
		if(lytFooter != null){
			lytFooter.setVisibility(View.GONE);
			txtFooterTitle.setVisibility(View.GONE);
			txtFooterBody.setVisibility(View.GONE);
		}
		
		VeldanixApp ctx = (VeldanixApp) this.getApplication();
		
		WLSearchFilter searchFilter;
        if(channelId>0)
		        searchFilter = ctx.getSearchChannelFilter();
        else
        		searchFilter = ctx.getSearchFilter();

		ctx.locationKnown();
		Location loc = ctx.getLocation();
		if(loc == null){
			// Falls back to the last known location when there is no current fix.
			loc = (Location) ctx.getLastKnownLocation();
		}
        
		if(searchFilter.getWorldwide()){
			showResultsFromCoordinate(new LatLng(0,0));
		}else if(loc != null){
			LatLng loc2 = new LatLng(loc.getLatitude(), loc.getLongitude());
			
			if(searchFilter.getSearchCurrentLocation()){
				showResultsFromCoordinate(loc2);
			}else{
				// Only an exact (0,0) counts as unset, so the filter's place is loaded once and
				// then reused for following pages.
				if(searchPlaceCoordinate.latitude * 1E6 == 0 && searchPlaceCoordinate.longitude * 1E6 == 0){
					searchPlaceCoordinate = searchFilter.getSearchLocationCoord();
				}
				
				Log.v("Veldanix", "Searching:: lat: "+searchPlaceCoordinate.latitude+", lng: "+searchPlaceCoordinate.longitude);
				showResultsFromCoordinate(searchPlaceCoordinate);
			}
		}else{
			if(!searchFilter.getSearchCurrentLocation()){
				//Use search location instead!!:
				searchPlaceCoordinate = searchFilter.getSearchLocationCoord();
				
				Log.v("Veldanix", "Searching:: lat: "+searchPlaceCoordinate.latitude+", lng: "+searchPlaceCoordinate.longitude);
				showResultsFromCoordinate(searchPlaceCoordinate);
			}else{	
				// No position is available, so the list is cleared and the search options are
				// shown for choosing a place instead.
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();

			    alertDialog.setTitle(this.getString(R.string.alert_title));
			    alertDialog.setMessage(this.getString(R.string.search_can_not_determine_location));
			    
			    alertDialog.setCancelable(true);
			    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
			    	  public void onClick(DialogInterface dialog, int which) {
			    	    Log.v("Veldanix", "cancel");
			    	    dialog.cancel();
			    	  }
			    	});
			    
			    if(!this.isFinishing()) alertDialog.show();
			    
			    if(adapter != null){
					Log.v("Veldanix", "adapter hide");
			    	adapter.clear();
			    }
			    
			    if(!searchFilter.getWorldwide()) ((RelativeLayout) findViewById(R.id.lytSearchOptions)).setVisibility(View.VISIBLE);
			}
		}
	}
	
	/*
	 * Show trails results on list or map
	 */
	private void showResultsFromCoordinate(LatLng searchCoordinate){
		Log.v("Veldanix", "results for lat: "+searchCoordinate.latitude+", lng: "+searchCoordinate.longitude);
		String searchLocationCoord = searchCoordinate.latitude+","+searchCoordinate.longitude;
		
		// Both branches send the same request and differ only in logging. Example: with numResults
		// 20 the page asked for runs from 20 to 30.
		boolean onlyFavorites = (channelId > 0 ? ((VeldanixApp) getApplication()).getSearchChannelFilter() : ((VeldanixApp) getApplication()).getSearchFilter()).getOnlyFavorites();
		if(!onlyFavorites){
			Log.d("Veldanix", "wlGoSearchTrails("+searchLocationCoord+", "+numResults+", "+(numResults+RESULTS_PER_PAGE));
			wlGoSearchTrails(onlyFavorites, searchLocationCoord, numResults, (numResults+RESULTS_PER_PAGE));
		}else{
			Log.d("Veldanix", "showFavoritesListFrom("+numResults+", "+(numResults+RESULTS_PER_PAGE)+", "+searchLocationCoord+")");
			wlGoSearchTrails(onlyFavorites, searchLocationCoord, numResults, (numResults+RESULTS_PER_PAGE) );
		}
	}
	
	private void wlGoSearchTrails(boolean onlyFavorites, String locationCoords, int from, int to){
		
		WLCallback<TrackSearchResponse> cb = new WLCallback<TrackSearchResponse>() {
		
			@Override
			public void success(TrackSearchResponse response, Response arg1) {
				apiDataReceived(response);
			}
			
			@Override
			public void failure(RetrofitError arg0, int statusCode, String url) {
				ProcessResponseUtils.processErrorResponse(NavigateResults.this, statusCode);
			}

			@Override
			public void requestFinalized() {
				hideWaiting();
			}
		};
		
		// Filter chosen by channelId, the same rule searchLocations applies.
		WLSearchFilter filter = (channelId > 0 ? VeldanixApp.getSingleton().getSearchChannelFilter() : VeldanixApp.getSingleton().getSearchFilter());
		
		VeldanixApiClient.searchTrails(cb, filter, channelId, onlyFavorites, locationCoords, from, to);
		
		showWaiting("", getString(R.string.wait_getDetails), cb);
	}
	
	/**
	 * Camera choice: with no results loaded it centres on a fixed point. If no camera move is
	 * pending it restores the saved mapBounds. Otherwise it fits the search bounds.
	 */
	@Override
	protected void initMap(){
		Log.v("Veldanix", "Init map NavigateResults");
				
		if(mMapFragment != null){
			mMapFragment.allowGestures(true);
			
			super.initMap();
			
			// True when no new results are waiting to be framed, so previously saved bounds may be
			// restored instead.
			boolean animate = !needMoveCamera;	 	
			
			if(selectedTab == SELECTED_TAB_MAP){
				showTrailsOnMap(model, needMoveCamera);
			}
			
			if(mMapFragment != null && numResults==0){
				//Spain!!
				mMapFragment.mapCenter(new LatLng(40.41, -3.69), -1);
			}else if(mapBounds != null && animate){
				Log.v("mapFragment", "setting last bounds");
				mMapFragment.setMapBounds(mapBounds, false);
				mMapFragment.zoomToCurrentBounds();
			}else if(mapBoundsBuilder != null){
				Log.v("mapFragment", "setting search bounds");
				mMapFragment.setMapBounds(mapBoundsBuilder.build(), false);
				mMapFragment.zoomToCurrentBounds();
			}else{
				Log.e("Veldanix", "Map is NULL!");
			}
			
		}else{
			Log.e("Veldanix", "MapFragment is null!");
		}
	}
	
	/**
	 * Result 0 carries trails in spas. A numResults of 0 means this is the first page, so the
	 * adapter is cleared first. Example: the first page brings 10 trails, numResults becomes 10,
	 * and with count 35 moreResults is set.
	 */
	final void apiDataReceived(TrackSearchResponse data){
		int result = data.result;
		
		Log.v("Veldanix", "Received response: "+result);
		searchDone = true;
		int prevMaxResults = 0;
		moreResults = false;
		
		if(numResults == 0){
			adapter.clear();
		}
		
		if(result == 0){
			try {
				prevMaxResults = data.spas.size();
				
				if (prevMaxResults > 0) {
					List<TrailItem> trailList = new ArrayList<TrailItem>(data.spas.size()); 
					
					for(TrailItem trail : data.spas){
						trail.setBdRouteID(0);
						trailList.add(trail);
						adapter.add(trail);
					}
					
					needMoveCamera = true;
					
					if(selectedTab == SELECTED_TAB_MAP){
						// Only this page's trails are added to the map, but the camera fits the
						// bounds of all pages so far.
						showTrailsOnMap(trailList, true);
					}
					
					numResults = numResults + data.spas.size();
					
					//Tracks are displayed 10 at a time so it is not possible to know if there are more results
					//except if we receive either more_results or count JSON objects
					if(data.more_results != null && !data.more_results.isEmpty()){
						moreResults = true;
					}else{
						// Example: count 35 with 10 trails loaded so far means more remain. Without
						// more_results or a positive count, paging stops.
						if(data.count > 0){
							if(numResults < data.count){
								moreResults = true;
							}else{
								moreResults = false;
							}
						}else{
							moreResults = false;
						}
					}
					
				}else{
					Utils.showToast(NavigateResults.this, getString(R.string.area_without_results));
					moreResults = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(moreResults){
				Log.v("Veldanix", "More results");
				if(lytFooter != null){
					lytFooter.setVisibility(View.VISIBLE);
					txtFooterTitle.setVisibility(View.VISIBLE);
					txtFooterBody.setVisibility(View.VISIBLE);
				}
				
				// Index 0 is the footer title and index 1 its body.
				List<String> title = moreResultsTitles();
				txtFooterTitle.setText(title.get(0));
				txtFooterBody.setText(title.get(1));
				
				// Below the cap the footer loads the next page on click; at the cap its click
				// listener is removed.
				if(numResults < MAX_SEARCH_RESULTS){
					if(lytFooter != null){
						lytFooter.setOnClickListener(new View.OnClickListener() {
						     public void onClick(View v) {
						    	 Log.v("Veldanix", "Show more results");
						    	 searchLocations();
						     }
						 }); 
					}
					if(selectedTab == SELECTED_TAB_MAP) setMnuVisibility(mnuShowMore, true);
					else setMnuVisibility(mnuShowMore, false);
				}else{
					if(lytFooter != null) lytFooter.setOnClickListener(null);
					setMnuVisibility(mnuShowMore, false);
				}
			}else{
				if(lytFooter != null){
					lytFooter.setVisibility(View.GONE);
					txtFooterTitle.setVisibility(View.GONE);
					txtFooterBody.setVisibility(View.GONE);
					Log.v("Veldanix", "no more results");
				}
				
				setMnuVisibility(mnuShowMore, false);
			}
					
		}else if(result == 57){
    		//Do not have permission to view search results
    		
    		Log.v("Veldanix", "Navigate results");
    		
    		// Opens StoreOnline; onActivityResult hands that request's result back to the caller
    		// and finishes.
    		Intent i = new Intent();
    		i.setClass(this, StoreOnline.class);
    		startActivityForResult(i, 19);
    	}else{
    		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		    alertDialog.setTitle(this.getString(R.string.alert_title));
		    // Looks up a string named "API_ERROR_" plus the code; getIdentifier returns 0 when
		    // none exists, which falls back to the generic message.
		    int id = getResources().getIdentifier("API_ERROR_"+result, "string", this.getPackageName());
		    alertDialog.setMessage(this.getString(id != 0 ? id : R.string.api_error_data));
		    
		    alertDialog.setCancelable(true);
		    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
		    	  public void onClick(DialogInterface dialog, int which) {
		    	    Log.v("Veldanix", "continue");
		    	  }
		    	});
		    
		    if(!this.isFinishing()) alertDialog.show();
    	}
	}

	/**
	 * Returns a title and body pair. With nothing found after a search it gives the no-results
	 * text; below the cap, "view more" plus a count (numResults 30 gives 30); at the cap, the
	 * max-results text with 100.
	 */
	private List<String> moreResultsTitles(){
		List<String> result = new ArrayList<String>();
		
		if(numResults==0 && searchDone){
			result.add(getString(R.string.area_without_results));
			result.add("");
		}else{
			if(numResults < MAX_SEARCH_RESULTS){
				result.add(getString(R.string.store_view_more));
				int resCount = numResults;
				result.add(String.format(getString(R.string.footer_searching_more_results), resCount));
			}else{
				result.add(String.format(getString(R.string.footer_max_results), MAX_SEARCH_RESULTS));
				result.add("");
			}
		}
		
		return result;
	}
	
	/**
	 * Outside a channel this returns to the previous screen; inside one it opens NavigateFilter,
	 * and an apply-filter result re-runs the search.
	 */
	public void filter(View v){
		if(this.channelId <= 0){
			finish();
		}else{
			Intent i = new Intent();
			i.setClass(this, NavigateFilter.class);
			i.putExtra("filterChannel", true);
			startActivityForResult(i, 16);
		}
	}
	
	/**
	 * Turns on worldwide search and turns off current-location on the active filter before a fresh
	 * search.
	 */
	public void searchWorldwide(View v){
		WLSearchFilter searchFilter;
        if(channelId>0)
                searchFilter = ((VeldanixApp) this.getApplication()).getSearchChannelFilter();
        else
                searchFilter = ((VeldanixApp) this.getApplication()).getSearchFilter();

        searchFilter.setWorldwide(true);		
		searchFilter.setSearchCurrentLocation(false);
		this.doSearch();
	}
	
	/**
	 * Flips the flag that init also reads when rebuilding the header, and switches the icon and
	 * description visibility.
	 */
	public void channelMoreInfo(View v){
		Log.i("Veldanix", "CHANNEL MORE INFO");
		showChannelInfo = !showChannelInfo;
		if(showChannelInfo){
			((ImageView) findViewById(R.id.header_btnShowChannelInfo)).setImageResource(R.drawable.ic_minus);
			((WebView) findViewById(R.id.header_channel_desc_html)).setVisibility(View.VISIBLE);
		}else{
			((ImageView) findViewById(R.id.header_btnShowChannelInfo)).setImageResource(R.drawable.ic_plus);
			((WebView) findViewById(R.id.header_channel_desc_html)).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		Log.v("Veldanix", "NavigateResults onActivityResult, request: "+requestCode+", result:"+resultCode);
		if(requestCode == 19){
			setResult(resultCode);
			finish();
		}
		
		if(requestCode == 16 && resultCode == NavigateFilter.RESULT_APPLY_FILTER){
			doSearch();
		}else if(resultCode == 19001){
			Log.v("Veldanix", "Search purchased");
			WLActivity trail = VeldanixApp.getActiv();
			if(trail.getVeldanixId()>0) viewTrailDetails(trail.getVeldanixId());
		}
	}
	
	@Override
	protected void onResume() {
	    // Exactly one update path starts: heading callbacks with a compass, otherwise the distance
	    // timer.
	    super.onResume();
	    ((VeldanixApp) getApplication()).plusActivity();
	    
	    if(this.hasCompass){
	    	Log.v("Veldanix", "Has accelerometer");
	    	this.startHeadingUpdates();
	    }else{
	    	Log.v("Veldanix", "NO accelerometer");
	    	if(this.timerUpdateDistance == null){
	    		Log.v("Veldanix", "timer update distance");
				timerUpdateDistance = new Timer();
				// First tick after 300 ms, then every 1000 ms.
				timerUpdateDistance.scheduleAtFixedRate(new UpdateDistance(this, NavigateResults.this), 300, 1000);
			}
	    }
	  }

	  @Override
	  protected void onPause() {
	    // The timer is nulled after cancel because a cancelled Timer cannot be rescheduled;
	    // onResume builds a new one.
	    super.onPause();
	    ((VeldanixApp) getApplication()).minusActivity();
	    
	    if(this.hasCompass){
	    	this.stopHeadingUpdates();
	    }else{
	    	if(this.timerUpdateDistance != null){
	    		this.timerUpdateDistance.cancel();
	    		this.timerUpdateDistance = null;
	    	}
	    }
	  }

	@Override
	protected void cancelRunningTasks() {
		// Implementation not needed
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    super.saveSearchFilter = true;
		super.onSaveInstanceState(savedInstanceState);
	    // Save UI state changes to the savedInstanceState.
	    savedInstanceState.putInt("selectedTab", selectedTab);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	    Log.v("Veldanix", getClass().getName()+" onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
	    // Restore UI state from the savedInstanceState.
	    selectedTab = savedInstanceState.getInt("selectedTab");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("Veldanix", "Destroy NavigateResults");
		
		this.cancelRunningTasks();
	}
	
	/**
	 * Guarded so only one listener is registered; rotation is set before registration so the first
	 * heading is adjusted.
	 */
	private void startHeadingUpdates() {
		if (headingListener == null) {
			Log.i("Veldanix", "Starting heading updates!!");
			headingListener = new HeadingListener(this);
		
			headingListener.setRotation(rotation);
			headingListener.registerHeadingListener();
		}
	}
	
	private void stopHeadingUpdates() {
		if (headingListener != null) {
			Log.i("Veldanix", "Stoping heading updates!!");
			headingListener.unregisterHeadingListener();
			headingListener = null;
		}
	}
	
	@Override
	public void noCompass() {
		Log.v("Veldanix", "No accelerometers");
		this.hasCompass = false;
		
		if(adapter != null){
			adapter.setShowCompasses(false);
			adapter.showDistances(false);
		}
		
		if(this.timerUpdateDistance == null){
			Log.v("Veldanix", "timer update distance");
			timerUpdateDistance = new Timer();
			timerUpdateDistance.schedule(new UpdateDistance(this, NavigateResults.this), 300, 1000);
		}
	}
	
	@Override
	public void directionChanged(int direction) {
		VeldanixApp ctx = (VeldanixApp) getApplication();
		if(direction != ctx.getDirection()){
			ctx.setDirection(direction);
		}
		
		Location loc = ctx.getLastKnownLocation();
		if(loc != null){
			adapter.redrawMiniCompasses(direction, loc);
			adapter.updateDistances(loc, units);
		}
	}
	
	/**
	 * Runs on the UI thread via handler. Locations are compared by reference, so the same object
	 * is skipped. lastLocation is overwritten even with null, so the next real fix shows distances
	 * again.
	 */
	public void updateDistances(){
		Log.v("Veldanix", "Update distances.");
		Location loc = ((VeldanixApp) getApplication()).getLastKnownLocation();
		if(loc != null){
			if(lastLocation == null || loc != lastLocation){
				adapter.updateDistances(loc, units);
				if(lastLocation == null){
					Log.v("Veldanix", "NULL LastLocation");
					adapter.showDistances(true);
				}
			}
		}
		
		this.lastLocation = loc;
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        this.getDeviceOrientation();
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.menuFilter)
			filter(null);
		else if(item.getItemId() == R.id.menuLoadMore){
			// Loads the next page, the same action as tapping the footer.
			searchLocations();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.filter_menu, menu);
	    this.mnuShowMore = menu.findItem(R.id.menuLoadMore);
	    // Same rule as resultsTypeMap, applied when the menu is first built.
	    if(moreResults && numResults < MAX_SEARCH_RESULTS){
	    	this.mnuShowMore.setVisible(true);
	    }else{
	    	this.mnuShowMore.setVisible(false);
	    }
	    return true;
	}
	
	public void setMnuVisibility(MenuItem mnu, boolean visible){
		Log.v("Veldanix", "Menu visibility: "+visible);
		// The menu may not exist yet when results arrive, hence the null check.
		if(mnu!=null) mnu.setVisible(visible);
	}
	
	@Override
	public void trailTapped(TrailItem trail){
		Log.v("Veldanix", "clicked marker: "+trail.toString());
		
		Log.v("Veldanix", "Opening trail.");
		viewTrailDetails(trail.getVeldanixId());
	}
}
