/*
 * Shows the list of waypoint icons and turns a choice into a new waypoint. Each resume builds a
 * fresh adapter and refills the shared model list from the application's icon maps, loading them
 * from the database only when the application reports they are not yet populated. Tapping a row
 * starts NewWaypoint with that icon's id. When NewWaypoint reports a save, the newest waypoint's
 * details open, and this list then closes.
 */
package com.veldanix.wikilocandroid.waypoints;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.generic.ActivityItem;
import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WaypointIconsList extends WLAndroidActivity implements android.widget.AdapterView.OnItemClickListener {

	protected TableLayout table;

	protected ActivitiesAdapter adapter=null;
	/**
	 * Backing list of the adapter; the adapter's clear and add edit it directly, and rows read
	 * from it by position.
	 */
	protected List<ActivityItem> model = new ArrayList<ActivityItem>();

	@Override
	public void onCreate(Bundle b){
		Log.v("Veldanix","WaypointIconsList onCreate");
		super.onCreate(b);
		setupLayout();
	}

	/* Layout processing */
	protected void setupLayout(){
		loadLayout(R.layout.activities_list);
	}

	protected void init(){
		TextView title = (TextView) findViewById(R.id.titleRecordTV);
		title.setText(getString(R.string.waypoint_icon_title));

		final ListView lv = (ListView) findViewById(R.id.activityList);
		// init runs on every resume, so each resume replaces the adapter with a new one over the
		// same model list.
		adapter = new ActivitiesAdapter(this);
		lv.setAdapter(adapter);
		registerForContextMenu(lv);
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		((VeldanixApp) this.getApplication()).plusActivity();
		Log.v("Veldanix","onResume");
		// init must come before loadActivitiesList, which fills the adapter created there.
		init();
		loadActivitiesList();
	}

	private void loadActivitiesList(){
		Log.v("Veldanix","loadActivities");
		final VeldanixApp app = ((VeldanixApp) this.getApplication());

		// Retrieve activities icons
		if (!app.getPopulatedWaypointIcons())
			app.populateWaypointIconsFromDB();

		// Clearing first keeps icons from piling up across resumes.
		adapter.clear();
		ActivityItem activity = null;
		for (HashMap<String, String> waypointIcon: app.getListOfWaypointIcons()){
			activity = new ActivityItem();
			// Each map needs an id key holding a decimal integer; anything else makes parseInt
			// throw.
			activity.setActivityId(Integer.parseInt(waypointIcon.get("id")));
			activity.setName(waypointIcon.get("name"));
			adapter.add(activity);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		((VeldanixApp) this.getApplication()).minusActivity();
		Log.v("Veldanix","onPause");
	}
	
	public void onItemClick(AdapterView<?> listView, View itemClicked,	int position, long id) {
		// This returns the item clicked from the list view.
		final ListView lv = (ListView) findViewById(R.id.activityList);
		final ActivityItem item = (ActivityItem) lv.getAdapter().getItem(position);
		// The icon's own id is passed on, not the row position.
		selectedWaypointIcon(item.getActivityId());
	}
	
	private void selectedWaypointIcon(int selWptIcon){
		Log.v("Veldanix", "selected waypoint icon: "+selWptIcon);
		
		// Open NewWaypoint to this activity
		final Intent newWptIntent = new Intent();
		newWptIntent.setClass(this, NewWaypoint.class);
		newWptIntent.putExtra("selWptIcon", selWptIcon);
		startActivityForResult(newWptIntent,21);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		Log.v("Veldanix", "result of new track: "+resultCode);
		
		// Only result 22001 is handled; any other result code goes straight to finish.
		switch(resultCode){
		case 22001:
			Log.v("Veldanix","New waypoint saved");
			WLActivity wlActiv = VeldanixApp.getActiv();
			
			Intent selectWaypoint = new Intent();
			selectWaypoint.setClass(this, WaypointDetails.class);

			// Open last element added
			int wptPos = (wlActiv.getWaypoints().size()-1);
			Log.v("Veldanix", "Opening waypoint "+
					"("+wptPos+")");
			selectWaypoint.putExtra("selWptId", wptPos);
			selectWaypoint.putExtra("selWptFromShadow", false);
			startActivityForResult(selectWaypoint, 2);
			break;
		}

		// finish runs for every result, so the icon list never stays open after NewWaypoint
		// returns.
		this.finish();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		Log.v("Veldanix","Destroy ActivitiesList");
	}
	
}
