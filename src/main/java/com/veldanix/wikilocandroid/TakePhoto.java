/*
 * Launches the camera app to write a photo into a new, timestamped file, then records that photo
 * in the database. The photo is linked to the current activity's route and, optionally, to a
 * waypoint chosen by index. The GPS position is taken when the camera is launched and kept in pos
 * until the result arrives. The state saved on recreation keeps the cameraLaunched flag, the
 * position, the waypoint index and the file path, so a recreated instance does not relaunch the
 * camera and can still handle the result. The activity finishes after every outcome; on success,
 * the new photo id is its result code.
 */
package com.veldanix.wikilocandroid;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.generic.WLGpsPosition;
import com.veldanix.wikilocandroid.generic.WLPhoto;
import com.veldanix.wikilocandroid.generic.WLWaypoint;
import com.veldanix.wikilocandroid.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class TakePhoto extends WLAndroidActivity {

	/**
	 * Request code matched in onActivityResult.
	 */
	private static final int CAMERA_PIC_REQUEST = 1337; 

	/**
	 * File that the camera is asked to write. It is created in init2 or restored from saved state,
	 * and onActivityResult checks it.
	 */
	File _photoFile;
	private WLGpsPosition pos;
	private WLWaypoint waypoint = null;
	/**
	 * -1 means the photo has no waypoint; otherwise it is set from the "waypoint_index" extra.
	 */
	private int waypointIndex = -1;
	/**
	 * Set after the first launch and saved in state, so a recreated instance only waits for the
	 * result.
	 */
	private boolean cameraLaunched = false;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Log.v("Veldanix", "Take photo ON CREATE");
		Bundle extras = getIntent().getExtras();
		if(extras!=null) {
			if (extras.containsKey("waypoint_index")) {
				waypointIndex = extras.getInt("waypoint_index");
			}
		}
		
		// The flag is read here from the bundle, because onRestoreInstanceState runs after
		// onCreate, too late to stop a second launch.
		if(icicle!=null) {
			if (icicle.containsKey(OPEN_CAMERA_KEY)) {
				cameraLaunched = icicle.getBoolean(OPEN_CAMERA_KEY);
			}
		}
		Log.v("Veldanix", "cameraLaunched: "+ cameraLaunched);
		if(!cameraLaunched) {
			init2();
			cameraLaunched = true;
		} else {
			Log.e("Veldanix", "Camera previously launched");
		}
	}

	/**
	 * Left empty; the camera work is in init2, which onCreate calls only when the camera has not
	 * been launched.
	 */
	@Override
	protected void init() {
	}

	protected void init2() {
		Log.v("Veldanix", "Take photo init2");
        // An index outside the current activity's waypoints finishes the activity before any file
        // is created or the camera is started.
        if(waypointIndex>=0) {
        	WLActivity activ = VeldanixApp.getActiv();
        	Log.v("Veldanix", "activ: " + activ);
        	Log.v("Veldanix", "activ.getWaypoints(): " + activ.getWaypoints());
        	Log.v("Veldanix", "waypointIndex: " + waypointIndex);
        	try {
        		waypoint = (WLWaypoint)activ.getWaypoints().get(waypointIndex);
        	}catch (IndexOutOfBoundsException e) {
        		Log.e("Veldanix", "Exception: " + e);
        		Utils.logException(e);
        		finish();
        		return;
        	}
		}
		Log.v("Veldanix", "waypoint index: " + waypointIndex);
        
		String state = Environment.getExternalStorageState();
        // Requires mounted, writable external storage; otherwise an alert shows the storage state
        // and the activity finishes.
        if (state.equals(Environment.MEDIA_MOUNTED)  && Environment.getExternalStorageDirectory().canWrite()) {	
		    try {			    	
		    	String path = FileUtils.getExternalPhotosDir();
				File torPath = new File(path);
				if (!torPath.exists()) {
					torPath.mkdirs();
				}

		    	// The name is the capture time, from year down to seconds, followed by _o.jpg;
		    	// Locale.US keeps the digits ASCII.
		    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
		    	torPath = new File(torPath + "/" + sdf.format(new Date())+"_o.jpg");
		    	

		        _photoFile = torPath;

		        // The empty file exists before the camera runs; if creating it fails, the
		        // IOException catch finishes the activity.
		        _photoFile.createNewFile();
				
		        Uri urii = Uri.fromFile(_photoFile);
				Log.v("Veldanix", "file path:" + urii.getPath() + " - absolute: " + urii.isAbsolute() + " - canWrite: " + _photoFile.canWrite());

				// EXTRA_OUTPUT asks the camera app to save the full image to the file's Uri.
				final Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				i.putExtra(MediaStore.EXTRA_OUTPUT,urii);
				i.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				Log.v("Veldanix", "Camera pic request.");
				startActivityForResult(i, CAMERA_PIC_REQUEST);

				((VeldanixApp)getApplication()).plusActivity();
				
				// The position is taken when the camera is launched, not when the photo returns;
				// with no known location, latitude, longitude and altitude are 0.
				Location lastPosition = ((VeldanixApp)getApplication()).getLocation();
				pos = new WLGpsPosition();
				if (lastPosition != null) {
					pos.setLatitude(lastPosition.getLatitude());
					pos.setLongitude(lastPosition.getLongitude());
					pos.setAltitude(lastPosition.getAltitude());
				}
				else {
					pos = new WLGpsPosition();
					pos.setLatitude(0);
					pos.setLongitude(0);
					pos.setAltitude(0);
				}
		    	
		    } catch (IOException E) {
		        Log.e("Veldanix", "Could not create file.", E); 
				E.printStackTrace();
				finish();
		    }
		    catch (ActivityNotFoundException e) {
		    	Log.e("Veldanix", "Could not open camera.", e); 
		    	e.printStackTrace();
				Utils.showToast(this, getString(R.string.err_camera));
				finish();
		    }
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(this)
			.setMessage(getString(R.string.err_no_sdcard) + state)
			.setCancelable(true)
			.create();
			if (isFinishing() == false)
				alertDialog.show();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Log.i("Veldanix", "Camera onActivityResult: " + resultCode + " - req: " + requestCode);
    	((VeldanixApp)getApplication()).minusActivity();

    	// Success needs RESULT_OK, an existing file and a non-zero length; the photo id becomes
    	// the result code, so id 42 gives setResult(42).
    	if( requestCode == CAMERA_PIC_REQUEST && resultCode == RESULT_OK) {
			Log.i("Veldanix", "CameraResult: OK");
			try{
				Log.v("Veldanix", "loading photo: " + _photoFile.getAbsolutePath());
			    if (_photoFile.exists() && _photoFile.length() > 0) {
					long photoId = savePhotoInDb();
					setResult((int)photoId);
				}
			    else {
					Log.e("Veldanix", "Photo not found!");
			    	Toast.makeText(getApplicationContext(),getString(R.string.err_camera) + " (photo not found)", Toast.LENGTH_SHORT).show();
					setResult(RESULT_CANCELED);
			    }
			}
			catch (Exception e) {
				Log.e("Veldanix", "Error checking photo.");
				Utils.logStacktrace(e);
				
		    	Toast.makeText(getApplicationContext(),getString(R.string.err_camera) + " (error checking photo)", Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED);
			}
		}
		else {
			Log.i("Veldanix", "CameraResult: ERROR");
			Log.e("Veldanix", "Photo result not ok.");
			// No toast when the user simply cancelled the camera.
			if(resultCode!=RESULT_CANCELED)
				Toast.makeText(getApplicationContext(),getString(R.string.err_camera) + " (photo result fail)", Toast.LENGTH_SHORT).show();
			// Deletes the file created in init2, so a failed capture leaves no empty file behind.
			if(requestCode == CAMERA_PIC_REQUEST) {
				if(_photoFile.exists())
					_photoFile.delete();
			}
			setResult(RESULT_CANCELED);
		}
    	Log.v("Veldanix", "Finishing taking photo");
    	finish();
	}
	
    /**
     * Makes up to 5 createPhoto calls (the first, plus retries for i = 1 to 4) while the id is 0
     * or less. On success, the photo is added to the current activity in memory; on failure, a
     * toast is shown. The return value is read from the WLPhoto object.
     */
    protected long savePhotoInDb() {
    	long photoId = 0;
    	Log.v("Veldanix", "Save photo with position: " + pos.toString());

    	WLPhoto photo = new WLPhoto();
		photo.setLatitude(pos.getLatitude());
		photo.setLongitude(pos.getLongitude());
		photo.setAltitude(pos.getAltitude());
		photo.setPhotoNameOrig(_photoFile.getName());

		// 0 is stored when the photo has no waypoint.
		long waypointId = 0;
		if (waypoint != null) {
			photo.setWaypoint(waypoint);
			waypointId = waypoint.getWaypointId();
		}
		
    	Log.v("Veldanix", "waypoint id: " + waypointId);

    	WLActivity activ = VeldanixApp.getActiv();
		DBRoutes db = new DBRoutes();
		photoId = db.createPhoto(activ.getBdRouteID(), waypointId, pos, 0, _photoFile.getName());
		for (int i=1; photoId<=0 && i<5; i++) {
			Log.v("Veldanix", "no pohotoId on attempt " + i);
			photoId = db.createPhoto(activ.getBdRouteID(), waypointId, pos, 0, _photoFile.getName());
			try { Thread.sleep(new Random().nextInt(700) + 100); } catch (Throwable th) {} // wait from 100ms to 799ms
		}
		// Closed only after every attempt.
		db.close();

		if (photoId > 0) {
			photo.setPhotoId(photoId);
			activ.addPhoto(photo);
		}
		else {
			Toast.makeText(getApplicationContext(),getString(R.string.err_camera), Toast.LENGTH_SHORT).show();
		}

		return photo.getPhotoId();
    }

    
    protected ProgressDialog HUD;    
    
	/**
	 * @return the waypoint
	 */
	public WLWaypoint getWaypoint() {
		return waypoint;
	}

	/**
	 * @param waypoint the waypoint to set
	 */
	public void setWaypoint(WLWaypoint waypoint) {
		this.waypoint = waypoint;
	}
	
	/**
	 * plusActivity here and minusActivity in onPause keep VeldanixApp's counter paired; init2 and
	 * onActivityResult make a second pair around the camera launch.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		((VeldanixApp)getApplication()).plusActivity();
		Log.v("Veldanix", "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		((VeldanixApp)getApplication()).minusActivity();
		Log.v("Veldanix", "onPause");
	}
	
	private static final String OPEN_CAMERA_KEY = "camera_launched";
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.v("Veldanix",getClass().getName() + " onSaveInstanceState");
		super.onSaveInstanceState(outState);
		// Saves the launch flag so that onCreate skips init2 after recreation.
		outState.putBoolean(OPEN_CAMERA_KEY, cameraLaunched);
		if(pos!=null) {
			outState.putDouble("posLat",pos.getLatitude());
			outState.putDouble("posLon",pos.getLongitude());
			outState.putDouble("posAlt",pos.getAltitude());
		}
		if(waypoint!=null) {
			// The waypoint is stored by its current index under "wpt_idx" and looked up again on
			// restore.
			int index = VeldanixApp.getActiv().getWaypoints().indexOf(waypoint);
			if(index>=0) {
				outState.putInt("wpt_idx", index);
			}	
		}
		// The path is saved so that a restored instance checks the same file in onActivityResult.
		outState.putString("photoFile_absolute_url", _photoFile.getAbsolutePath()); // foto
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.v("Veldanix",getClass().getName() + " onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState.containsKey(OPEN_CAMERA_KEY)) {
			cameraLaunched = savedInstanceState.getBoolean(OPEN_CAMERA_KEY);
		}
		// pos is rebuilt from the saved coordinates; any missing key leaves that field at
		// WLGpsPosition's default.
		pos = new WLGpsPosition();
		if(savedInstanceState.containsKey("posLat")) {
			pos.setLatitude(savedInstanceState.getDouble("posLat"));
		}
		if(savedInstanceState.containsKey("posLon")) {
			pos.setLongitude(savedInstanceState.getDouble("posLon"));
		}
		if(savedInstanceState.containsKey("posAlt")) {
			pos.setAltitude(savedInstanceState.getDouble("posAlt"));
		}
		if(savedInstanceState.containsKey("wpt_idx")) {
    		int index = savedInstanceState.getInt("wpt_idx");
    		if(index>=0) {
    			// The waypoint is resolved against the current activity's waypoint list at restore
    			// time.
    			waypoint = (WLWaypoint) VeldanixApp.getActiv().getWaypoints().get(index);
    		}	
		}
		if (savedInstanceState.containsKey("photoFile_absolute_url")) {
			_photoFile = new File(savedInstanceState.getString("photoFile_absolute_url"));
		}
		
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.v("Veldanix","TakePhoto ConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		
		
	}
	
	@Override
	public void onDestroy() {
		Log.v("Veldanix", "TakePhoto onDestroy");
		super.onDestroy();
	}
}
