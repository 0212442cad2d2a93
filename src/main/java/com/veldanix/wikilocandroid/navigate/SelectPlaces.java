/*
 * Lets the user type a place name, searches for it through WLGeonames, and returns the picked
 * result to the caller. Each key press or text change restarts a Timer, and once 1200 ms pass with
 * no further edit, UpdateMap posts doFindPlaces to the activity's handler, which clears the
 * results and starts a new search. Results arrive in placesFound, which filters them, drops
 * duplicates and groups them by country in schGroups and schChilds, the same collections the
 * expandable adapter displays. Tapping a child puts its display name, coordinates and country code
 * into the result intent and leaves the screen.
 */
package com.veldanix.wikilocandroid.navigate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.generic.WLGeonamePlace;
import com.veldanix.wikilocandroid.generic.WLGeonames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectPlaces extends WLAndroidActivity implements
		ExpandableListView.OnChildClickListener, GeonamesPlacesFoundListener{

	/**
	 * Keys under which the caller reads the picked place from the result intent.
	 */
	public static final String EXTRA_NAME = "extraName";
	public static final String EXTRA_LATITUDE = "extraLatitude";
	public static final String EXTRA_LONGITUDE = "extraLongitude";
	public static final String EXTRA_COUNTRY_CODE = "extraCountryCode";
	
	protected GeonamePlaceAdapter placesAdapter=null;
	private RelativeLayout lytSearchStatus;
	private TextView txtSearchSatus;
	private EditText txtFilterString;
	private ExpandableListView listPlaces;
	/**
	 * schGroups holds country names in first-seen order, and schChilds maps each country to its
	 * places; the adapter was built over these exact objects, so they are only mutated in place,
	 * never reassigned.
	 */
	private ArrayList<String> schGroups = new ArrayList<String>();
	private HashMap<String, ArrayList<WLGeonamePlace>> schChilds = new HashMap<String, ArrayList<WLGeonamePlace>>();
	private WLGeonames geonames;

	/**
	 * Delay in milliseconds between the last edit and the search.
	 */
	protected static final int FIND_PLACES_REFRESH = 1200;
	protected Timer timerFindPlaces = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        //Indeterminate progress in the title bar
	    getWindow().requestFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	    super.onCreate(savedInstanceState);
        
        setupLayout();
        init();

		// After cancelRunningTasks sets geonames to null, doFindPlaces does nothing.
		if (geonames == null) {
			geonames = new WLGeonames();
			geonames.setGeonamesPlacesFound(this);
		}
	}

	@Override
	protected void setupLayout(){
    	loadLayout(R.layout.select_places);
    }


    @Override
    protected void init(){
    	lytSearchStatus=(RelativeLayout)findViewById(R.id.relativeLayoutSearchComment);
        txtSearchSatus=(TextView)findViewById(R.id.textViewSearchComment);
    	
    	//Prepare list
    	listPlaces = (ExpandableListView)findViewById(R.id.expandableListView);
        placesAdapter=new GeonamePlaceAdapter(this, schGroups, schChilds);
        listPlaces.setAdapter(placesAdapter);
        registerForContextMenu(listPlaces);
        listPlaces.setOnChildClickListener(this);
        
   	 	txtFilterString = (EditText)findViewById(R.id.txtSearchString);
   	 	//Text input listener
   	 	txtFilterString.addTextChangedListener(inputTextWatcher);
   	 	
   	 	txtFilterString.setOnKeyListener(new View.OnKeyListener() {			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Log.d("Veldanix", keyCode + " character(code) to send");
				boolean res = false;
				// Any key-down other than back schedules a search and returns false, so the
				// EditText still handles the key; back leaves the screen and consumes the event.
				if (event.getAction()==KeyEvent.ACTION_DOWN){
					if (keyCode!=KeyEvent.KEYCODE_BACK){
						findPlaces();
					}else{
						back(v);
						res = true;
					}
				} 
				
				 
				return res;
			}
		});
    }
    
    final void findPlaces(){
		// Cancelling the previous timer means only the last of a burst of edits triggers a search;
		// e.g. three letters typed 300 ms apart give one search 1200 ms after the third.
		if (timerFindPlaces!=null) try{timerFindPlaces.cancel();}catch(Exception e){}
    	
		timerFindPlaces = new Timer();
		// The timer runs on its own thread, so UpdateMap only posts doFindPlaces to handler
		// instead of touching views itself.
		timerFindPlaces.schedule(new UpdateMap(this, this), FIND_PLACES_REFRESH);
	}
    
    final void doFindPlaces(){
    	if (geonames!=null){
    		try{geonames.onCancel(null);}catch(Exception e){}
    		
    		// The lists are emptied and the adapter notified before the new query, so an empty
    		// field ends with an empty list and the status bar hidden.
    		schGroups.clear();
    		schChilds.clear();
    		placesAdapter.notifyDataSetChanged();
    		String word = txtFilterString.getText().toString();
    		
			if (!"".equals(word)){
				geonames.locationSearch(word);
				lytSearchStatus.setVisibility(View.VISIBLE);
		        txtSearchSatus.setText("Searching...");
			}else{
				lytSearchStatus.setVisibility(View.GONE);
			}
    	}
    }
	
    /**
     * Created along with the activity, so runnables posted to it run on the thread that built the
     * activity, where views may be changed.
     */
    final Handler handler = new Handler();
	final Runnable doFindPlaces = new Runnable() {
        public void run() {
        	doFindPlaces();
        }
    };
	
    /**
     * Starts a delayed search on every text change.
     */
    private TextWatcher inputTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {}
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        // With count 0, as on a deletion, charAt(-1) throws; the catch still calls findPlaces, so
        // every change schedules a search.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	try {
        		Log.d("Veldanix", s.charAt(count-1) + " character to send");
    			findPlaces();
			} catch (Exception e) {
				findPlaces();
			}
       }
     };
     
     
	 
 	@Override
 	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
	    Log.d("Veldanix","onChildClick <" + groupPosition +", " + childPosition + ">");
		boolean res = false;
 		try {
 			// A position beyond the current groups, e.g. after a new search cleared them, returns
 			// nothing but still reports the click as handled.
 			if (groupPosition < schGroups.size()) {
 				String key = schGroups.get(groupPosition);
 				WLGeonamePlace place = schChilds.get(key).get(childPosition);
	
				//Get name (place, admin1, country)
				StringBuilder name = new StringBuilder();
				name.append(place.getName());
				if (place.getAdminName1()!=null && !place.getAdminName1().isEmpty()){
					name.append(", ").append(place.getAdminName1());
				}
				if (place.getCountryName()!=null && !place.getCountryName().isEmpty()){
					name.append(", ").append(place.getCountryName());
				}
				Intent intent = new Intent();
				intent.putExtra(EXTRA_NAME, name.toString());
				intent.putExtra(EXTRA_LATITUDE, place.getLat());
				intent.putExtra(EXTRA_LONGITUDE, place.getLong());
				// Only PCLI places send their country code; every other pick sends an empty
				// string.
				if (place.getFcode().equals("PCLI")){
					intent.putExtra(EXTRA_COUNTRY_CODE, place.getCountryCode());
				}else{
					intent.putExtra(EXTRA_COUNTRY_CODE, "");
				}
				setResult(RESULT_OK, intent);
			
				back(null);
	        }
 			// Reached unless something above threw, in which case the click is reported as
 			// unhandled.
 			res = true;
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return res;
	}
    

	private void loadGeonames() {
		Log.v("Veldanix", "loadGeonames");
	}

	 
	 @Override
	 protected void onResume() {
		 Log.v("Veldanix", "onResume");
		 super.onResume();
		 ((VeldanixApp)getApplication()).plusActivity();
		 loadGeonames();
	 }
	 
	 @Override
	 protected void onPause() {
	  super.onPause();
	  ((VeldanixApp)getApplication()).minusActivity();
	 }

	/**
	 * Adds a result under its country, creating the group the first time that country appears. The
	 * result is skipped when it has a positive geoname id and the country already holds an entry
	 * with the same name, admin name and country; e.g. a second "Springfield" in the same region
	 * and country is dropped.
	 */
	private void addPlace(WLGeonamePlace place) {

		String country = place.getCountryName();
		boolean added = false;
		boolean countryExists = schChilds.get(country) != null;

		if (countryExists) {
			ArrayList<WLGeonamePlace> arr = schChilds.get(country);
			for (int pos = 0; !added && pos < arr.size(); pos++) {
				WLGeonamePlace entry = arr.get(pos);
				added = added ? added
						: (place.getGeonameId() > 0
								&& place.getName().equals(entry.getName())
								&& place.getAdminName1().equals(
										entry.getAdminName1()) && place
								.getCountryName().equals(entry.getCountryName()));
			}
		}
		if (!added) {
			if (!countryExists) {
				schGroups.add(place.getCountryName());
				schChilds.put(place.getCountryName(),
						new ArrayList<WLGeonamePlace>());
			}

			schChilds.get(place.getCountryName()).add(place);
			placesAdapter.notifyDataSetChanged();

		} else {
			Log.v("Veldanix", "This id is already in the list: " + place.getGeonameId());
		}
	}

	@Override
	protected void cancelRunningTasks(){
		if (geonames!=null){
			try{
				geonames.setGeonamesPlacesFound(null);
				geonames.setGeonamesToponymListener(null);
				geonames.onCancel(null);
				geonames = null;
			}catch(Exception e){
				
			}
		}
		if (timerFindPlaces!=null){
			timerFindPlaces.cancel();
			timerFindPlaces = null;
		}
	}
	
	@Override
	public void placesFound(JSONArray places) {
		Log.v("Veldanix", "PlacesFound: " + places);
		try {
			
			int num = places.length();
			
			for (int i = 0; i < num; i++){
				JSONObject place = places.getJSONObject(i);
				// Skips PPLX results, and any fcl S result unless its fcode is RSRT; e.g. fcl S
				// with RSRT is kept, while fcl S with another code is dropped.
				if (!place.getString("fcode").equals("PPLX") &&
						!(place.getString("fcl").equals("S") && !place.getString("fcode").equals("RSRT"))){
					Log.v("Veldanix", "Place: " + place);
					WLGeonamePlace poi = new WLGeonamePlace();
					// A missing key makes the getter throw; the catch then ends the loop, keeping
					// places already added.
					poi.setGeonameId(place.getInt("geonameId"));
					poi.setName(place.getString("name"));
					poi.setToponymName(place.getString("toponymName"));
					poi.setAdminName1(place.getString("adminName1"));
					poi.setCountryCode(place.getString("countryCode"));
					poi.setCountryName(place.getString("countryName"));
					poi.setFcl(place.getString("fcl"));
					poi.setFcode(place.getString("fcode"));
					poi.setLat(place.getDouble("lat"));
					poi.setLong(place.getDouble("lng"));
					addPlace(poi);
				}
				
			}

			Log.v("Veldanix", "groups: " + schGroups);
			Log.v("Veldanix", "childs: " + schChilds);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The status bar is hidden once any group exists; with none, because all results were
		// filtered, duplicated or failed, the not-found text and toast appear.
		if (schGroups.size() > 0){
			lytSearchStatus.setVisibility(View.GONE);
		}
		if (schGroups.size() == 0){
			lytSearchStatus.setVisibility(View.VISIBLE);
	        txtSearchSatus.setText(getString(R.string.geocache_part1));
	        Utils.showToast(this, getString(R.string.place_not_found));	
		}
	}
	
	@Override
	public void placeNotFound() {
		// Shows the same not-found state as an empty result in placesFound.
		lytSearchStatus.setVisibility(View.VISIBLE);
        txtSearchSatus.setText(getString(R.string.geocache_part1));
		Log.v("Veldanix", "place not found");
        Utils.showToast(this, getString(R.string.place_not_found));
	}

	@Override
	public void countryFound(String country) {
		Log.v("Veldanix", "country found :" + country);
	}

	@Override
	public void onBackPressed() {
		Log.v("Veldanix", "Back");
        back(null);
	}
	
	@Override
	public void onDestroy(){
		cancelRunningTasks();
		if (timerFindPlaces!=null) timerFindPlaces.cancel();
    	super.onDestroy();
    }
	
	
}
