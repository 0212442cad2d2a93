/*
 * Shows one waypoint taken from either the current activity or the shadow activity, selected by an
 * index and a flag passed in the launching intent. The screen holds its name, icon, type, altitude
 * and coordinates, a map centred on it and a grid of its photos. onCreate reads the extras, and
 * each onResume runs init again, which looks up the waypoint by index and refills every view.
 * Deletion goes through a confirmation dialog; RemoveWaypointTask then calls doRemoveWaypoint in
 * the background and posts one of two runnables, which update memory and close the screen.
 */
package com.veldanix.wikilocandroid.waypoints;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.DBRoutes;
import com.veldanix.wikilocandroid.PhotoView;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.TakePhoto;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLAndroidMapFragmentActivity;
import com.veldanix.wikilocandroid.generic.WLPhoto;
import com.veldanix.wikilocandroid.generic.WLWaypoint;
import com.veldanix.wikilocandroid.includes.ExpandableHeightGridView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;

public class WaypointDetails extends WLAndroidMapFragmentActivity {

	/**
	 * Result code given to the caller after a successful deletion.
	 */
	public static final int WAYPOINT_REMOVED = 20002;
	private AsyncTask<Void, Void, Boolean> removeWaypointTask;
	protected static RelativeLayout mapHolder;
	protected WLActivity activ;
	protected WLWaypoint waypoint;
	/**
	 * Only "mi" switches the altitude to feet; any other value shows metres.
	 */
	protected String units = "km";
	/**
	 * Index into the waypoint list of the chosen source; -1 means no waypoint, and init then
	 * leaves waypoint null.
	 */
	int selWptIdx = -1;
	/**
	 * True when the waypoint belongs to the shadow activity; such waypoints never get the
	 * add-photo or remove button.
	 */
	boolean selWptFromShadow = false;
	private ExpandableHeightGridView thumbsWrapper;
	private long authorId;

	/**
	 * Created together with the activity; the removal task posts its result runnables here.
	 */
	final Handler handler = new Handler();
	final Runnable doWaypointRemovedOK = new WaypointRemovedOkRunnable(this);
	final Runnable doWaypointRemovedError = new WaypointRemovedErrorRunnable(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupLayout();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Missing extras keep the defaults (index -1, not from shadow), so init then shows no
			// waypoint.
			if (extras.containsKey("selWptId")) {
				selWptIdx = extras.getInt("selWptId");
			} else {
				Log.e("Veldanix", "Without waypoint Id");
			}
			if (extras.containsKey("selWptFromShadow")) {
				selWptFromShadow = extras.getBoolean("selWptFromShadow");
			} else {
				Log.e("Veldanix", "Without waypoint from shadow");
			}
		}

