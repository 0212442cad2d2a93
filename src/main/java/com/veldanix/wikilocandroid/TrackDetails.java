/*
 * Shows the trail held in VeldanixApp.getActiv() (header, upload state or author, stats,
 * description, photo thumbnails, channel header, elevation graph and map preview) and offers
 * actions on it. Each onResume reloads the shared activ and calls init. init fills the views,
 * picks the buttons from bdRouteID (zero or more means saved on the device), and schedules a
 * one-shot InitTask whose doInit runs init2 to set up the elevation plot. Downloading goes
 * saveTrail, then reviewSent, then doSaveTrailTask, then doTrailSavedOK or doTrailSavedError, then
 * actionAfterTrailSaved. The flags saveAndFollow and downloadMaps carry the user's choice across
 * that chain. Other actions start child screens, whose result codes onActivityResult handles.
 */
package com.veldanix.wikilocandroid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLAndroidMapFragmentActivity;
import com.veldanix.wikilocandroid.generic.WLApi;
import com.veldanix.wikilocandroid.generic.WLChannel;
import com.veldanix.wikilocandroid.generic.WLGpsPosition;
import com.veldanix.wikilocandroid.generic.WLPhoto;
import com.veldanix.wikilocandroid.generic.WLShadow;
import com.veldanix.wikilocandroid.generic.WLVideo;
import com.veldanix.wikilocandroid.includes.AutoResizeTextView;
import com.veldanix.wikilocandroid.maps.OffLineMapsDownloadManagerActivity;
import com.veldanix.wikilocandroid.navigate.NavigateResults;
import com.veldanix.wikilocandroid.navigate.StoreOnline;
import com.veldanix.wikilocandroid.utils.CheckHeaderTask;
import com.veldanix.wikilocandroid.utils.FileUtils;
import com.veldanix.wikilocandroid.utils.GpxUtils;
import com.veldanix.wikilocandroid.utils.ImageLoaderUtils;
import com.veldanix.wikilocandroid.utils.KmlUtils;
import com.veldanix.wikilocandroid.utils.Slugify;

