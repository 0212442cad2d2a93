/*
 * Lets the user name a new waypoint and store it both in the database and in the app's active
 * WLActivity. onCreate takes the position from the app's current location, falling back to its
 * last known location, and reads an optional icon from the intent extras. On every resume, init
 * warns when no position was found and shows the chosen icon. The save button inserts the row
 * through DBRoutes, adds the in-memory copy only after a successful insert, and finishes with
 * RESULT_WAYPOINT_SAVED. Failed saves and user discards finish with RESULT_WAYPOINT_DISCARTED. The
 * icon and position survive recreation through the instance-state bundle.
 */
package com.veldanix.wikilocandroid.waypoints;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanix.wikilocandroid.DBRoutes;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.generic.WLGpsPosition;
import com.veldanix.wikilocandroid.generic.WLWaypoint;

public class NewWaypoint extends WLAndroidActivity {
	
	/**
	 * Result codes passed to setResult when this activity finishes: saved after a successful
	 * insert, discarded on every other exit path set here.
	 */
	public static final int RESULT_WAYPOINT_SAVED = 22001;
	public static final int RESULT_WAYPOINT_DISCARTED = 22002;

    /**
     * Route the waypoint is attached to: its getBdRouteID gives the database row, and addWaypoint
     * receives the in-memory copy. It is read from VeldanixApp when the activity is created.
     */
    protected WLActivity activ;
    
    /**
     * Zero means no icon was chosen. Only a positive intent extra or a restored bundle value
     * replaces it.
     */
    private int wptIcon = 0;

    /**
     * Stays null when neither location source had a fix. init checks for this case and offers only
     * a way out.
     */
    private WLGpsPosition wptPosition = null; 
    
    private String wptName;

    TextView txtNameWaypoint;	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setupLayout();
        
        // Use the current location as the position of the new waypoint
        VeldanixApp veldanixApp = (VeldanixApp) getApplication();
        veldanixApp.locationKnown();
        Location lastKnownLocation = veldanixApp.getLocation();
        if(lastKnownLocation != null){
	        WLGpsPosition position = new WLGpsPosition();
	        position.setLongitude(lastKnownLocation.getLongitude());
	        position.setLatitude(lastKnownLocation.getLatitude());
	        position.setAltitude(lastKnownLocation.getAltitude());
	        setWptPosition(position);
        }
        else {
	        // Use the last known point as fallback
	        lastKnownLocation = veldanixApp.getLastKnownLocation();
	        if(lastKnownLocation != null){
		        WLGpsPosition position = new WLGpsPosition();
		        position.setLongitude(lastKnownLocation.getLongitude());
		        position.setLatitude(lastKnownLocation.getLatitude());
		        position.setAltitude(lastKnownLocation.getAltitude());
		        setWptPosition(position);
	        }
        }
                
        //Recording notification no longer needed:
        ((VeldanixApp) getApplication()).cancelRecordingNotification();
                
        // Get the extras data passed by the intent to this activity
        Bundle e = getIntent().getExtras();
        if (e != null) {
        	// Waypoint icon passed by intent
        	int selectedWaypointIcon = e.getInt("selWptIcon");
        	// getInt returns 0 when the key is absent, so a missing or non-positive extra keeps
        	// the default icon.
        	if(selectedWaypointIcon > 0){
        		setWptIcon(selectedWaypointIcon);
        	}
        }
                