		units = VeldanixApp.getUnits();
		activ = VeldanixApp.getActiv();
	}

	@Override
	protected void setupLayout() {
		loadLayout(R.layout.activity_waypoint_details);
	}

	@Override
	protected void init() {
		Log.v("Veldanix", getClass().getName() + "init");

		Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/veldanix-font.ttf");
		TextView floatingIcon = (TextView) findViewById(R.id.floating_icon);
		floatingIcon.setTypeface(font);
		floatingIcon.setText("\u2191");
		TextView locationIcon = (TextView) findViewById(R.id.location_icon);
		locationIcon.setTypeface(font);
		locationIcon.setText("\ud83c\udf10");

		// With no index only the icons are set; waypoint stays null, so fillInfo and the
		// thumbnails are skipped and initMap only logs.
		if (selWptIdx < 0) {
			// No waypoint index
			Log.e("Veldanix", "!!!!!! index: " + selWptIdx);
			waypoint = null;
		} else {
			// The index is looked up afresh on every resume, against the list of whichever source
			// the flag selects.
			if (!selWptFromShadow) {
				waypoint = (WLWaypoint) activ.getWaypoints().get(selWptIdx);
			} else {
				waypoint = (WLWaypoint) VeldanixApp.getShadow().getWaypoints().get(selWptIdx);
			}
			Log.v("Veldanix", "wpt: " + waypoint);
			fillInfo();
			thumbsWrapper = (ExpandableHeightGridView) findViewById(R.id.waypoint_images);
			thumbsWrapper.setExpanded(true);
			loadThumbnails();
		}
	}

	/**
	 * Fills the name, pictogram, type label, altitude and coordinates from waypoint, which must
	 * not be null, and records the author id of the source activity.
	 */
	private void fillInfo() {
		if (!selWptFromShadow) {
			setAuthorId(activ.getAuthorId());
		} else {
			setAuthorId(VeldanixApp.getShadow().getAuthorId());
		}
		// name
		TextView name = (TextView) findViewById(R.id.waypoint_name_label);
		name.setText(waypoint.getName());
		// picto
		ImageView picto = (ImageView) findViewById(R.id.waypoint_picto_icon);
		try {
			// The resource name is built from the picto number, so picto 12 looks up drawable
			// picto_12; getIdentifier returns 0 for an unknown name, which falls back to picto_90.
			int pictoId = getResources()
					.getIdentifier("picto_" + waypoint.getPicto(), "drawable", getPackageName());
			if (pictoId == 0) {
				pictoId = getResources()
						.getIdentifier("picto_90", "drawable", getPackageName());
			}
			picto.setImageResource(pictoId);
		} catch (Exception e) {
			picto.setImageResource(
					getResources()
					.getIdentifier("picto_90", "drawable", getPackageName()));
		}

		TextView type = (TextView) findViewById(R.id.waypoint_type_label);
		VeldanixApp app = (VeldanixApp) getApplication();
		// Icon names are loaded from the database on first use, before the type name is looked up.
		if (!app.getPopulatedWaypointIcons()) {
			app.populateWaypointIconsFromDB();
		}
		type.setText(app.getWaypointIconName(waypoint.getPicto()));

		NumberFormat intLength = new DecimalFormat("0");

		// altitude

		TextView alt = (TextView) findViewById(R.id.waypoint_altitude_label);
		// An altitude of 0 is treated as unknown and shown as a dash. With mi, 100 m times
		// 3.2808399 gives 328.08…, which is floored to "328 ft"; otherwise metres are printed with
		// no decimals.
		if (waypoint.getAltitude() != 0) {
			if ("mi".equals(units)) {
				alt.setText(intLength.format(Math.floor(waypoint.getAltitude()
						* 3.2808399))
						+ " " + "ft");
			} else {
				alt.setText(intLength.format(waypoint.getAltitude()) + " m");
			}
		} else {
			alt.setText("-");
		}
		// Six decimals are shown, so a latitude of 41.5 prints as 41.500000, followed by a space
		// and the longitude.
		NumberFormat coordFormat = new DecimalFormat("0.000000");
		TextView coord = (TextView) findViewById(R.id.waypoint_location_label);
		StringBuilder coordSB = new StringBuilder(100);
		coordSB.append(coordFormat.format(waypoint.getLatitude())).append(" ")
		.append(coordFormat.format(waypoint.getLongitude()));
		coord.setText(coordSB.toString());
	}


	@Override
	protected void initMap() {
		// The map is set up only when there is both a waypoint and a map fragment: own location
		// hidden, gestures allowed, superclass setup, then this waypoint is drawn and the view
		// moves to it.
		if (waypoint == null) {
			Log.e("Veldanix", "!!!!!! null waypoint");
		} else {
			if (mMapFragment != null) {
				mMapFragment.showLocation(false);	
				mMapFragment.allowGestures(true);
				super.initMap();
				mMapFragment.loadWaypoint(waypoint);
				mMapFragment.mapAproximate(
						waypoint.getLocation());
			} else {
				Log.e("Veldanix", "MapFragment is null!");
			}
		}
	}

	/**
	 * Stores the waypoint's photos in the photos field before attaching ImageAdapter, which reads
	 * that field, and then decides which action buttons appear. It returns true in every case.
	 */
	public boolean loadThumbnails() {
		Log.v("Veldanix", "loadThumbnails");
		if (!selWptFromShadow) {
			photos = activ.getPhotosOfWaypoint(waypoint);
		} else {
			photos = VeldanixApp.getShadow().getPhotosOfWaypoint(waypoint);
		}
		int numTN = photos.size();

		thumbsWrapper.setAdapter(new ImageAdapter(this, this));
		thumbsWrapper.setOnItemClickListener(new PhotoClickListener(this));
		
		Button btAddPhoto = (Button) findViewById(R.id.waypoint_add_photo_action);
		// Adding photos is offered only for a local activity that has no author or Veldanix id and
		// holds fewer than 6 photos.
		if (!selWptFromShadow && activ.getAuthorId() <= 0 && activ.getVeldanixId() <= 0
				&& numTN + 0 < 6) {
			Log.v("Veldanix", "add photo button");
			// For example, 5 photos still shows the button and a sixth hides it.
			btAddPhoto.setEnabled(true);
			btAddPhoto.setVisibility(View.VISIBLE);
		} else {
			Log.v("Veldanix", "from shadow: " + selWptFromShadow + " - author id: "
					+ activ.getAuthorId() + " - numphotos: " + numTN);
			btAddPhoto.setEnabled(false);
			btAddPhoto.setVisibility(View.GONE);
		}

		Button btRemoveWaypoint = (Button) findViewById(R.id.waypoint_remove_element_action);
		// Removal uses the same local-activity test but also requires that the activity is still
		// recording.
		if (!selWptFromShadow && activ.getAuthorId() <= 0 && activ.getVeldanixId() <= 0
				&& activ.isRecording()) {
			Log.v("Veldanix", "remove waypoint button");
			btRemoveWaypoint.setEnabled(true);
			btRemoveWaypoint.setVisibility(View.VISIBLE);
		} else {
			Log.v("Veldanix", "disabled remove waypoint");
			btRemoveWaypoint.setEnabled(false);
			btRemoveWaypoint.setVisibility(View.GONE);
		}

		return true;
	}

	/**
	 * Opens PhotoView with the tapped position, the waypoint index and the source flag under
	 * request code 14; onActivityResult only logs the outcome.
	 */
	final void showPhoto(int position) {
		Bundle b = new Bundle();
		b.putInt("photoId", position);
		b.putInt("selWptIdx", selWptIdx);
		b.putBoolean("fromShadow", selWptFromShadow);

		Intent intent = new Intent();
		intent.setClass(this, PhotoView.class);
		intent.putExtras(b);
		startActivityForResult(intent, 14);
	}

	/**
	 * Starts TakePhoto under request code 12, passing the waypoint's position in the current
	 * activity's list as found by indexOf, but only when Utils.canTakePhoto allows it.
	 */
	public void takePhoto(View v) {
		if (Utils.canTakePhoto(this, v, waypoint)) {
			Intent intent = new Intent();
			intent.setClass(this, TakePhoto.class);
			intent.putExtra("waypoint_index", activ.getWaypoints().indexOf(waypoint));
			startActivityForResult(intent, 12);
		}
	}

	/**
	 * Because the dialog is not cancelable, one of its two buttons must be pressed; it is not
	 * shown at all if the activity is already finishing.
	 */
	public void confirmDeleteWaypoint(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.dialog_removing_waypoint));
		builder.setMessage(getString(R.string.confirm_remove_waypoint));
		builder.setCancelable(false)
		.setNegativeButton(getString(R.string.permission_denied),
				new CancelRemoveListener(this)
				)
				.setPositiveButton(getString(R.string.permission_accepted),
						new RemoveConfirmListener(this)
						);
		AlertDialog alert = builder.create();
		if(!isFinishing()){
			alert.show();
		}
	}

	protected void removeWaypoint() {
		// Applies the same rule as loadThumbnails: a shadow waypoint, or an activity that has an
		// author or Veldanix id, is refused with an error and the screen closes.
		if (selWptFromShadow || activ.getAuthorId() > 0 || activ.getVeldanixId() > 0) {
			AlertDialog alert = (new AlertDialog.Builder(this))
					.setMessage(
							getString(R.string.error_delete_route))
							.setCancelable(true).create();
			if(!isFinishing()){
				alert.show();
			}
			finish();
		} else {
			// The waiting indicator stays up until one of the posted runnables hides it.
			VeldanixApp.showWaiting(
					this, "", getString(R.string.saving_data_in_database), false);
			// signal to start
			removeWaypointTask = new RemoveWaypointTask(this);
			removeWaypointTask.execute();
		}

	}

	// OTHER LISTENERS AND FUNCTIONS
	// //////////////////////////////////////////////////////////////////////

	@Override
	protected void onResume() {
		super.onResume();
		((VeldanixApp) getApplication()).plusActivity();
		Log.v("Veldanix", "onResume");

		// init runs on every resume, including right after onCreate, so the waypoint, its views
		// and its thumbnails are rebuilt each time the screen returns.
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		((VeldanixApp) getApplication()).minusActivity();
		Log.v("Veldanix", "onPause");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("Veldanix",
				"result of WaypointDetails child (" + requestCode + "): "
						+ resultCode);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("Veldanix", "Destroy TrackDetails");

	}

	@Override
	public void onSaveInstanceState(Bundle b) {
		super.onSaveInstanceState(b);
		// The index and flag survive recreation; onRestoreInstanceState reads them back under the
		// same keys before onResume calls init.
		b.putInt("waypointSelected", selWptIdx);
		b.putBoolean("fromShadow", selWptFromShadow);

	}

	@Override
	public void onRestoreInstanceState(Bundle b) {
		super.onRestoreInstanceState(b);
		selWptIdx = b.getInt("waypointSelected");
		selWptFromShadow = b.getBoolean("fromShadow");
	}
	/**
	 * Photos of the shown waypoint, set by loadThumbnails and read by position in ImageAdapter.
	 */
	List<WLPhoto> photos;

	public long getAuthorId() {
		return authorId;
	}

	public void setAuthorId(long authorId) {
		this.authorId = authorId;
	}

	@Override
	public void back(View v) {
		selWptIdx = -1;
		finish();
	}

	@Override
	public void onBackPressed() {
		back(null);
	}

	/**
	 * Runs on the RemoveWaypointTask worker thread. It deletes from the database each photo of the
	 * current activity that is linked to this waypoint, dropping it from the in-memory list, and
	 * then deletes the waypoint itself. It returns true only if every delete reports a positive
	 * count; with no linked photos, the waypoint delete alone decides.
	 */
	public boolean doRemoveWaypoint() {
		boolean success = false;

		DBRoutes route = new DBRoutes();

		// remove photos
		boolean successPhotos = true;
		List<WLPhoto> photosOfTrail = activ.getPhotos();
		Iterator<WLPhoto> it = photosOfTrail.iterator();
		while (it.hasNext()) {
			WLPhoto p = it.next();
			if (p.getWaypoint() != null && p.getWaypoint().equals(waypoint)) {
				successPhotos = successPhotos && route.deletePhoto(p.getPhotoId(), p.getPhotoNameOrig()) > 0;
				// Removal goes through the iterator because removing from a standard list directly
				// inside this loop throws ConcurrentModificationException.
				it.remove();
			}
		}
		// A single failed photo delete leaves successPhotos false, so the waypoint delete is
		// skipped and the method returns false.
		if (successPhotos) {
			// remove waypoint
			if (route.deleteWaypoint(waypoint.getWaypointId()) > 0) {
				success = true;
			} else {
				success = false;
			}
		}
		// The DBRoutes connection is closed on both outcomes before returning.
		route.close();
		return success;
	}
}