import java.io.File;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackDetails extends WLAndroidMapFragmentActivity {

	/**
	 * The trail shown; it is reassigned from VeldanixApp.getActiv() in onCreate, onResume and
	 * after some child results, so every method works on the shared object.
	 */
	protected WLActivity activ;

	/**
	 * Unit key passed to getStats, the elevation plot and the GPX/KML builders; the "km" default
	 * is replaced in onCreate by VeldanixApp.getUnits().
	 */
	protected String units = "km";
	/**
	 * Text view drawn with the custom font as an icon; for local trails it shows the upload-state
	 * glyph in green, yellow or red, and it is hidden for other authors' trails.
	 */
	protected TextView imgLocalTrail;
	protected boolean isRouteDisplayed = false;
	/**
	 * Delay in milliseconds before waitForGraphElevationTask first runs from init2 and between its
	 * retries while the plot has no size.
	 */
	protected int TIME_TO_WAIT_LOADING_IN_MS = 250;
	/**
	 * Set by the download-and-follow button so that actionAfterTrailSaved follows the trail once
	 * it is saved.
	 */
	boolean saveAndFollow = false;
	/**
	 * Set by downloadWithMap; reviewSent then passes it to the store, and actionAfterTrailSaved
	 * opens the offline maps manager. openMapsDownloadManager clears it only when it actually
	 * opens that manager.
	 */
	private boolean downloadMaps = false;

	/**
	 * Bonus download count read from the last reviewSent response; reset to 0 at the start of each
	 * call.
	 */
	private long bonusSpas = 0;
	/**
	 * Taken from the launching intent; when true, init shows the "see trails" area of the channel
	 * header.
	 */
	private boolean enableViewChannelButton = false;
	/**
	 * Display density, set in onCreate before onResume calls init; fillInfo uses it to turn 12dp
	 * into pixels.
	 */
	private float scale;

	/**
	 * Result returned to the caller when a downloaded trail is neither followed nor used for map
	 * downloads.
	 */
	public static final int RESULT_TRAIL_DOWNLOADED_FROM_VELDANIX = 5001;
	/**
	 * Used both as the request code for NewTrack in actionFollow and as the result code that
	 * onActivityResult checks.
	 */
	public static final int RESULT_FOLLOWED_TRAIL = 5002;
	protected static RelativeLayout mapHolder;
	protected RelativeLayout viwHeaderChannel;

	protected ElevationPlot elevPlot;
	protected WLApi wlApi;

	/**
	 * Created lazily in init and reused; each init schedules one more InitTask on it, and
	 * onDestroy cancels it and sets it to null.
	 */
	protected Timer timerInit = null;

	/**
	 * Posted by InitTask through handler, so init2 runs on the thread that created handler rather
	 * than on the timer thread.
	 */
	final Runnable doInit = new Runnable() {
		public void run() {
			init2();
		}
	};
	/**
	 * Created with the activity, so posts to it run on the thread that built this screen; doInit
	 * and the save results go through it.
	 */
	final Handler handler = new Handler();

	private AsyncTask<Void, Void, Boolean> saveTrailTask;
	/**
	 * Maps each shown photo to its thumbnail view; loadThumbnails rebuilds it on every call.
	 */
	private HashMap<WLPhoto, ImageView> thumbnails;

	/**
	 * Optional message from the API's "message" object, read in reviewSent; a non-null description
	 * makes doTrailSavedOK show a dialog before continuing.
	 */
	String downloadMsgTitle;
    String downloadMsgDesc;

	/**
	 * Runs after doSaveTrailTask succeeds. It hides the waiting dialog opened in reviewSent, then
	 * either continues at once or defers actionAfterTrailSaved to the dialog's OK button.
	 */
	final Runnable doTrailSavedOK = new Runnable() {
		public void run() {
			Utils.showToast(TrackDetails.this, getString(R.string.TRAIL_SAVED));
			wlApi.hideWaiting();
			if(downloadMsgDesc == null) {
				actionAfterTrailSaved();
			} else {
				AlertDialog alertDialog = new AlertDialog.Builder(TrackDetails.this).create();
				alertDialog.setTitle(downloadMsgTitle);
				alertDialog.setMessage(downloadMsgDesc);
				alertDialog.setCancelable(true);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.Ok), new DialogInterface.OnClickListener() {public void onClick(final DialogInterface dialog, final int which) {
					Log.v("Veldanix", "Message after download readed");
					actionAfterTrailSaved();
				}}) ;
				// If the screen is already finishing, no dialog is shown, so actionAfterTrailSaved
				// is not reached on this path.
				if (!isFinishing()){
					alertDialog.show();
				}
			}
		}
	};

	/**
	 * Runs when doSaveTrailTask reports false; it hides the waiting dialog and closes the screen.
	 */
	final Runnable doTrailSavedError = new Runnable() {
		public void run() {
			Log.v("Veldanix", "Error saving trail");
			Utils.showToast(TrackDetails.this, "There was an error when saving trail");
			wlApi.hideWaiting();
			finish();
		}
	};

	Handler graphElevationHandler = new Handler();
	/**
	 * Redraws the plot once layout has given it a nonzero width and height, and otherwise reposts
	 * itself every TIME_TO_WAIT_LOADING_IN_MS; onPause and onDestroy remove it, which ends the
	 * loop.
	 */
	Runnable waitForGraphElevationTask = new Runnable() {
		@Override
		public void run() {
			Log.v("Veldanix", "Elevplot dimensions: [" + elevPlot.getWidth() + " - " + elevPlot.getHeight() + "]");
			if ((elevPlot.getWidth() > 0) && (elevPlot.getHeight() > 0)) {
				elevPlot.redraw();
			} else {
				Log.v("Veldanix", "Waiting for gtaph elevation");
				graphElevationHandler.postDelayed(this, TIME_TO_WAIT_LOADING_IN_MS);
			}
		}
	};

	/**
	 * activ must be read from VeldanixApp before continueTrack, which uses it; scale is set
	 * afterwards but before onResume runs init.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// load the screen
		setupLayout();

		// getting shared app objects
		units = VeldanixApp.getUnits();
		activ = VeldanixApp.getActiv();

		Bundle extras = getIntent().getExtras();
		boolean continueLastTrail = false;
		if (extras != null) {
			continueLastTrail = extras.getBoolean("continueLastTrail");

			if(extras.containsKey("enableViewChannelButton") && extras.getBoolean("enableViewChannelButton")) {
				enableViewChannelButton = true;
			}
		}
		// Resumes only on first creation, so a recreated activity with saved state does not resume
		// the trail a second time.
		if (continueLastTrail && savedInstanceState == null) {
			continueTrack(null);
		}

		// initialize some variables
		scale = getResources().getDisplayMetrics().density;

		// The id is logged only when positive.
		if(activ.getVeldanixId()>0) {
			Utils.log(Log.DEBUG, "Veldanix", "Track details wl id: " + activ.getVeldanixId());
		}


	}

	@Override
	protected void setupLayout() {
		loadLayout(R.layout.trackdetails);
	}


	/**
	 * Runs on every onResume, so views, listeners and thumbnails are refreshed each time the
	 * screen returns to the front.
	 */
	@Override
	protected void init() {
		Log.v("Veldanix", "TrackDetails init");

		// The font supplies the glyphs used by the icon-like text views here and in
		// loadThumbnails.
		Typeface myFont = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "fonts/veldanix-font.ttf");
		TextView txt = (TextView) findViewById(R.id.playImg);
		txt.setTypeface(myFont);

		txt = (TextView) findViewById(R.id.timeImg);
		txt.setTypeface(myFont);
		txt.setText("\ud83d\udd53");

		imgLocalTrail = (TextView) findViewById(R.id.txtLocalTrail);
		imgLocalTrail.setTypeface(myFont);


		RelativeLayout lytHeaderChannel = (RelativeLayout) findViewById(R.id.lytHeaderChannel);

		// A channel trail needs VeldanixApp.getLastChannel() to be non-null, since its name,
		// description and logo are read without a check.
		if(activ.getChannelId() > 0) {
			viwHeaderChannel = (RelativeLayout) findViewById(R.id.viwHeaderChannel);
			Log.v("Veldanix", "viwHeaderChannel: " + viwHeaderChannel);

			WLChannel channel = VeldanixApp.getLastChannel();

			lytHeaderChannel.setVisibility(View.VISIBLE);

			ChannelHeadController controller = new ChannelHeadController(this);
			controller.setViwHeaderChannel(viwHeaderChannel);
			controller.setChannelLogo((ImageView) viwHeaderChannel.findViewById(R.id.channelLogo));
			controller.setChannelName((TextView) viwHeaderChannel.findViewById(R.id.channelName));
			controller.getChannelName().setText(channel.getName());
			controller.setChannelDescr((TextView) viwHeaderChannel.findViewById(R.id.channelDesc));
			controller.getChannelDescr().setText(channel.getDesc());
			controller.loadLogoUrl(channel.getLogoUrl(), activ.getChannelId());
			
			if(enableViewChannelButton) {
				RelativeLayout lytSeeTrails = (RelativeLayout) viwHeaderChannel.findViewById(R.id.lytSeeTrails);
				if(lytSeeTrails!=null) {
					lytSeeTrails.setVisibility(View.VISIBLE);
				}
			}
		} else {
			lytHeaderChannel.setVisibility(View.GONE);
		}

		// Only the Timer object is reused; each resume schedules a new InitTask on it.
		if(timerInit == null) {
			timerInit = new Timer();
		}
		// init2 runs about one second later, via InitTask posting doInit to handler.
		timerInit.schedule(new InitTask(this, this), 1000);

		// elevPlot is assigned after the task is scheduled; the 1000 ms delay leaves init finished
		// before init2 dereferences it.
		elevPlot = (ElevationPlot) findViewById(R.id.elevationGraph);

		updateButtonsState();

		fillInfo();

		loadThumbnails();

	}

	/**
	 * Configures the plot from activ and units and draws it at once. It then starts the polling
	 * loop, which draws it again once layout has given it a size.
	 */
	final void init2() {
		Log.v("Veldanix", "TrackDetails init2");

		elevPlot.setActivity(activ);
		elevPlot.setShowCurrentElev(false);
		elevPlot.setUnits(units);
		elevPlot.redraw();
		elevPlot.updateLabels();

		graphElevationHandler.postDelayed(waitForGraphElevationTask, TIME_TO_WAIT_LOADING_IN_MS);
	}


	/**
	 * Fills the header, author or upload state, stats and description from activ; called from init
	 * on each resume.
	 */
	private void fillInfo() {
		AutoResizeTextView textView = (AutoResizeTextView) findViewById(R.id.trackName);
		// Example: at density 2.0, 12 * 2.0 = 24 px minimum text size.
		textView.setMinTextSize((int) Math.floor(12f * scale));
		textView.setText(activ.getName());
		Log.v("Veldanix", "trail name: " + activ.getName());
		ImageView imgActivity = (ImageView) findViewById(R.id.activityImg);
		try {
			// The fallback uses picto_0 if the activity-specific drawable is missing, or if
			// looking it up or setting it throws.
			int idDrawable = getResources().getIdentifier("picto_" + activ.getActivityId(), "drawable", getPackageName());
			if (idDrawable == 0) {
				idDrawable = getResources().getIdentifier("picto_0", "drawable", getPackageName());
			}
			imgActivity.setImageResource(idDrawable);
		} catch (Exception e) {
			int idDrawable = getResources().getIdentifier("picto_0", "drawable", getPackageName());
			imgActivity.setImageResource(idDrawable);
		}
		TextView textView2 = (TextView) findViewById(R.id.activityName);
		textView2.setText(activ.getActivityName());

		TextView txtDifficulty = (TextView) findViewById(R.id.txtDifficulty);
		ImageView imgAuthor = (ImageView) findViewById(R.id.authorAvatar);
		TextView txtAuthor = (TextView) findViewById(R.id.txtAuthor);

		// An author id of 0 marks a trail recorded on this device. The icon and text then show one
		// of three upload states: uploaded, has a Veldanix id but upload pending, or never
		// uploaded.
		if (activ.getAuthorId()==0) {
			// local trail
			imgLocalTrail.setVisibility(View.VISIBLE);
			txtDifficulty.setVisibility(View.VISIBLE);
			imgAuthor.setVisibility(View.GONE);
			txtAuthor.setVisibility(View.GONE);
			if (activ.getVeldanixId()>0) {
				// uploaded
				if(activ.uploadedToVeldanix()) {
					imgLocalTrail.setTextColor(Color.rgb(86, 143, 86));
					imgLocalTrail.setText("\u2714");
					txtDifficulty.setText(getString(R.string.IMPORT_UPLOADEDTOWL));
				} else {
					imgLocalTrail.setTextColor(Color.rgb(175, 175, 84));
					imgLocalTrail.setText("\u26a0");
					txtDifficulty.setText(getString(R.string.IMPORT_UPLOADEDTOWL_PENDING));
				}
			} else {
				imgLocalTrail.setTextColor(Color.rgb(175, 84, 84));
				imgLocalTrail.setText("!");
				txtDifficulty.setText(getString(R.string.IMPORT_NOTUPLOADEDTOWL_PENDING));
			}
		} else {
			// someone else trail
			imgLocalTrail.setVisibility(View.GONE);
			txtDifficulty.setVisibility(View.GONE);
			imgAuthor.setVisibility(View.VISIBLE);
			txtAuthor.setVisibility(View.VISIBLE);
			// loads the author avatar
			String urlAvatar =  WLPhoto.urlOfUserAvatar(activ.getAuthorId());
			Log.v("Veldanix", "urlAvatar: " + urlAvatar);
			imgAuthor.setBackgroundResource(R.drawable.photo_shadow);
			// The last argument is whether the trail has a positive local route id.
			ImageLoaderUtils.loadImage(urlAvatar, imgAuthor, activ.getBdRouteID() > 0);
			txtAuthor.setText(String.format(getString(R.string.BROWSE_BY), activ.getAuthorName()));
		}

		HashMap<String, String> stats;
		// getStats returns display strings; the keys read below are distance, time, accumUp,
		// accumDwn, avgSpeed, pace and movingTime.
		stats = activ.getStats(units, true, true);

		Log.v("Veldanix", "coords: " + activ.getCoords());
		TextView txtNumCoords = (TextView) findViewById(R.id.txtPositionNum);
		txtNumCoords.setText("" + activ.getCoords());

		TextView txtDist = (TextView) findViewById(R.id.distance);
		txtDist.setText(stats.get("distance"));

		Log.v("Veldanix", "time: " + stats.get("time"));
		TextView txtTime = (TextView) findViewById(R.id.time);
		// With zero recorded seconds, "-" is shown instead of the formatted time; moving time
		// below follows the same rule.
		if(activ.getSecs()>0) {
			txtTime.setText(stats.get("time"));
		} else {
			txtTime.setText("-");
		}

		TextView txtUp = (TextView) findViewById(R.id.up);
		txtUp.setText(stats.get("accumUp"));
		TextView txtDwn = (TextView) findViewById(R.id.down);
		txtDwn.setText(stats.get("accumDwn"));
		TextView txtAvgSpeed = (TextView) findViewById(R.id.avgSpeed);
		txtAvgSpeed.setText(stats.get("avgSpeed"));
		TextView txtPace = (TextView) findViewById(R.id.pace);
		txtPace.setText(stats.get("pace"));

		TextView txtMovingTime = (TextView) findViewById(R.id.movingTime);
		if(activ.getSecsMovement()>0) {
			txtMovingTime.setText(stats.get("movingTime"));
		} else {
			txtMovingTime.setText("-");
		}

		// description

		// is there description?
		if (activ.getDescription() != null) {
			TextView txtDetails = (TextView) findViewById(R.id.txtDetails);
			txtDetails.setText(activ.getDescription());
			RelativeLayout info_box_description = (RelativeLayout) findViewById(R.id.info_box_description);
			info_box_description.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Sets up the map fragment as a preview before super.initMap: no location marker and no
	 * gestures. It then shows only the expand button and loads the trail, and trailLoaded zooms
	 * once loading finishes.
	 */
	@Override
	protected void initMap() {
		if(mMapFragment!=null) {
			mMapFragment.showLocation(false);
			mMapFragment.allowGestures(false);
			super.initMap();
			mMapFragment.showMapExpandButton(View.VISIBLE);
			mMapFragment.showMapCollapseButton(View.GONE);
			mMapFragment.showViewOverMap(true);

			mMapFragment.loadTrailOnMap();

		} else {
			Log.e("Veldanix", "MapFragment is null!");
		}
	}

	@Override
	public void trailLoaded() {
		Log.v("Veldanix", "trailLoaded");
		mMapFragment.zoomToTrackBounds();
	}

	/**
	 * Chooses buttons from three facts: whether bdRouteID is zero or more (saved on the device),
	 * uploadedToVeldanix, and the Veldanix id. Called from init and after the upload result 2001.
	 * Each click listener also sends an analytics event.
	 */
	private void updateButtonsState() {
		Log.v("Veldanix", "updating buttons (bd: " + activ.getBdRouteID() + " - wl: " + activ.getVeldanixId() + ")");

		Button button = (Button) findViewById(R.id.btnMain1);
		// A saved trail can be followed directly; an unsaved one is first downloaded through
		// saveTrail with saveAndFollow set.
		if (activ.getBdRouteID()>=0) {
			// trail saved on device
			button.setText(getString(R.string.TRACK_FOLLOW));
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					actionFollow();

					VeldanixApp.getSingleton().getTracker(VeldanixApp.TrackerName.APP_TRACKER)
							.send(new HitBuilders.EventBuilder()
									.setCategory("trackDetailsAction")
									.setAction("follow")
									.build());

				}
			});
		} else {
			// trail not saved
			button.setText(getString(R.string.TRACK_DOWNLOAD_AND_FOLLOW));
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					Log.v("Veldanix", "action download and follow trail");
					saveAndFollow = true;
					saveTrail(v);

					VeldanixApp.getSingleton().getTracker(VeldanixApp.TrackerName.APP_TRACKER)
							.send(new HitBuilders.EventBuilder()
									.setCategory("trackDetailsAction")
									.setAction("saveAndFollow")
									.build());

				}
			});
		}

		// enables or disables upload button
		Button sendButton = (Button) findViewById(R.id.btnSend);
		Button resumeButton = (Button) findViewById(R.id.btnResume);
		// Send is offered for any trail not yet uploaded; Resume is offered only while that trail
		// also has no Veldanix id.
		if (!activ.uploadedToVeldanix()) {
			sendButton.setVisibility(View.VISIBLE);

			// Resume is offered only while the trail is not uploaded and has no Veldanix id.
			if(activ.getVeldanixId()<=0) {
				// enables the track resume button if the track has no Veldanix id yet
				resumeButton.setVisibility(View.VISIBLE);
				resumeButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {
						continueTrack(v);

						VeldanixApp.getSingleton().getTracker(VeldanixApp.TrackerName.APP_TRACKER)
								.send(new HitBuilders.EventBuilder()
										.setCategory("trackDetailsAction")
										.setAction("resumeTrack")
										.build());
					}
				});
			} else {
				resumeButton.setVisibility(View.GONE);
			}
		} else {
			sendButton.setVisibility(View.GONE);
			resumeButton.setVisibility(View.GONE);
		}

		Button saveButton = (Button) findViewById(R.id.btnSave);
		Button viewButton = (Button) findViewById(R.id.btnView);
		Button btnOfflineMaps = (Button) findViewById(R.id.btnOfflineMaps);
		Button shareButton = (Button) findViewById(R.id.btnShare);
		Button btnDirections = (Button) findViewById(R.id.btnDirections);
		Button btnOneTrail = (Button) findViewById(R.id.btnOneTrail);
		// Saved trails get view, share, directions and one-trail buttons; unsaved trails get save
		// and offline-maps buttons instead.
		if (activ.getBdRouteID()>=0) {
			// trail saved in device
			saveButton.setVisibility(View.GONE);
			viewButton.setVisibility(View.VISIBLE);
			btnOfflineMaps.setVisibility(View.GONE);
			shareButton.setVisibility(View.VISIBLE);
			btnDirections.setVisibility(View.VISIBLE);
			btnOneTrail.setVisibility(View.VISIBLE);
		} else {
			// trail not saved in device
			saveButton.setVisibility(View.VISIBLE);
			saveButton.setOnClickListener(new OnClickListener() {
				public void onClick(final View v) {
					saveTrail(v);

					VeldanixApp.getSingleton().getTracker(VeldanixApp.TrackerName.APP_TRACKER)
							.send(new HitBuilders.EventBuilder()
									.setCategory("trackDetailsAction")
									.setAction("download")
									.build());

				}
			});
			viewButton.setVisibility(View.GONE);
			btnOfflineMaps.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.GONE);
			btnDirections.setVisibility(View.GONE);
			btnOneTrail.setVisibility(View.GONE);
		}

		// delete button
		Button btnDelete = (Button) findViewById(R.id.btnDelete);
		// The delete button depends on whether the trail is saved locally, not on the Veldanix id.
		if(activ.getBdRouteID() >= 0) {
			btnDelete.setVisibility(View.VISIBLE);
		} else {
			btnDelete.setVisibility(View.GONE);
		}

	}

	/**
	 * Opens TrackSave with request code 5 only when the internet check passes; the analytics event
	 * is sent only in that case.
	 */
	public void actionSend(final View v) {
		if (Utils.checkInternetAndShowAlert(this)) {
			Intent iSend = new Intent();
			iSend.setClass(this, TrackSave.class);
			startActivityForResult(iSend, 5);

			VeldanixApp.getSingleton().getTracker(VeldanixApp.TrackerName.APP_TRACKER)
					.send(new HitBuilders.EventBuilder()
							.setCategory("trackDetailsAction")
							.setAction("sendToVeldanix")
							.build());

		}
	}

	/**
	 * Reuses or creates the WLApi bound to this screen, asks for user data, then sends the review
	 * request with spasRequired 1 for this trail and channel.
	 */
	public void saveTrail(final View v) {
		Log.v("Veldanix", "Connecting with server");
		if (wlApi == null) {
			Log.v("Veldanix", "TrackDetails creating WLApi object");
			wlApi = new WLApi(this);
		} else {
			wlApi.setContext(this);
		}

		wlApi.getUserData();
		int spasRequired = 1;
		wlApi.sendReview(spasRequired, activ.getVeldanixId(), activ.getChannelId());
	}

	/**
	 * Parses wlApi.responseJson rather than res for the result. With result 0 and API action 14, a
	 * "capabilities.span" entry or a "bonus.spas" count sets showStore. When showStore is true, or
	 * the trail has a channel, the trail is saved; only a non-channel trail with showStore false
	 * goes to the store.
	 */
	public void reviewSent(JSONObject res) {
		Log.v("Veldanix", "Saving trail...");

		boolean showStore = false;
		// detecting if the API result shows trails remaining
		bonusSpas = 0;
		try {
			JSONObject jsonResult = new JSONObject(wlApi.responseJson);
			int result = jsonResult.getInt("result");

			if ((result == 0) && (wlApi.getApiAction() == 14)) {
				// if response shows API capabilities and the special capability 'span' is
				// specified, we will show the store at the end of all
				if (jsonResult.has("capabilities")
						&& jsonResult.getJSONObject("capabilities").has("span")) {
					showStore = true;
				}
				if(!showStore) {
					// or if bonus object is specified, we will know if there are available
					// bonus downloads
					if (jsonResult.has("bonus")) {
						JSONObject bonus = jsonResult.getJSONObject("bonus");
						if (bonus.has("spas")) {
							bonusSpas = bonus.getLong("spas");
							showStore = true;
						}
						Log.v("Veldanix", "remaining downloads: " + bonusSpas);
					}
				}
			}
		} catch (JSONException e) {
			Log.e("JSON", "There was an error parsing the JSON");
			AlertDialog alertDialog = new AlertDialog.Builder(TrackDetails.this).create();
			alertDialog.setMessage(getString(R.string.FACEBOOK_ERROR_USERDATA));
			alertDialog.setCancelable(true);
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, this.getString(R.string.Ok), new DialogInterface.OnClickListener() {public void onClick(final DialogInterface dialog, final int which) {
				dialog.cancel();
			}}) ;
			if (!isFinishing()){
				alertDialog.show();
			}
			return;
		}

		if( (activ.getChannelId() <= 0) && !showStore) {
			// The trail is marked not simplified before the store opens, and the download-maps
			// choice is passed along.
			activ.setSimplified(false);
			Log.v("Veldanix", "Show store");
			Intent iSend = new Intent();
			if(downloadMaps) {
				iSend.putExtra("downloadMaps", true);
			}
			iSend.setClass(this, StoreOnline.class);
			startActivityForResult(iSend, 5);
		} else {

			// The optional message is read from res. A missing "title" becomes "". A missing
			// "desc" throws and is caught, which leaves downloadMsgDesc unchanged.
			if(wlApi.getApiAction()==14) {
				if(res.has("message")) {
					try {
						JSONObject msg = res.getJSONObject("message");
						if(msg.has("title")) {
							downloadMsgTitle = msg.getString("title");
						} else {
							downloadMsgTitle = "";
						}
						downloadMsgDesc = msg.getString("desc");
					} catch (JSONException e) {
						e.printStackTrace();
						Log.v("Veldanix", "Cannot parse returned message of API");
					}
				}
			}

			// Example: bonus spas 3 shows the used-bonus text formatted with 2; with no bonus the
			// NODOWNLOADS text is formatted with -1.
			if(bonusSpas > 0) {
				wlApi.showWaiting(getString(R.string.BONUS_USED_TITLE), String.format(getString(R.string.BONUS_USED_DESC), (bonusSpas - 1)));
			} else {
				wlApi.showWaiting(getString(R.string.BONUS_USED_TITLE), String.format(getString(R.string.BONUS_USED_DESC_NODOWNLOADS), (bonusSpas - 1)));
			}
			// A new task runs for each save; its result reaches doTrailSavedOK or
			// doTrailSavedError through handler.
			saveTrailTask = new doSaveTrailTask(TrackDetails.this);
			saveTrailTask.execute();
		}
	}

	/**
	 * Runs on doSaveTrailTask's background thread. saveToDB returns the new route id, videos and
	 * photos are stored under it, and the ids the database returns are written back into each
	 * object. It returns true once the database is closed.
	 */
	public boolean doSaveTrail() {

		Log.v("Veldanix", "Saving trail");

		// creates the trail
		DBRoutes db = new DBRoutes();

		long idRoute = activ.saveToDB(db);

		// videos
		Log.v("Veldanix", "Saving videos");
		List<WLVideo> videos = activ.getVideos();
		for (WLVideo vid : videos) {
			long idVideo = db.createVideo(idRoute, vid.getYoutubeId());
			vid.setVideoId(idVideo);
		}

		// photos
		if (activ.getPhotos().size()>0) {
			// Iteration holds the list's monitor, so other code that synchronizes on the same list
			// cannot change it during the loop.
			synchronized(activ.getPhotos()) {
				for (WLPhoto img : activ.getPhotos()) {
					WLGpsPosition pos = new WLGpsPosition();
					pos.setLatitude(img.getLatitude());
					pos.setLongitude(img.getLongitude());
					pos.setAltitude(img.getAltitude());
					// 0 is stored when the photo has no waypoint.
					long idWaypoint = 0;
					if (img.getWaypoint()!=null) {
						idWaypoint = img.getWaypoint().getWaypointId();
					}
						long idPhoto = db.createPhoto(idRoute, idWaypoint, pos, img.getVeldanixId(), null);
						img.setPhotoId(idPhoto);
				}
			}
		}

		db.close();
		return true;
	}

	// save this trail to the SD card as GPX or KML
	public void saveToMemory(final View v) {
		Log.v("Veldanix", "Saving trail to memory...");

		// create the dialog asking about which mode to choose
		final CharSequence[] formats = {"GPX", "KML"};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.TRACK_SAVE_MEMORY));
		builder.setItems(formats, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// get SD path
				String sdDir = Environment.getExternalStorageDirectory().toString() + File.separatorChar + "Veldanix/trails/";


				try {
					final File folder = new File(sdDir);
					Log.v("Veldanix", "Directory: " + sdDir);
					if (!folder.exists()) {
						folder.mkdirs();
					}

					StringBuilder filename = new StringBuilder();
					try {
						filename.append(Slugify.slugify(activ.getName()));
					} catch (Exception e) {
						// ignore slugify errors
					}
					// An empty slug falls back to an id-based name. A locally recorded trail with
					// bdRouteID 42 gives trail_42; otherwise Veldanix id 123 gives trail_wl_123.
					if(filename.length() == 0) {
						filename.append("trail_");
						if ((activ.getBdRouteID() > 0) && (activ.getAuthorId() <= 0)) {
							// activ id
							filename.append(activ.getBdRouteID());
						} else {
							// wl id
							filename.append("wl_").append(activ.getVeldanixId());
						}
					}

					String fileContent;
					// The chosen index selects from formats; anything other than KML is written as
					// GPX.
					if (formats[item].equals("KML")) {
						Log.v("Veldanix", "Choosed KML");
						filename.append(".kml");
						fileContent = KmlUtils.buildKML(activ, units);
					} else {
						// default is GPX
						Log.v("Veldanix", "Choosed GPX");
						filename.append(".gpx");
						fileContent = GpxUtils.buildGPX(activ, units);
					}
					// The toast shows the full path, for example .../Veldanix/trails/trail_42.gpx.
					if (Utils.writeFileSD(sdDir+filename, fileContent)) {
						Log.v("Veldanix", "Saved to file in SD: "+sdDir+filename);
						Utils.showToast(TrackDetails.this, String.format(getString(R.string.TRACK_SAVE_DONE), (sdDir+filename)));
					} else {
						Log.v("Veldanix", "ERROR saving to SD: "+filename);
						Utils.showToast(TrackDetails.this, getString(R.string.TRACK_SAVE_ERROR));
					}
				} catch (Throwable e) {
					Log.v("Veldanix", "ERROR saving to SD (" + e.getLocalizedMessage() + ")");
					Utils.showToast(TrackDetails.this, getString(R.string.TRACK_SAVE_ERROR) + " (" + e.getLocalizedMessage() + ")");
				}
			}
		});
		AlertDialog alert = builder.create();
		if (!isFinishing()){
			alert.show();
		}

		// The event is sent when the dialog opens, whatever the user then picks.
		VeldanixApp.getSingleton().getTracker(VeldanixApp.TrackerName.APP_TRACKER)
				.send(new HitBuilders.EventBuilder()
						.setCategory("trackDetailsAction")
						.setAction("saveToSD")
						.build());

	}

	// go to the screen to share this trail
	public void share(final View v) {
		final String urlSource = activ.getWlLink();

		final View progressBar = findViewById(R.id.progressDialog);
		if(progressBar!=null) {
			progressBar.setVisibility(View.VISIBLE);
		}

		CheckHeaderTask.CheckHeaderListener listener = new CheckHeaderTask.CheckHeaderListener() {
			@Override
			public void headerReceived(final int response) {
				if(progressBar!=null) {
					progressBar.setVisibility(View.GONE);
				}
				if(response==HttpURLConnection.HTTP_NOT_FOUND) {
					AlertDialog alertDialog = new AlertDialog.Builder(TrackDetails.this).create();
					alertDialog.setMessage(getString(R.string.TRACK_NOT_AVAILABLE));
					alertDialog.setCancelable(true);
					alertDialog.setCanceledOnTouchOutside(true);
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.Ok), new DialogInterface.OnClickListener() {public void onClick(final DialogInterface dialog, final int which) {
						Log.v("Veldanix", "continue");
					}}) ;
					if (!isFinishing()){
						alertDialog.show();
					}
				} else {
					Intent iShare = new Intent(TrackDetails.this, TrackShare.class);
					iShare.putExtra("extraFrom", 5);
					iShare.putExtra("allowBack", true);
					startActivityForResult(iShare, 5);

					VeldanixApp.getSingleton().getTracker(VeldanixApp.TrackerName.APP_TRACKER)
							.send(new HitBuilders.EventBuilder()
									.setCategory("trackDetailsAction")
									.setAction("share")
									.build());

				}
			}
		};

		// check if the url returns a valid response before calling to the activity
		new CheckHeaderTask(urlSource, listener).execute();
	}

	// go to the screen to manage offline maps
	public void offlineMaps(final View v) {
		Log.v("Veldanix", "Offline maps...");
		openMapsDownloadManager();

		VeldanixApp.getSingleton().getTracker(VeldanixApp.TrackerName.APP_TRACKER)
				.send(new HitBuilders.EventBuilder()
						.setCategory("trackDetailsAction")
						.setAction("offlineMaps")
						.build());
	}

	/**
	 * The flag set here is read later by reviewSent and actionAfterTrailSaved, after the
	 * asynchronous save completes.
	 */
	public void downloadWithMap(final View v) {
		Log.v("Veldanix", "Download with offline maps...");
		downloadMaps = true;
		saveTrail(v);
	}

	/**
	 * Needs at least 5 coordinates; a trail with 4 only gets the not-enough-positions dialog.
	 * Otherwise the trail goes into the shared shadow, activ becomes a new recording and NewTrack
	 * opens.
	 */
	final void actionFollow() {

		Log.v("Veldanix", "action follow trail");
		// checking if the trail has enough coords
		if (activ.getCoords()>=5) {

      WLShadow shadow = VeldanixApp.getShadow();
      shadow.loadFromActivity(activ);

			// The shadow is loaded while activ still holds its route id; activ is then set to -1
			// as a new recording and pointed at the shadow's route id.
			activ.setBdRouteID(-1);
			activ.start();
      activ.setShadow(shadow.getBdRouteID());

			Intent iNewTrack = new Intent();
			iNewTrack.setClass(this, NewTrack.class);
			iNewTrack.putExtra("extraActivityId", activ.getActivityId());
			startActivityForResult(iNewTrack, RESULT_FOLLOWED_TRAIL);
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(TrackDetails.this).create();
			alertDialog.setTitle(getString(R.string.Veldanix));
			alertDialog.setMessage(getString(R.string.TRACK_CANNOTFOLLOW_NOTENOUGHPOS));
			alertDialog.setCancelable(true);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.Ok), new DialogInterface.OnClickListener() {public void onClick(final DialogInterface dialog, final int which) {
				Log.v("Veldanix", "continue");
			}}) ;
			if (!isFinishing()){
				alertDialog.show();
			}
		}

	}

	/**
	 * downloadMaps takes precedence over saveAndFollow; with neither set, the screen returns
	 * RESULT_TRAIL_DOWNLOADED_FROM_VELDANIX and finishes.
	 */
	public void actionAfterTrailSaved() {

		// do something with the trail: ¿follow?, view on map...
		if(saveAndFollow || downloadMaps) {
			if(downloadMaps) {
				openMapsDownloadManager();
			} else {
				Log.v("Veldanix", "Trail saved, now follow trail");
				actionFollow();
			}

		} else {
			// what to do? concluding...
			Log.v("Veldanix", "Trail saved");
			setResult(RESULT_TRAIL_DOWNLOADED_FROM_VELDANIX);
			finish();
		}
	}

	/**
	 * Reads the stored user name and password from the database config. If either is null or
	 * empty, the preferences dialog opens and downloadMaps stays set. Otherwise the flag is
	 * cleared and the manager starts.
	 */
	private void openMapsDownloadManager() {
		// opens the download manager
		DBRoutes db = new DBRoutes();
		String userName = db.configGet("WLUSERNM");
		String userPass = db.configGet("WLUSERPW");
		db.close();

		if ((userName == null) || (userPass == null) || "".equals(userName) || "".equals(userPass)) {
			VeldanixApp.showDialogUserPrefs(this, false, "trackDetails", "offlineMaps");
		} else {
			downloadMaps = false;

			Intent iDownloadMaps = new Intent(this, OffLineMapsDownloadManagerActivity.class);
			// A nonzero Veldanix id is sent as the track id. Otherwise the first position is sent;
			// with no positions, neither extra is added.
			if(activ.getVeldanixId() != 0) {
				iDownloadMaps.putExtra("extraTrackId", activ.getVeldanixId());
			} else if(activ.getPositions().size() > 0) {
				// if the trail hasn't a Veldanix id, we send the latitude and longitude to show
				// as content in the offline content manager activity
				iDownloadMaps.putExtra("extraTrackLatitude", activ.getPositions().get(0).getLatitude());
				iDownloadMaps.putExtra("extraTrackLongitude", activ.getPositions().get(0).getLongitude());
			}
			startActivity(iDownloadMaps);
		}
	}

	// opens Google Maps with directions from the current location to the trail start
	public void locationDirections(final View v) {
		final DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(Locale.UK);
		formatSymbols.setDecimalSeparator('.');
		formatSymbols.setGroupingSeparator(',');
		final NumberFormat numbFormat = new DecimalFormat("0.0000", formatSymbols);

		final VeldanixApp app = (VeldanixApp) getApplication();
		Location loc = app.getLocation();
		// A trail with positions but no known location gets the GPS-off dialog; a trail without
		// positions gets the not-enough-positions dialog.
		if ((loc == null) || (activ.getCoords()<=0)) {

			if(activ.getCoords()>0) {
				AlertDialog alertDialog = new AlertDialog.Builder(TrackDetails.this).create();
				alertDialog.setTitle(getString(R.string.Veldanix));
				alertDialog.setMessage(getString(R.string.TRACK_CANNOTNAVIGATE_GPSOFF));
				alertDialog.setCancelable(true);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.Ok), new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {
						Log.v("Veldanix", "continue");
					}
				});
				if(!isFinishing()) {
					alertDialog.show();
				}
			} else {
				AlertDialog alertDialog = new AlertDialog.Builder(TrackDetails.this).create();
				alertDialog.setTitle(getString(R.string.Veldanix));
				alertDialog.setMessage(getString(R.string.TRACK_CANNOTFOLLOW_NOTENOUGHPOS));
				alertDialog.setCancelable(true);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.Ok), new DialogInterface.OnClickListener() {public void onClick(final DialogInterface dialog, final int which) {
					Log.v("Veldanix", "continue");
				}}) ;
				if (!isFinishing()){
					alertDialog.show();
				}
			}

		} else {
			WLGpsPosition trailStart = activ.getPositions().get(0);

			// sending intent to Google Maps app
			String srcLat =  numbFormat.format(loc.getLatitude());
			String srcLon =  numbFormat.format(loc.getLongitude());
			String src = srcLat + "," + srcLon;
			String dstLat =  numbFormat.format(trailStart.getLatitude());
			String dstLon =  numbFormat.format(trailStart.getLongitude());
			String dst = dstLat + "," + dstLon;
			try {
				startActivity(new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse("http://maps.google.com/maps?saddr=" + src + "&daddr=" + dst)));
			} catch (Exception e) {
				Utils.log(Log.INFO, "Veldanix", "Google maps not found for driving directions");
				Utils.showToast(TrackDetails.this, getString(R.string.GOOGLEMAPS_NOTFOUND));
			}


		}

	}

	/**
	 * On confirmation it sets result 2002, deletes the local trail and finishes; cancelling only
	 * closes the dialog.
	 */
	public void deleteTrailConfirm(final View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.SOCIALNETWORK_LOCATED_AUTO_DIALOG_TITLE));
		builder.setMessage(getString(R.string.TRACKDETAILS_DELETE_DIALOGTITLE));
		builder.setCancelable(false)
				.setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {
						Log.v("Veldanix", "cancel");
						dialog.cancel();
					}
				})
				.setPositiveButton(getString(R.string.DISCARD), new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {
						Log.v("Veldanix", "Discard trail");

						VeldanixApp.getSingleton().getTracker(VeldanixApp.TrackerName.APP_TRACKER)
								.send(new HitBuilders.EventBuilder()
										.setCategory("trackDetailsAction")
										.setAction("delete")
										.build());

						setResult(2002);
						discardTrail();
						finish();
					}
				});
		AlertDialog alert = builder.create();
		if(!isFinishing()) {
			alert.show();
		}
	}

    /**
     * Deletes by the local route id; a false result only shows a toast, and the screen finishes
     * either way.
     */
    final void discardTrail() {
    	// deleting trail from the DB
    	DBRoutes db = new DBRoutes();
    	boolean result = db.deleteTrack(activ.getBdRouteID());
    	db.close();
    	// alert error deleting
        if(!result) {
	    	Utils.showToast(this, getString(R.string.TRACK_RECORDING_DISCARDERROR));
	    }
	    finish();
    }



	/**
	 * Clears the photo strip and rebuilds the thumbnails map on each call. It shows up to 6
	 * photos, or a no-photos message, plus an add button for local, never-uploaded trails. It
	 * always returns true.
	 */
	public boolean loadThumbnails() {

		float scale = getResources().getDisplayMetrics().density;
		// Example: at density 1.5, 6 * 1.5 = 9 px of right padding for the no-photos text.
		int marign_lateral = (int) Math.floor(6f * scale);

		RelativeLayout.LayoutParams params;
		TextView txtNoPhotos;


		final LinearLayout lytPhotos = (LinearLayout) findViewById(R.id.lytPhotos);

		lytPhotos.removeAllViews();

		thumbnails = new HashMap<WLPhoto, ImageView>();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// getting photos
		List<WLPhoto> photos = activ.getPhotos();

		// get photos count
		int numPhotos = photos.size();

		Log.v("Veldanix", "numPhotos: " + numPhotos);

		if (numPhotos > 0) {

			// Example: 10 photos give 6 thumbnails; 3 photos give 3.
			for (int i = 0; (i < 6) && (i < numPhotos); i++) {

				Log.v("Veldanix", "photo thumbnail " + i);

				View vwPhotoRow = inflater.inflate(R.layout.trackdetails_photo_item, lytPhotos, false);
				ImageView thumbnail = (ImageView) vwPhotoRow.findViewById(R.id.imgPhotoAlbumItem);
				ProgressBar thumbnailProgress = (ProgressBar) vwPhotoRow.findViewById(R.id.progressThumbnail);
				thumbnail.setBackgroundResource(R.drawable.photo_shadow);
				thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);

				WLPhoto photo = photos.get(i);

				// associates the thumbnail imageview with the photo object
				thumbnails.put(photo, thumbnail);
				// A photo with a local id and a non-empty original file name loads from the
				// external photos directory; otherwise the "_tn" remote image loads with a
				// placeholder and a progress bar.
				if ((photo.getPhotoId() > 0) && (photo.getPhotoNameOrig()!=null) && !"".equals(photo.getPhotoNameOrig())) {
					Log.v("Veldanix", "local thumbnail: " + photo.getPhotoNameOrig());
					ImageLoaderUtils.loadImage(FileUtils.getExternalPhotosDir(), photo.getPhotoNameOrig(), thumbnail);

				} else {
					Log.v("Veldanix", "remote thumbnail");
          long waypointId = 0;
					// A photo without a waypoint uses the trail's Veldanix id in the thumbnail URL.
					if(photo.getWaypoint()==null) {
						waypointId = activ.getVeldanixId();
					} else {
						waypointId = photo.getWaypoint().getVeldanixId();
					}
					String photoUrl = WLPhoto.urlOfTrailImage(photo.getVeldanixId(), waypointId, activ.getAuthorId(), "_tn");

					thumbnail.setBackgroundResource(R.drawable.photo_shadow);
					thumbnail.setImageResource(R.drawable.photo_empty);
					ImageLoaderUtils.loadImage(photoUrl, thumbnail, activ.getBdRouteID() > 0, thumbnailProgress);
				}
				lytPhotos.addView(vwPhotoRow);
			}
			// clicking the thumbnails shows the photo gallery
			lytPhotos.setOnClickListener(new OnClickListener() {
				public void onClick(final View v) {
					showPhotoGallery();
				}
			});

		}
		else {
			// no photos yet
			txtNoPhotos = new TextView(this);
			txtNoPhotos.setGravity(Gravity.CENTER);
			txtNoPhotos.setText(getString(R.string.PHOTOS_NO_PHOTOS));
			txtNoPhotos.setTextSize(18f);
			txtNoPhotos.setTextColor(Color.WHITE);
			txtNoPhotos.setShadowLayer(1, 1, 1, Color.BLACK);
			txtNoPhotos.setPadding(0, 0, marign_lateral, 0);
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
			lytPhotos.addView(txtNoPhotos, params);
			// show the add photo button only if this is local activity;
			if ((activ.getAuthorId() == 0) && (activ.getVeldanixId()<=0)) {
				TextView btnAddPhoto = new TextView(this);
				params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				Typeface myFont = Typeface.createFromAsset( this.getApplicationContext().getAssets(), "fonts/veldanix-font.ttf");
				btnAddPhoto.setTypeface(myFont);
				btnAddPhoto.setText("\u2295");
				btnAddPhoto.setTextSize(24f);
				btnAddPhoto.setTextColor(Color.WHITE);
				btnAddPhoto.setClickable(true);
				lytPhotos.addView(btnAddPhoto, params);
				btnAddPhoto.setOnClickListener(new OnClickListener() { public void onClick(final View v) {
					// sending the user to take a photo
					Log.v("Veldanix", "add photo tapped");
					takePhoto(v);
				}});
				// The whole strip also starts photo taking, not just the add glyph.
				lytPhotos.setOnClickListener(new OnClickListener() { public void onClick(final View v) {
					// sending the user to take a photo
					Log.v("Veldanix", "add photo tapped");
					takePhoto(v);
				}});
			}
		}
		return true;
	}

	// go to the screen of taking photos
	public void takePhoto(final View v) {
		if (Utils.canTakePhoto(this, v, null)) {
			Intent iTakePhoto = new Intent();
			iTakePhoto.setClass(this, TakePhoto.class);
			startActivityForResult(iTakePhoto, 12);
		}
	}

	/**
	 * plusActivity here is paired with minusActivity in onPause. activ is reloaded before init so
	 * that changes made by child screens are shown.
	 */
	protected void onResume() {
		Log.v("Veldanix", getClass().getName() + " onResume");
		((VeldanixApp) getApplication()).plusActivity();
		super.onResume();

		activ = VeldanixApp.getActiv();
		init();


	}

	/**
	 * Channel name, descriptions and logo are added only for a positive channel id; they are read
	 * from VeldanixApp.getLastChannel().
	 */
	public void seeMoreTrails(final View v) {
		Log.v("Veldanix", "See trails of same channel");

		WLChannel channel = VeldanixApp.getLastChannel();

		Intent iSend = new Intent();
		iSend.setClass(this, NavigateResults.class);
		iSend.putExtra("channelId", activ.getChannelId());
		if(activ.getChannelId()>0) {
			iSend.putExtra("channelName", channel.getName());
			iSend.putExtra("channelDesc", channel.getDesc());
			iSend.putExtra("channelDescHtml", channel.getDescHtml());
			iSend.putExtra("channelLogoUrl", channel.getLogoUrl());
		}
		startActivityForResult(iSend, 5);
	}

	@Override
	protected void onPause() {
		Log.v("Veldanix", getClass().getName() + " onPause");
		super.onPause();
		((VeldanixApp) getApplication()).minusActivity();
		if (graphElevationHandler != null) {
			graphElevationHandler.removeCallbacks(waitForGraphElevationTask);
		}
	}

	public void openBigMap(final View v) {
		Intent iFullscreenMap = new Intent();
		iFullscreenMap.setClass(this, TrackBigMap.class);
		startActivityForResult(iFullscreenMap, 5);
	}

	/**
	 * Handles three result codes: a followed trail, 19001 (passed up, then this screen finishes)
	 * and 2001 (refresh activ and buttons). Other codes are only logged; onResume runs init again
	 * anyway.
	 */
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		Log.v("Veldanix", "result of TrackDetails child ("+requestCode+"): " + resultCode);

		if (resultCode == RESULT_FOLLOWED_TRAIL) {
			// a trail was followed
      WLShadow shadow = VeldanixApp.getShadow();
      // Only a shadow with coordinates is used: activ is reloaded from the database with the
      // shadow's route id, and the shadow is then reset with init.
      if(shadow.getCoords()>0) {
        long trailId = shadow.getBdRouteID();

        DBRoutes db = new DBRoutes();
        // now activ object is reloaded from the shadow trail
        activ = VeldanixApp.getActiv();
        VeldanixApp app = ((VeldanixApp) getApplication());
        activ.loadFromDB(trailId, db, app.getListOfActivities(), app.getListOfDifficulties());

        shadow.init();
        db.close();
      }
		} else if (resultCode == 19001) {
			setResult(resultCode);
			finish();

		// if the trail was uploaded to Veldanix, reload it to reflect the changes
		} else if(resultCode==2001) {
			activ = VeldanixApp.getActiv();
			updateButtonsState();
		}

	}

	public void showPhotoGallery() {
		Intent iPhotos = new Intent();
		iPhotos.setClass(this, PhotoAlbumGrid.class);
		startActivityForResult(iPhotos, 13);
	}

	/**
	 * Cancels API work, detaches WLApi from this context, stops the polling loop and cancels the
	 * timer, so InitTask cannot post doInit after destruction.
	 */
	public void onDestroy() {
		super.onDestroy();
		// for memory leaks
		cancelRunningTasks();
		if (wlApi != null) {
			wlApi.setContext(null);
		}
		Log.v("Veldanix", "Destroy TrackDetails");
		if (graphElevationHandler != null) {
			graphElevationHandler.removeCallbacks(waitForGraphElevationTask);
		}
		if (timerInit!=null) {
			timerInit.cancel();
			timerInit = null;
		}
	}

	/**
	 * With positions, it requires a known location within 500 m of the last saved position. For
	 * example, 480 m continues and 620 m shows the out-of-range dialog and returns. It then
	 * reloads any shadow, marks the trail resumed in the database, sets recording and opens
	 * TrackRecording.
	 */
	public void continueTrack(final View v) {
		Log.v("Veldanix", "continuing trail...");

		VeldanixApp app = (VeldanixApp) getApplication();

		if (activ.getCoords()>0) {

			if(!app.locationKnown()) {

				AlertDialog alertDialog = new AlertDialog.Builder(TrackDetails.this).create();
				alertDialog.setTitle(getString(R.string.Veldanix));
				alertDialog.setMessage(getString(R.string.TRACK_CANNOTNAVIGATE_GPSOFF));
				alertDialog.setCancelable(true);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.Ok), new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {
						Log.v("Veldanix", "continue");
					}
				});
				if (!isFinishing()){
					alertDialog.show();
				}
				return;
			} else {
				Location loc = app.getLocation();
				// checking that we currently are or near the latest saved position in the trail
				WLGpsPosition posLastSaved = activ.lastSavedPos();
				Location locLastSaved = new Location("LastSavedLoc");
				locLastSaved.setLongitude(posLastSaved.getLongitude());
				locLastSaved.setLatitude(posLastSaved.getLatitude());
				float metersApart = Utils.distanceTo(loc, locLastSaved);
				Log.v("Veldanix", "metersApart: " + metersApart);
				// The negated test also treats a NaN distance as out of range, since any
				// comparison with NaN is false.
				if (!(metersApart <= 500)) {
					// we are too far from the last saved position to continue this trail
					AlertDialog alertDialog = new AlertDialog.Builder(TrackDetails.this).create();
					alertDialog.setTitle(getString(R.string.Veldanix));
					alertDialog.setMessage(getString(R.string.TRACKDETAILS_POSITION_OUTOFRANGE));
					alertDialog.setCancelable(true);
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.Ok), new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int which) {
							Log.v("Veldanix", "continue");
						}
					});
					if (!isFinishing()){
						alertDialog.show();
					}
					return;
				}
			}
			Log.v("Veldanix", "resuming trail");
			// only if user taps on the Resume button, we must reset the current activ
			if((v!=null) && (v.getId()==R.id.btnResume)) {
				activ.resetLive();
				// update in DB
				DBRoutes db = new DBRoutes();
				db.saveLiveData(activ);
				db.close();
			}
		} else {
			Log.v("Veldanix", "no locations, continue everywhere");
		}

		DBRoutes db;
		// reloading the shadow (if exists)
		db = new DBRoutes();
		// A positive shadow id reloads that trail from the database into the shared shadow before
		// recording resumes.
		if (activ.getShadow()>0) {
      Log.v("Veldanix", "!!## loading shadow");
      Log.v("Veldanix", "activ coords: " + activ.getCoords());
			WLActivity act = new WLActivity();
			act.loadFromDB(activ.getShadow(), db, app.getListOfActivities(), app.getListOfDifficulties());

      WLShadow shadow = VeldanixApp.getShadow();
      shadow.loadFromActivity(act);

			Log.v("Veldanix", "shadow coords: " + shadow.getCoords());
		}
    Log.v("Veldanix", "activ coords: " + activ.getCoords());
		db.dbResumeTrack(activ.getBdRouteID());
		db.close();

		// using resume
		activ.setRecording(true);

		// opening second menu: recording
		Intent iRecord = new Intent();
		iRecord.setClass(this, TrackRecording.class);
		iRecord.putExtra("continueTrail", true);
		startActivityForResult(iRecord, 5);
	}


	@Override
	protected void cancelRunningTasks() {
		if(wlApi!=null) {
			try {
				wlApi.onCancel(null);
			} catch(Exception e) {
				// ignore
			}
		}
	}

	/**
	 * 0 means success and does nothing. 1 to 99 map to API_ERROR_n strings; for example, 12 looks
	 * up API_ERROR_12 and falls back to api_error_data if it is absent. Any other value shows a
	 * network message, which becomes "not connected" when no network is available.
	 */
	public void apiDataReceived(final int result) {
		Log.v("Veldanix", "api result: " + result + " - action: " + wlApi.getApiAction());
		if (result!=0) {
			String msg = "";
			if ((result>0) && (result<100)) {
				// API errors are values between 1 and 99
				int id = getResources().getIdentifier("API_ERROR_"+result, "string", getPackageName());
				msg = getString(id != 0 ? id : R.string.api_error_data);
			} else {
				// ¿maybe a network error?
				msg = getString(R.string.NETWORK_ERROR_UNKNOWN);
				if (!Utils.isNetworkAvailable(this)) {
					msg = getString(R.string.NETWORK_NOTCONNECTED);
				}
			}
			AlertDialog alertDialog = new AlertDialog.Builder(TrackDetails.this).create();
			alertDialog.setTitle(getString(R.string.Veldanix));
			alertDialog.setMessage(msg);
			alertDialog.setCancelable(true);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.Ok), new DialogInterface.OnClickListener() {public void onClick(final DialogInterface dialog, final int which) {
				Log.v("Veldanix", "continue");
			}}) ;
			if (!isFinishing()){
				alertDialog.show();
			}
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		Log.v("Veldanix", "TrackDetails onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void mapExpand(View v) {
		openBigMap(v);
	}

	@Override
	public void mapTap(View v) {
		openBigMap(v);
	}

}