        activ = VeldanixApp.getActiv();
    }

    @Override
    protected void setupLayout(){
    	loadLayout(R.layout.new_waypoint_activity);
    }    
	
    /**
     * Called from onResume, which runs after onRestoreInstanceState, so a restored position is
     * already set when the null check runs and the icon is redrawn each time the activity returns.
     */
    @Override
    protected void init() {
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.name_waypoint_button));    
        // Without a position the waypoint can't be saved: tell the user and leave
        if(getWptPosition() == null){
            // The dialog's OK button ends the activity as discarded, since a waypoint cannot be
            // saved without coordinates.
            AlertDialog waypointNoPositionAlert = new AlertDialog.Builder(this).create();
             waypointNoPositionAlert.setTitle("");
             waypointNoPositionAlert.setMessage(getString(R.string.wptPositionNullPopupMsg));
             waypointNoPositionAlert.setCancelable(true);
             waypointNoPositionAlert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.WLBtnOK), new DialogInterface.OnClickListener() {
             	public void onClick(final DialogInterface dialog, final int buttonId) {
             		Log.v("Veldanix","OK");
             		dialog.cancel();
             		setResult(RESULT_WAYPOINT_DISCARTED);
             		NewWaypoint.this.finish();
     	        }
              });
             // Showing a dialog for an activity that is already finishing would attach a window to
             // a closing activity, so it is skipped.
             if (!isFinishing()) {
            	 waypointNoPositionAlert.show();
             }
        }
        ImageView selectedPicto = (ImageView) findViewById(R.id.selected_waypoint_picto);
        // The drawable is looked up by name, so icon 5 resolves the resource "picto_5" in this
        // package.
        selectedPicto.setImageResource(getResources().getIdentifier("picto_"+this.getWptIcon(), "drawable", getPackageName()));
        txtNameWaypoint = (EditText) findViewById(R.id.txtNameWaypoint);
    }

    public void saveWaypointButtonPressed(View target){
    	wptName = txtNameWaypoint.getText().toString();
    	// Trimming makes a name of only spaces count as empty. The user gets an alert and stays on
    	// the screen to retry.
    	if("".equals(wptName.trim())){
            AlertDialog waypointNoNameAlert = new AlertDialog.Builder(this).create();
            waypointNoNameAlert.setMessage(getString(R.string.noNameAlert));
            waypointNoNameAlert.setCancelable(true);
            waypointNoNameAlert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.WLBtnOK), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int buttonId) {
                    Log.v("Veldanix", "cancel");
                	dialog.cancel();
                }
            });
            if (!isFinishing()) {
            	waypointNoNameAlert.show();
            }
    	} else {
    		// Insert the new waypoint in BD and then in memory
    		DBRoutes mDbHelper = new DBRoutes();
    		// The in-memory waypoint is added only after a successful insert (id > 0), so a failed
    		// insert leaves activ unchanged. Both copies use veldanix id 0.
    		long waypointId = mDbHelper.createWaypoint(activ.getBdRouteID(), getWptIcon(), wptName, wptPosition, 0L);
    		// The helper is closed right after the single insert; a new DBRoutes is created for
    		// each save.
    		mDbHelper.close();
    		if(waypointId > 0){
    			WLWaypoint wlWaypoint = new WLWaypoint();
    			wlWaypoint.setWaypointId(waypointId);
    			wlWaypoint.setPicto(wptIcon);
    			wlWaypoint.setName(wptName);
    			wlWaypoint.setLongitude(wptPosition.getLongitude());
    			wlWaypoint.setLatitude(wptPosition.getLatitude());
    			wlWaypoint.setAltitude(wptPosition.getAltitude());
    			wlWaypoint.setVeldanixId(0L);
    			// The waypoint is added to the shared route only after the database write
    			// succeeded, so memory never holds a waypoint without a row.
    			activ.addWaypoint(wlWaypoint);
    			Log.v("Veldanix", "New waypoint saved: "+wlWaypoint.toString());
    			setResult(RESULT_WAYPOINT_SAVED);
    			NewWaypoint.this.finish();
    		}
    		else {
    	    	// Saving failed: tell the user and discard the waypoint
    	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	        builder.setTitle(getString(R.string.error));
    	        builder.setMessage(getString(R.string.waypointSaveErrorMessage));
    	        // Not cancellable, so the only way out is OK, which discards the waypoint and
    	        // closes the screen rather than letting the user retry.
    	        builder.setCancelable(false).setNegativeButton(getString(R.string.WLBtnOK),
    	        		new DialogInterface.OnClickListener() {
    	        			public void onClick(DialogInterface dialog, int id) {
    	        				setResult(RESULT_WAYPOINT_DISCARTED);
    	        				NewWaypoint.this.finish();
    	        			}
    	            });
    	        AlertDialog alert = builder.create();
    	        if (!isFinishing()) {
    	        	alert.show();
    	        }
    		}
    	}
    }

	
	/**
	 * Asks for confirmation: "no" just closes the dialog and keeps editing, while the discard
	 * button finishes with the discarded result.
	 */
	public void discardWaypointButtonPressed(View target){
        // Show dialog asking the user to discard the waypoint or just dismiss the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.discard_waypoint_title));
        builder.setMessage(getString(R.string.discard_waypoint_message));
        builder.setCancelable(false).setNegativeButton(getString(R.string.no),
        		new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int id) {
        				Log.v("Veldanix", "cancel");
        				dialog.cancel();
        			}
                })
        .setPositiveButton(getString(R.string.discard_waypoint), new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		Log.v("Veldanix", "Discard waypoint");
        		setResult(RESULT_WAYPOINT_DISCARTED);
        		NewWaypoint.this.finish();
	            }
	        });



        AlertDialog alert = builder.create();
        if (!isFinishing()) {
        	alert.show();
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		((VeldanixApp) getApplication()).plusActivity();
		Log.v("Veldanix", "onResume");
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		((VeldanixApp) getApplication()).minusActivity();
		Log.v("Veldanix", "onPause");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("Veldanix", "Destroy TrackSave");
	}	
	
	
	public int getWptIcon() {
		return wptIcon;
	}

	public void setWptIcon(int wptIcon) {
		this.wptIcon = wptIcon;
	}

	
	public WLGpsPosition getWptPosition() {
		return wptPosition;
	}

	public void setWptPosition(WLGpsPosition wptPosition) {
		this.wptPosition = wptPosition;
	}

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    	super.onSaveInstanceState(savedInstanceState);
    	// Uses the same key as the intent extra, so the icon is stored under one name in both
    	// places.
    	savedInstanceState.putInt("selWptIcon", getWptIcon());
    	// The three coordinates are written only together and only when a position exists. Restore
    	// treats the presence of "longitude" as proof that latitude and altitude are there too.
    	if(this.getWptPosition() != null){
    		savedInstanceState.putDouble("longitude", this.getWptPosition().getLongitude());
    		savedInstanceState.putDouble("latitude", this.getWptPosition().getLatitude());
    		savedInstanceState.putDouble("altitude", this.getWptPosition().getAltitude());
    	}
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState){
    	super.onRestoreInstanceState(savedInstanceState);
    	// A bundle without the key yields 0, which again means no icon.
    	this.setWptIcon(savedInstanceState.getInt("selWptIcon"));
    	if(savedInstanceState.containsKey("longitude")){
	    	WLGpsPosition position = new WLGpsPosition();
	        position.setLongitude(savedInstanceState.getDouble("longitude"));
	        position.setLatitude(savedInstanceState.getDouble("latitude"));
	        position.setAltitude(savedInstanceState.getDouble("altitude"));
	    	this.setWptPosition(position);
    	}
    }	
}
