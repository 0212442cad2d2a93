/*
 * Shows the trails stored in the local route database as a list, and lets the user open one for
 * details or delete it. On every resume, init wires the adapter, click listener and context menu,
 * and then loadTracksFromDatabase rebuilds the list. Opening a trail loads it into the app-wide
 * WLActivity from VeldanixApp.getActiv() before TrackDetails starts, so that shared object holds
 * the chosen trail. A "continueLastTrail" intent extra jumps straight to the last trail on a fresh
 * start. Deleting goes through a confirmation dialog, then discardTrail removes the row and
 * reloads the list.
 */
package com.veldanix.wikilocandroid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.veldanix.wikilocandroid.generic.TrailItem;
import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.generic.WLShadow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SavedTrails extends WLAndroidActivity implements AdapterView.OnItemClickListener {

	/**
	 * Context menu item ids, matched by the switch in onContextItemSelected, so the two values
	 * must differ.
	 */
	private static final int CMENU_DETAILS_ID = 4000; 
	private static final int CMENU_DELETE_ID = 4001;
	/**
	 * Backing list handed to each TrailAdapter built in init; it is refilled through the adapter
	 * rather than directly.
	 */
	protected List<TrailItem> model = new ArrayList<TrailItem>();
	protected TrailAdapter adapter = null;
	protected String units = "km";

	/* ***********************
	 *       Lifecycle       *
	 ************************* */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("Veldanix", "SavedTrails onCreate");
        super.onCreate(savedInstanceState);
		setupLayout();    
	
		// Check there was a suspended last trail
		Bundle extras = getIntent().getExtras();
		boolean continue_last_trail = false;
		if (extras != null) {
			continue_last_trail = 
				extras.getBoolean("continueLastTrail");
		}
		
		// The savedInstanceState check keeps a recreated activity, such as after rotation, from
		// opening TrackDetails a second time.
		if (continue_last_trail && savedInstanceState == null) {
			continueLastTrail();
		}
		units = VeldanixApp.getUnits();
	}
	
	@Override
	protected void setupLayout() {
		loadLayout(R.layout.list_activities);
	}
	
	@Override
	protected void init() {		
		// Runs on every onResume, so a new adapter is built over the same model each time the
		// screen returns.
		ListView list = (ListView)findViewById(R.id.list_activities);
		adapter = new TrailAdapter(this, model);
		list.setAdapter(adapter);
		registerForContextMenu(list);
		list.setOnItemClickListener(this);
		
		// Populate list of activities and list of difficulties for details of trails
		VeldanixApp app = (VeldanixApp) this.getApplication();
		// The activity and difficulty lists are filled once per application and are read by every
		// loadFromDB call here.
		if (!app.getPopulatedActivities()) {
			app.populateActivitiesFromDB();
		}
	}
	
	/* ***************************
	 *         Behaviour         *
	 **************************** */
	private void continueLastTrail() {
		DBRoutes db = new DBRoutes();
		final long route_id = db.getLastTrailId();
		final WLActivity activ = VeldanixApp.getActiv();
		VeldanixApp app = (VeldanixApp) this.getApplication();
		// loadFromDB needs the database open, so close is called only after it returns.
		activ.loadFromDB(route_id, db, app.getListOfActivities(), app.getListOfDifficulties());
		db.close();
		final Intent i = new Intent();
		i.setClass(this, TrackDetails.class);
		i.putExtra("continueLastTrail",true);
		startActivity(i);
	}

	/**
	 * Load list of trails
	 */
	public void loadTracksFromDatabase() {
		// Load all trails from the db
		DBRoutes db = new DBRoutes();
		final List<HashMap<String,String>> list = db.loadTracks();
		// Clearing first keeps a reload, for example after a delete, from duplicating rows.
		adapter.clear();
		if (list.size() > 0) {
			for (HashMap<String,String> data:list) {			
				TrailItem item = new TrailItem();
				// The id, activity, difficulty and distance_meters columns must hold numeric text,
				// since these parse calls have no handler.
				item.setBdRouteID(Integer.parseInt(data.get("id")));
				item.setName(data.get("name"));
				item.setActivity(Integer.parseInt(data.get("activity")));
				item.setDifficulty(Integer.parseInt(data.get("difficulty")));
				item.setDistance(Long.parseLong(data.get("distance_meters")));
				if (data.get("veldanix_id") != null) {
					item.setVeldanixId(Long.parseLong(data.get("veldanix_id")));
				} else {
					// A veldanix id of 0 means the trail was never uploaded; it decides the branch
					// below.
					item.setVeldanixId(0);
				}
				if (data.get("author_name") != null) {
					item.setAuthorName(data.get("author_name"));
				}
				try {
					// Any parse failure, including a missing date_start, is caught and logged, and
					// the start date is left unset.
					SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss", getResources().getConfiguration().locale);
					item.setStartDate(sdf.parse(data.get("date_start")));
				} catch (Throwable e) {
					Log.v("Veldanix", "Error parsing StartDate: "+e.getMessage());
				}
				// Three cases apply. A zero id means not uploaded. While fewer than 30 rows have
				// been added, the full trail is loaded to check. Later rows are assumed uploaded.
				// With 40 trails, rows 1 to 30 are either zero-id or checked, and rows 31 to 40
				// with a nonzero id are simply marked uploaded.
				if (item.getVeldanixId() == 0) {
					item.setUploadedToVeldanix(false);
				} else if (adapter.getCount() < 30) {
					// Prevent loading the activity if too much trails
					final WLActivity activ = new WLActivity();
					activ.loadFromDB(item.getBdRouteID(), db, 
							VeldanixApp.getSingleton().getListOfActivities(), 
							VeldanixApp.getSingleton().getListOfDifficulties());
					item.setUploadedToVeldanix(activ.uploadedToVeldanix());
				} else {
					item.setUploadedToVeldanix(true);
				}
				adapter.add(item);
			}
		} else {
			// Empty list
			Toast.makeText(this, getString(R.string.saved_trail_empty), Toast.LENGTH_SHORT).show();
		}
		// Closed only after the loop, because the per-item loadFromDB calls reuse this connection.
		db.close();
	}
	
	public void loadActivity(long id) {
		// Overwrites the shared activity that TrackDetails reads.
		final WLActivity activ = VeldanixApp.getActiv();
		DBRoutes db = new DBRoutes();

		VeldanixApp app = (VeldanixApp) this.getApplication();		
		activ.loadFromDB(id, db, app.getListOfActivities(), app.getListOfDifficulties());
		db.close();
		Log.v("Veldanix", "Details for trail: "+id);
		Intent i = new Intent();
		i.setClass(this, TrackDetails.class);
		// Request code 4; onActivityResult only logs the result.
		startActivityForResult(i, 4);
	}
	
	/****************** 
	 * Callbacks      *
	 ******************/
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		ListView list = (ListView)findViewById(R.id.list_activities);
		// The clicked position is resolved through the list's adapter to the stored route id.
		final long trail_id = ((TrailItem)list.getAdapter().getItem(
				position)).getBdRouteID();		
		loadActivity(trail_id);
	}

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.list_activities) {
            menu.setHeaderTitle(getString(R.string.saved_trail_options));            
        	menu.add(0, CMENU_DETAILS_ID, 0, getString(R.string.saved_trail_view_details));
        	menu.add(0, CMENU_DELETE_ID, 0, getString(R.string.permission_erase_btn));
        }
    }
    
	public boolean onContextItemSelected(MenuItem item) {
	    boolean ret = true;
	    // This cast holds because the context menu is registered only on the ListView.
	    final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Get trail id
		ListView list = (ListView)findViewById(R.id.list_activities);
		final TrailItem trail = (TrailItem)list.getAdapter().getItem(info.position);

	    switch (item.getItemId()) {	    
	    case CMENU_DETAILS_ID:
	    	loadActivity(trail.getBdRouteID());
	    	break;
	    // After the dialog is shown, control falls into the default branch, so the return value
	    // comes from super.onContextItemSelected, while the details case returns true.
	    case CMENU_DELETE_ID:
	    	deleteTrailConfirm(trail.getBdRouteID());
	    	// falls through to the default handling

	    default:
	        ret = super.onContextItemSelected(item);
	    }
	    return ret;
	}
	
	private void deleteTrailConfirm(final long trailID) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.ask_delete_trail_title));
		builder.setMessage(getString(R.string.ask_delete_trail_message));
		
		// Not cancelable, so only the two buttons close the dialog.
		builder.setCancelable(false).setNegativeButton(getString(R.string.cancel_btn), 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.v("Veldanix", "cancel");
				dialog.cancel();
			}
		})
		.setPositiveButton(getString(R.string.permission_discard_btn), 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.v("Veldanix", "Discard trail");
				discardTrail(trailID);
			}
		});
		
	    AlertDialog alert = builder.create();

	    // Showing a dialog on an activity that is finishing can throw, so in that case the dialog
	    // is skipped.
	    if (isFinishing() == false) {
	    	alert.show();
	    }
	}

	/**
	 * Discard trail with specified id and reload view
	 * @param trailID id of the trail to discard
	 * @return the result of the deletion
	 */
	final boolean discardTrail(long trailID) {
		DBRoutes db = new DBRoutes();
		// The list is reloaded whether or not the delete succeeded; a failure only adds a toast.
		final boolean res = db.deleteTrack(trailID);
		db.close();
		// Reload list of trails without discarded trail
		loadTracksFromDatabase();
		
		if (!res) {
			Utils.showToast(this, this.getString(R.string.discard_error));
		}
		
		return res;
	}
	
	/* *****************************
	 * Lifecycle                   * 
	 * (part 2 - onResume/onPause) *
	 ******************************/
	protected void onResume() {
		super.onResume();
		final VeldanixApp app = ((VeldanixApp) this.getApplication());
		// Paired with minusActivity in onPause, so every resume is matched by a pause.
		app.plusActivity();		
        Log.v("Veldanix", "SavedTrails onResume");
        
        final WLShadow shadow = VeldanixApp.getShadow();
		// Calls init on the shared shadow whenever its getCoords value is above zero.
		if (shadow.getCoords() > 0) {
			shadow.init();
        }
        
        // init must come first because loadTracksFromDatabase uses the adapter, which is still
        // null before the first init.
        init();
		loadTracksFromDatabase();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		final VeldanixApp app = ((VeldanixApp) this.getApplication());
		app.minusActivity();
		Log.v("Veldanix", "SavedTrails onPause");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("Veldanix", "Destroy SavedTrails");
	}
	
	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data) {
		// The result is only logged; the list is refreshed anyway by onResume when this screen
		// returns.
		Log.v("Veldanix", "result to SavedTrails: "+resCode);
	}	
}
