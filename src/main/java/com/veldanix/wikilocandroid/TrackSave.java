/*
 * Collects the final details of a just-recorded track and then keeps it locally, uploads it, or
 * discards it. It works on the shared activity object from VeldanixApp.getActiv(). init fills the
 * name, description, difficulty and mates views from it, starts a place-name lookup whose
 * callbacks propose a name, and marks the track ended in DBRoutes. The save button stores the name
 * and then either finishes with result 2001 or starts an upload whose JSON reply arrives in
 * apiDataReceived; a successful upload opens TrackShare. Child screens report back through
 * onActivityResult, which reloads the views or, on 2001 or 2002, passes that result up and closes
 * this screen.
 */
package com.veldanix.wikilocandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.generic.WLApi;
import com.veldanix.wikilocandroid.generic.WLGeonames;
import com.veldanix.wikilocandroid.generic.WLGpsPosition;
import com.veldanix.wikilocandroid.generic.WLMate;
import com.veldanix.wikilocandroid.generic.WLShadow;
import com.veldanix.wikilocandroid.live.LiveHelper;
import com.veldanix.wikilocandroid.navigate.GeonamesToponymListener;
import com.veldanix.wikilocandroid.navigate.SelectDifficulty;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackSave extends WLAndroidActivity implements GeonamesToponymListener  {

	/**
	 * Shared activity being saved, fetched in init from VeldanixApp.getActiv(); the handlers below
	 * read and write it, so init has to run before them.
	 */
	protected WLActivity activ;
	/**
	 * Created on the first upload attempt and reused after that; apiDataReceived reads its
	 * responseJson and action, and onDestroy detaches its context.
	 */
	protected WLApi wlApi;
	
	Button btnSave;
	TextView txtNameTrail;
	protected CheckBox chkSendToWl;
	protected CheckBox chkShare;
	
	/**
	 * Created lazily by toponymSearch with this screen as its listener, so both the start and the
	 * end lookups report to toponymFound.
	 */
	private WLGeonames objGeonames;
	/**
	 * Place name of the first position, null until the first toponym reply arrives; toponymFound
	 * uses that null to tell the first reply from the second.
	 */
	private String beginName = null;
	private String endName = null; 
	/**
	 * Name typed before a configuration change; init prefers it over the activity's stored name.
	 */
	private String trailName = null;
	
	private TextView txtMates;
	
	protected RelativeLayout lytShare;

	private RelativeLayout lytAddBuddies;
	
	@Override
	public void onCreate(Bundle savedInstanceState){ 		
        super.onCreate(savedInstanceState);
        
        // The layout has to be loaded before any findViewById call below or in init.
        setupLayout();
        
        //Remove recording notification
		((VeldanixApp)getApplication()).cancelRecordingNotification();
        
        final TextView activBarTitle = (TextView) findViewById(R.id.activity_bar_title);
        activBarTitle.setText(getString(R.string.lblTrackSave));
        
        init();
	}
	

	@Override
	protected void setupLayout() {
		loadLayout(R.layout.activity_track_save);
		btnSave		= (Button)findViewById(R.id.btnSave);
	}
	@Override
	protected void init() {
		
		
		// Loaded from assets each time init runs and applied to the icon, mates label and arrow
		// views.
		Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/veldanix-font.ttf");
		TextView txtWlIcon = (TextView)findViewById(R.id.txtWlIcon);
		txtWlIcon.setTypeface(font);
		txtWlIcon.setText("\ud83d\udec9");
		
		TextView tvPreuEuro = (TextView)findViewById(R.id.textViewLblMates);
		tvPreuEuro.setTypeface(font);

		TextView tListAngleRight = (TextView)findViewById(R.id.tvListAngleMates);
		tListAngleRight.setTypeface(font);
		
		activ		= VeldanixApp.getActiv();
		
        final TextView activBarTitle = (TextView) findViewById(R.id.activity_bar_title);
        activBarTitle.setText(getString(R.string.lblTrackSave));
        
		txtNameTrail = (EditText)findViewById(R.id.txtNameTrail);
		
		// A name kept across a configuration change wins over the activity's saved name; if
		// neither is set, the field keeps what it holds, which lets toponymFound fill it later.
		if(trailName != null && !"".equals(trailName)) {
			txtNameTrail.setText("");
			txtNameTrail.append(trailName);
		} else if(activ.getName() != null && !"".equals(activ.getName())) {
			txtNameTrail.setText("");
			txtNameTrail.append(activ.getName());
		}
		
		String desc = "";
		// Descriptions over 20 characters are cut to 17 plus "...", so the label stays at 20: a
		// 25-character text shows its first 17 characters, a 20-character one is shown whole, and
		// null shows an empty label.
		if(activ.getDescription() != null && activ.getDescription().length() > 20) {
			desc = activ.getDescription().substring(0,17) + "...";
		} else if(activ.getDescription() != null) {
			desc = activ.getDescription();
		}
		((TextView)findViewById(R.id.txtTrackSaveDesc)).setText(desc);
		
		TextView diffs = (TextView)findViewById(R.id.txtTrackSaveDifficulty);
		diffs.setText(WLActivity.getDifficultyName(this, activ.getDifficultyId()));
		diffs.setTextColor(WLActivity.getDifficultyColor(activ.getDifficultyId()));
		// Ids below 4 are drawn in normal weight and ids of 4 and above in bold, on top of the
		// per-difficulty colour.
		if(activ.getDifficultyId() < 4) {
			diffs.setTypeface(null, Typeface.NORMAL);
		} else {
			diffs.setTypeface(null, Typeface.BOLD);
		}
		
		txtMates		= (TextView)findViewById(R.id.txtMates);
		
		chkSendToWl	= (CheckBox)findViewById(R.id.checkSendVeldanix);	

		// Starts unchecked when offline; when online the checkbox keeps its current state.
		if(!Utils.isNetworkAvailable(this)) {
			chkSendToWl.setChecked(false);
		}
		
		// Uncheck sending when there is no internet connection
		chkSendToWl.setOnClickListener(new View.OnClickListener() {
	      public void onClick(View v) {
	          // Only the change to checked is tested; unchecking is always allowed.
	          if(chkSendToWl.isChecked()) {
	        	if(!Utils.checkInternetAndShowAlert(TrackSave.this)) {
	        		chkSendToWl.setChecked(false);
	        	}
	          }
	      }
		});
				
		// Once the activity has a positive Veldanix id, the mates row is hidden.
		if(activ.getVeldanixId() > 0) {
			lytAddBuddies = (RelativeLayout) findViewById(R.id.lytMates);
			lytAddBuddies.setVisibility(View.GONE);
		}

		// if connected get location name
		if(Utils.isNetworkAvailable(this) && activ.getCoords() > 0 && (activ.getName() == null || "".equals(activ.getName()))) {
			WLGpsPosition first = (WLGpsPosition)activ.getPositions().get(0);
			toponymSearch(first.getLatitude(), first.getLongitude());
		}		
		
		// save what we have, retrying up to 5 times
		DBRoutes db = new DBRoutes();
		// endTrack is called once and then up to five more times while it keeps returning false,
		// so there are at most six calls; a failure after that is not reported.
		if( !db.endTrack(activ.getBdRouteID(), activ.getSecs())) {
			int count = 0;
			while(count < 5 && !db.endTrack(activ.getBdRouteID(), activ.getSecs())) {
				count += 1;
			}
		}
		db.close();
	}


	/**
	 * The reply comes back through toponymFound, since this screen is the registered listener.
	 */
	public void toponymSearch(double lat, double lng) {
		if(objGeonames == null) {
			objGeonames = new WLGeonames();
			objGeonames.setGeonamesToponymListener(this);
		}
		objGeonames.searchToponym(lat, lng);
	}


	private Runnable enableSaveButtonAgain = new Runnable()
	{
		public void run()
		{
			btnSave.setEnabled(true);
		}
	};

	/**
	 * Blocks repeated taps for two seconds. Any pending re-enable is removed first, so rapid
	 * presses restart the 2000 ms delay instead of queuing several re-enables.
	 */
	private void temporaryDisableSaveButton() {
		btnSave.setEnabled(false);
		btnSave.removeCallbacks(enableSaveButtonAgain);
		btnSave.postDelayed(enableSaveButtonAgain, 2000);
	}
	
	/**
	 * Handler for the save button. A blank or whitespace-only name only shows an alert. Otherwise
	 * the name is written to DBRoutes first, so it is stored even if the upload later fails or is
	 * refused.
	 */
	public void saveTrailButtonPressed(View v){ 
		
		temporaryDisableSaveButton();
		
		String name = txtNameTrail.getText().toString();
				
		if("".equals(name.trim())) {

			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setMessage(getString(R.string.lblMustFillTrailName));
			alertDialog.setCancelable(true);
			
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btnAlertOK),
					   new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Log.v("Veldanix", "cancel");
					dialog.cancel();
				}
			});
			if (!isFinishing()) {
				alertDialog.show();
			}
			
		} else {
			activ.setName(name);
			
			// save to db and then send if necessary
			DBRoutes db = new DBRoutes();
			db.saveTrailName(activ.getName(), 
					activ.getActivityId(), 
					activ.getDifficultyId(), 
					activ.getDistanceInMeters(), 
					activ.getBdRouteID(),
					null
				);
			db.close();
			
			Log.v("Veldanix", "Activity " + activ.getActivityId() + " - name: " + activ.getName());

			
			if(chkSendToWl.isChecked()) {
			
				// Uploads need at least 50 meters; a shorter track stays saved locally and the
				// screen stays open with an alert.
				if(activ.getDistanceInMeters() >= 50) {
			
					if(wlApi == null) {
						wlApi = new WLApi(this);
					}
					// This path does not finish the screen; apiDataReceived decides what follows
					// from the server reply.
					wlApi.setActivity(activ);
					wlApi.getUserData();
					activ.setUploadFB(false);
					wlApi.uploadToVeldanix();
					
				} else {
					
					NumberFormat formatter = new DecimalFormat("0.00");
					// tracks shorter than 50 meters (50 meters in miles)
					String msg = String.format(getString(R.string.lblMustBeHaveLongDistance), 50, formatter.format(0.0310685596));
					
					AlertDialog alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.setMessage(msg);
					alertDialog.setCancelable(true);
					alertDialog.setCanceledOnTouchOutside(false);
					
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btnAlertOK),
							   new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					if (!isFinishing()) {
						alertDialog.show();
					}
				}
			} else {
				
				// Without an upload the track is finished here. The live session ends, the shadow
				// track is reset if it has points, and result 2001 tells the caller the track was
				// saved.
				LiveHelper.endLive(activ);
				
				WLShadow shadow = VeldanixApp.getShadow();
				if(shadow.getCoords() > 0) {
					shadow.init();
				}
				
				// finish
				setResult(2001);
				finish();
			}
		}
	}

	/**
	 * Asks for confirmation in a dialog that back cannot dismiss; only the discard button deletes
	 * the track and returns result 2002.
	 */
	public void discardTrailButtonPressed(View v){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.alert));
		builder.setMessage(getString(R.string.discard_trail));
		
		builder.setCancelable(false)
		.setNegativeButton(getString(R.string.btnAlertCancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.v("Veldanix", "cancel");
						dialog.cancel();
					}
				})
				.setPositiveButton(getString(R.string.btnDiscard),
						new DialogInterface.OnClickListener() {


					public void onClick(DialogInterface dialog, int which) {
						
						Log.v("Veldanix", "Discard trail");
						discardTrail();
						setResult(2002);
						finish();
					}
				});

		AlertDialog alert = builder.create();
		if (!isFinishing()) {
			alert.show();
		}

	}

	/**
	 * Ends the live session before deleting the route row. A failed delete only shows a toast, and
	 * the caller still finishes with 2002.
	 */
	final void discardTrail() {
		
		LiveHelper.endLive(activ);
		
		// delete the track
		DBRoutes routes = new DBRoutes();
		boolean removed 	= routes.deleteTrack(activ.getBdRouteID());
		routes.close();
		if(!removed) {
			Utils.showToast(this, getString(R.string.errorTrailNotRemoved));
		}
		Log.v("Veldanix", "deleted track: " + activ.getBdRouteID());
	}

	@Override
	protected void onResume() { 
		
		super.onResume();
		
		((VeldanixApp)this.getApplication()).plusActivity();
		Log.v("Veldanix", "onResume");	

		// set number of checked mates
		int n = 0;

		if(activ.getMates() != null) {
			for(WLMate row: activ.getMates()) {
				if(row.isChecked()) {
					n++;
				}
			}
		} else {
			Utils.logException(new RuntimeException("mates is null on Track Save"));
		}
		

		txtMates.setText(getString(R.string.lblMates) + " (" + n + ")");
	}

	@Override
	protected void onPause() { 
		
		super.onPause();
		((VeldanixApp)this.getApplication()).minusActivity();
		Log.v("Veldanix", "onPause");
	}


	/**
	 * Called with the outcome of a WLApi request. The argument is only logged and every decision
	 * comes from responseJson; when it is null, nothing happens. A result of 0 means success, and
	 * the API action tells which step finished. Any other result shows an error and, apart from
	 * the missing-credentials case of result 12, unchecks the upload box.
	 */
	public void apiDataReceived(Integer wlapiresult) {
		Log.v("Veldanix", "wlapi result: " + wlapiresult + " - response: " + wlApi.responseJson);
		
		Log.v("Veldanix", "wlApi.apiAction: " + wlApi.getApiAction());
		
		if(wlApi.responseJson != null)
		{        	
			try
			{
				JSONObject jObject = new JSONObject(wlApi.responseJson);
				// getInt throws JSONException when "result" is missing or not numeric, and that
				// lands in the generic error alert below.
				int result = jObject.getInt("result"); 

				if(result != 0) {
					
					Log.v("Veldanix", "bad result: " + result);
					// Result 10 for an activity with no coordinates is shown with the message for
					// code 95 instead.
					if(result == 10 && activ.getCoords() == 0) {
						result = 95;
					}
					Log.d("Veldanix", "API returns error result: " + result);

			        // For example, result 12 looks up the string "API_ERROR_12". A code with no
			        // matching string resource falls back to the generic data-error message.
			        int id = getResources().getIdentifier("API_ERROR_" + result, "string", getPackageName());
			    	String err = getString(id != 0 ? id : R.string.api_error_data);
			    	
			    	// For result 12, missing or empty stored credentials open the user preferences
			    	// dialog and leave the upload box as it is; stored credentials produce the
			    	// error alert and uncheck the box.
			    	if(result == 12) {
						DBRoutes routes = new DBRoutes();
						String username = routes.configGet("WLUSERNM");
						String password = routes.configGet("WLUSERPW");
						routes.close();		
						
						if(username == null || password == null || "".equals(username) || "".equals(password)) {
	
							VeldanixApp.showDialogUserPrefs(this, false, "trackSave", "trackSave");
						} else {
							AlertDialog alertDialog = new AlertDialog.Builder(this).create();
							alertDialog.setMessage(err);
							alertDialog.setCancelable(true);
							alertDialog.setCanceledOnTouchOutside(false);
							
							
							alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btnAlertOK),
									   new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});

							if (!isFinishing()) {
								alertDialog.show();
							}
							
							chkSendToWl.setChecked(false);
						}
			    	} else {

			    		chkSendToWl.setChecked(false);
			    	
						AlertDialog alertDialog = new AlertDialog.Builder(this).create();
						alertDialog.setMessage(err);
						alertDialog.setCancelable(true);
						alertDialog.setCanceledOnTouchOutside(false);
						
						alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btnAlertOK),
								   new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						if (!isFinishing()) {
							alertDialog.show();
						}
			    	}
				} else {
					
					// trail upload finished
					if(wlApi.getApiAction() == 6) {
						
						Log.v("Veldanix", "trail saved & images & waypoints uploaded");

						WLShadow shadow = VeldanixApp.getShadow();
						if(shadow.getCoords() > 0) {
							shadow.init();
						}						
						
						// next step: share
						Intent i = new Intent();
						i.setClass(TrackSave.this, TrackShare.class);
						i.putExtra(TrackShare.EXTRA_FROM, 3);
						startActivityForResult(i, 3);
						
					// social check finished
					} else if(wlApi.getApiAction() == 9) {
						Log.v("Veldanix", "checked social");					
						
						// A missing "prefs" object or "fb" flag throws and falls into the JSON
						// error alert.
						JSONObject objPrefs = jObject.getJSONObject("prefs");
						boolean fbgood = objPrefs.getBoolean("fb");
						Log.v("Veldanix", "Facebook gateway connected: " + fbgood);
						
						if(!fbgood) {

							AlertDialog alertDialog = new AlertDialog.Builder(this).create();
							alertDialog.setMessage(getString(R.string.lblFXSettingsOnWLPortal));
							alertDialog.setCancelable(true);
							alertDialog.setCanceledOnTouchOutside(false);
							
							alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btnAlertOK),
									   new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							if (!isFinishing()) {
								alertDialog.show();
							}
						}
					}
				}
			}	catch (JSONException e) {
				Log.e("Veldanix", "There was an error parsing the JSON");

				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setMessage( getString(R.string.api_error_data));
				alertDialog.setCancelable(true);
				alertDialog.setCanceledOnTouchOutside(false);
				
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btnAlertOK),
						   new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				if (!isFinishing()) {
					alertDialog.show();
				}
			}
		}
	}


	@Override
	public void toponymFound(String name) {
		
		Log.v("Veldanix", "toponymFound: " + name);
		if(beginName == null) {
			beginName = name;

			if(activ.getCoords() > 1) {
				// get end coord
				WLGpsPosition last = activ.lastSavedPos();
				toponymSearch(last.getLatitude(), last.getLongitude());
				return;
			}
		} else {
			endName = name;
		}

		if(
			(activ.getName() == null || "".equals(activ.getName())) && 
			"".equals(txtNameTrail.getText().toString())
		) {
			if(endName != null && !beginName.equals(endName)) {
				txtNameTrail.append(beginName + " - " + endName);	
			} else {
				txtNameTrail.append(beginName);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Pending API and geonames tasks are cancelled and the API client's context is cleared
		// before the superclass teardown.
		cancelRunningTasks();
		
		if(wlApi != null) { 
			wlApi.setContext(null);
		}
		super.onDestroy();
	}
	
	/**
	 * Exceptions from cancelling are ignored, so a failure in one task does not stop the other
	 * from being cancelled.
	 */
	@Override
	protected void cancelRunningTasks() {
		if(wlApi != null) {
			try {
				wlApi.onCancel(null);
			} catch (Exception e) { }
		}		
		
		if(objGeonames != null) {
			try {
				objGeonames.onCancel(null);
			} catch (Exception e) { }
		}
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Keeps the typed name in trailName so that a later init shows it instead of the
		// activity's stored name.
		if(txtNameTrail.getText() != null && !"".equals(txtNameTrail.getText())) {
			trailName = txtNameTrail.getText().toString();	
		}
		super.onConfigurationChanged(newConfig);
	}
	
	public void selectMates(View v) {
		
		Log.v("Veldanix", "Select mates");

		Intent i = new Intent();
		i.setClass(this, SelectMates.class);
		startActivityForResult(i, 3);

	}


	public void selectSendToWL(View v) {
		
		Log.v("Veldanix", "Send to wl");

		// setChecked does not fire the checkbox's OnClickListener, so the internet check there
		// does not run on this path.
		chkSendToWl.setChecked(!chkSendToWl.isChecked()); 
	}

	/**
	 * Hides the mates row when the activity already has a positive id, the same rule init applies.
	 */
	public void uploadCanceled() {
		if(activ.getVeldanixId() > 0) {
			lytAddBuddies = (RelativeLayout) findViewById(R.id.lytMates);
			lytAddBuddies.setVisibility(View.GONE);
		}
	}
	
	
	public void selectDescription(View v) {
		
		Log.v("Veldanix", "select description");
		
		Intent i = new Intent();
		i.setClass(this, EditTextarea.class);
		i.putExtra("initialText", activ.getDescription());
		startActivityForResult(i, 3);
 
	}

	public void selectDifficulty(View v) {
		
		Log.v("Veldanix", "select difficulty");
		
		Intent i = new Intent();
		i.setClass(this, SelectDifficulty.class);
		i.putExtra("hideAny", true);
		i.putExtra("selectedDifficulty", activ.getDifficultyId());
		startActivityForResult(i, 3);
		
	}	


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.v("Veldanix", "result of TrackSave child (" + requestCode + "): " + resultCode);
		
		// Child results 2001 (saved) and 2002 (discarded) are forwarded and this screen closes, so
		// finishing in TrackShare also returns to this screen's caller.
		if(resultCode == 2001 ||
		   resultCode == 2002) {
			setResult(resultCode);
			finish();
			return;
		}
		
		// A difficulty pick is written to the database before init redraws; its fallback of 2
		// never applies because hasExtra was checked. Other OK results for request 3 change
		// nothing, and every other result reloads the views through init.
		if(resultCode == Activity.RESULT_OK && requestCode == 3) {
			
			if(data.hasExtra("sel_difficulty")) {

				activ.setDifficultyId(data.getIntExtra("sel_difficulty", 2));
				
				// save difficulty
				DBRoutes db = new DBRoutes();
				db.updateDifficulty(
					activ.getDifficultyId(),
					activ.getBdRouteID()
				);
				db.close();
				
				// reload
				init();				
			}
		} else {
			init();
		}
	}	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.v("Veldanix", this.getClass().getName() + " Save Recording state");
		super.onSaveInstanceState(outState);
		
		// Saved under txtNameTrail_text and put back in onRestoreInstanceState, which runs after
		// onCreate has already filled the field.
		if(txtNameTrail != null) {
			outState.putString("txtNameTrail_text", txtNameTrail.getText().toString());	
		}
		
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.v("Veldanix", this.getClass().getName() + " Restore Recording state");
		super.onRestoreInstanceState(savedInstanceState);
		
		if(savedInstanceState.containsKey("txtNameTrail_text")) {
			txtNameTrail.setText(savedInstanceState.getString("txtNameTrail_text"));
		}
		
	}	
	
}
