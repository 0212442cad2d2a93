/*
 * Lists the activities that VeldanixApp loads from the database and returns the chosen id to the
 * caller. Each resume rebuilds the adapter in init() and refills the shared model list through
 * loadActivitiesList(). A click, or a preselected id in the launching intent, ends in
 * selectedActivity(), which puts the id under EXTRA_SELECTED_ACTIVITY in the result and finishes.
 */
package com.veldanix.wikilocandroid;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.generic.ActivityItem;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivitiesList extends WLAndroidActivity implements AdapterView.OnItemClickListener {
	
	protected ActivitiesAdapter adapter = null;
	/**
	 * Backing list of the adapter: the ArrayAdapter's add and clear calls change this same list,
	 * which getView reads by position.
	 */
	protected List<ActivityItem> model = new ArrayList<ActivityItem>();
	public static final String EXTRA_SELECTED_ACTIVITY = "extraSelectedActivity";
	protected TableLayout table; 


    @Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v(Constants.TAG, "ActivitiesList onCreate");
		super.onCreate(savedInstanceState);
		
		setupLayout();
		
        // check if there is a sel activity
        Bundle extras = this.getIntent().getExtras();
        if(extras != null) {
        	// getInt yields 0 when the key is absent, so without a positive id the list is shown
        	// normally.
        	int selActivityId = extras.getInt("selActivityId");
        	if(selActivityId>0) {
        		this.selectedActivity(selActivityId);
        	}
		}
	}

    @Override
	protected void setupLayout() {
		loadLayout(R.layout.activities_list);
	}

	@Override
	protected void init() {
		((TextView)findViewById(R.id.wlBarTitle)).setText(this.getString(R.string.sel_activity_head));
		ListView list = (ListView)findViewById(R.id.tbLActivities);
		adapter = new ActivitiesAdapter(this);
		list.setAdapter(adapter);
		registerForContextMenu(list);
		
		list.setOnItemClickListener(this);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		((VeldanixApp)getApplication()).plusActivity();
		Log.v(Constants.TAG, "onResume");
		
		// init() runs on every resume, so a fresh adapter is attached to the ListView each time
		// before the list is reloaded.
		init();
		this.loadActivitiesList();
	}
	
	private void loadActivitiesList() {
			Log.v(Constants.TAG, "loadActivities");

			VeldanixApp myApp= (VeldanixApp)this.getApplication();
			myApp.populateActivitiesFromDB();			
			// The model list outlives each resume, so it is emptied first to keep entries from
			// being added twice.
			adapter.clear();
			for(HashMap<String,String> activ : myApp.getListOfActivities()) {
				ActivityItem newItem = new ActivityItem();
				newItem.setActivityId(Integer.parseInt(activ.get("id")));
				newItem.setName(activ.get("name"));
				adapter.add(newItem);
			}
	}
	@Override
	protected void onPause() {
		super.onPause();
		((VeldanixApp)getApplication()).minusActivity();
		Log.v(Constants.TAG, "onPause");
	}
	
	// Controller methods
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		ListView list = (ListView)findViewById(R.id.tbLActivities);
		ListAdapter listAdapter = list.getAdapter();
		ActivityItem item = (ActivityItem) listAdapter.getItem(position);

		selectedActivity(item.getActivityId());
	}
	
	private void selectedActivity(int activityId) {
		Log.v(Constants.TAG,"selected activity: " + activityId);

		// The launching intent is reused as the result intent, so any extras it already had travel
		// back too.
		getIntent().putExtra(EXTRA_SELECTED_ACTIVITY, activityId);
	    setResult(RESULT_OK, getIntent());
		
		finish();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	    Log.v(Constants.TAG,"result of new track: "+resultCode);
		// Only these two result codes from a child screen are passed straight back to this
		// screen's caller, which then closes as well.
		if(resultCode==2001 ||
		   resultCode==5002) {
		    setResult(resultCode);
			finish();
		}
    }

    @Override
	public void onConfigurationChanged(Configuration newConfig){
		Log.v(Constants.TAG, "onConfigurationChanged " + this.getClass().getName());
		super.onConfigurationChanged(newConfig);
	}



}
