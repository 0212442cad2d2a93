/*
 * Main settings screen with eight rows in a fixed order: account, products, map downloads, units,
 * orientation, photo quality, compass and screen lock. onItemClick maps those positions to the
 * activities they open. Row values come from local database config keys and static settings on the
 * application class. Each resume starts a server check of the logged-in user: checkUserDone and
 * checkUserError drive the products row, which shows a spinner while the check runs, and what a
 * tap on it does. The list is rebuilt right away and again when the request finishes.
 */
package com.veldanix.wikilocandroid.config;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.veldanix.wikilocandroid.DBRoutes;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.api.WLCallback;
import com.veldanix.wikilocandroid.api.VeldanixApiClient;
import com.veldanix.wikilocandroid.api.responses.CheckUserResponse;
import com.veldanix.wikilocandroid.generic.ConfigItem;
import com.veldanix.wikilocandroid.login.SignupLoginChooserActivity;
import com.veldanix.wikilocandroid.maps.OffLineMapsDownloadManagerActivity;
import com.veldanix.wikilocandroid.navigate.StoreOnline;

import java.util.Date;
import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class Config extends AbstractConfig {

    /**
     * Set by the check callback on failure and cleared at the start of every checkUser.
     */
    boolean checkUserError;

    /**
     * False while a user check is running; true once it finishes, or at once when nobody is logged
     * in.
     */
    boolean checkUserDone;

    /**
     * Expiry of the navigation pack, read from the "span" map preference as milliseconds;
     * checkUser nulls it and loadConfigList fills it again.
     */
    private Date navigationPackCaducity;

	/**
	 * Bonus download count from the "bdwn" map preference; 0 when missing or unparsable.
	 */
	private int bonusInt = 0;
	/**
	 * True only after the user taps the products row following a failed check, so a failed retry
	 * shows a dialog while automatic checks on resume fail silently.
	 */
	boolean showError = false;


    @Override
    protected View footerView() {
        // Replaces the base text footer with a FeedbackView, so footerTextResource is not
        // consulted here.
        FeedbackView footer = new FeedbackView(this);
        footer.setBackgroundColor(Color.WHITE);
        footer.showHelp();
        return footer;
    }


        // --- item click listener ------------------------------
    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
    	Log.v("Veldanix", "onitemclick <"+l+", "+v+", "+position+", "+id+">");

    	Intent i = new Intent();

    	// Cases must match the order loadConfigList adds rows; any other position, such as the
    	// footer's, falls to default and does nothing.
    	switch(position){
    		case 0:
    			///////////////////////
    			//Veldanix account
    			///////////////////////
                if(isUserLoged()){
                    i.setClass(Config.this, ConfigWLAccount.class);
                }else{
                    i.setClass(Config.this, SignupLoginChooserActivity.class);
                }
    			startActivity(i);
    			break;

    		case 1:
    			///////////////////////
    			//Your products
    			///////////////////////
                if(checkUserDone==false){
                    //Do nothing
                    Log.v("Veldanix", "Check user in progress.");
                    break;
                }else if(checkUserError){
                    Log.v("Veldanix", "Check user has returned an error.");
                    //show a dialog to retry
                    showError = true;
                    checkUser();
                    break;
                }else if(isUserLoged()==false){
                    i.setClass(Config.this, SignupLoginChooserActivity.class);
                }else{
                    //if have products show product list activity
                	if (navigationPackCaducity != null || bonusInt>0) {
	                    i.setClass(this, YourProductsActivity.class);
	                    if(navigationPackCaducity!=null){
	                    	 i.putExtra("extraCaducity", navigationPackCaducity);
	                   	}
	                    if(bonusInt>0){
	                    	Log.v("Veldanix", "User has bonus downloads.");
	                    	i.putExtra("bonusDownloads", bonusInt);
	                    }
					} else {
	                    //if not, go to the store.
	                    i.setClass(this, StoreOnline.class);
					}
                }
                startActivity(i);
    			break;

    		case 2:
    			///////////////////////
    			//Maps products
    			///////////////////////
    			if(isUserLoged())
    			{
    				i.setClass(Config.this, OffLineMapsDownloadManagerActivity.class);
    			}
    			else
    			{
    				i.setClass(this, SignupLoginChooserActivity.class);
    			}
    			startActivity(i);
    			break;

    		case 3:
    			///////////////////////
    			//Units
    			///////////////////////
    			i.setClass(this,ConfigUnits.class);
    			startActivity(i);
    			break;

    		case 4:
    			///////////////////////
    			//Layout Orientation
    			///////////////////////
    			i.setClass(this,ConfigOrientation.class);
    			startActivity(i);
    			break;

    		case 5:
    			///////////////////////
    			//Photo Quality
    			///////////////////////
    			i.setClass(this,ConfigPhotoQuality.class);
    			startActivity(i);
    			break;

    		case 6:
    			///////////////////////
    			//Compass
    			///////////////////////
    			i.setClass(this,ConfigCompass.class);
    			startActivity(i);
    			break;

    		case 7:
    			///////////////////////
    			//Lock screen
    			///////////////////////
    			i.setClass(this,ConfigScreenLock.class);
    			startActivity(i);
    			break;

    		default:
    			break;
    	}
    }


    /**
     * Reads "WLLOGUED" from the database on every call and counts the user as logged in only when
     * it equals 1.
     */
    private boolean isUserLoged(){
    	DBRoutes mDbHelper = new DBRoutes();
        int logInt = Integer.parseInt(mDbHelper.configGet("WLLOGUED"));
        mDbHelper.close();

        return (logInt==1);
    }


	@Override
	protected void loadConfigList() {
        Log.v("Veldanix", "loadConfig");
        // check sql if user logued
        DBRoutes mDbHelper = new DBRoutes();
        int logInt = Integer.parseInt(mDbHelper.configGet("WLLOGUED"));
        int imgSizeInt = Integer.parseInt(mDbHelper.configGet("IMG_SIZE"));
        int orientationInt = Integer.parseInt(mDbHelper.configGet("ORIENT"));
		mDbHelper.close();

		// Refreshes bonusInt and navigationPackCaducity before the products row uses them.
		updateNavigationPackConfigItem();

        // Every call rebuilds the list from empty, so row positions always match onItemClick.
        adapter.clear();

        ConfigItem loginConfig = new ConfigItem();
        loginConfig.setName(getString(R.string.veldanix_account));
        loginConfig.setVeldanixFont(true);

        // Any positive login value gets the green color and one glyph; 0 gets the red color and
        // another, both drawn in the custom font.
        if(logInt>0){
        	loginConfig.setValueColor(getResources().getColor(R.color.green_disclosure));
        	loginConfig.setValue("\u221A");
        }else{
        	loginConfig.setValueColor(getResources().getColor(R.color.red_disclosure));
        	loginConfig.setValue("\u2715");
        }

        loginConfig.setShowDisclosure(true);
        adapter.add(loginConfig);

        // Your products
        ConfigItem productsConfig = new ConfigItem();
        productsConfig.setName(getString(R.string.your_products));
        // Shows a spinner while the check is pending. After it, a disclosure appears only for a
        // logged-in user with no error; a pack or bonus adds a glyph colored by
        // YourProductsActivity.checkColor, and with only a bonus the row is renamed to the
        // extra-downloads string. Otherwise the row shows only its name.
        if(checkUserDone==false){
            productsConfig.SetShowProgress(true);
        }else{
            if(this.isUserLoged() && checkUserError==false){
                productsConfig.setShowDisclosure(true);
                if(navigationPackCaducity != null || bonusInt>0){
                    productsConfig.setVeldanixFont(true);
                    productsConfig.setValueColor(YourProductsActivity.checkColor(navigationPackCaducity,bonusInt, this));
                    productsConfig.setValue("\u221A");
                    if(navigationPackCaducity == null && bonusInt>0){
                        productsConfig.setName(getString(R.string.extraDownloads));
                    }
                }
            }

        }
        adapter.add(productsConfig);


        // map downloads
        ConfigItem mapDownloaderConfig = new ConfigItem();
        mapDownloaderConfig.setName(getString(R.string.map_download));
        mapDownloaderConfig.setShowDisclosure(true);
        adapter.add(mapDownloaderConfig);


        // user units.
        ConfigItem units = new ConfigItem();
        units.setName(getString(R.string.units));
        units.setValue(VeldanixApp.getUnits());
        units.setShowDisclosure(true);
        adapter.add(units);

        // load from SQL: orientation
        ConfigItem orientation = new ConfigItem();
        orientation.setName(getString(R.string.layout_orientation));
        // 1 maps to tracking and 2 to portrait; any other value, 0 included, shows sensor.
        if (orientationInt==1) {
        	orientation.setValue(getString(R.string.config_tracking));
        } else if (orientationInt==2) {
        	orientation.setValue(getString(R.string.config_portrait));
        } else {
        	orientation.setValue(getString(R.string.config_sensor));
        }

        orientation.setShowDisclosure(true);
        adapter.add(orientation);

        // load from SQL: Image Size.
        ConfigItem imgSize = new ConfigItem();
        imgSize.setName(getString(R.string.config_photo_title));
        // Any positive size setting shows high, otherwise mid.
        if(imgSizeInt>0){
        	imgSize.setValue(getString(R.string.high));
        }else{
        	imgSize.setValue(getString(R.string.mid));
        }

        imgSize.setShowDisclosure(true);
        adapter.add(imgSize);

        //Compass
        ConfigItem compass = new ConfigItem();
        compass.setName(getString(R.string.config_compass_title));
        if(VeldanixApp.isCompassEnabled()==false){
        	compass.setValue("OFF");
        }else{
        	compass.setValue("ON");
        }

        compass.setShowDisclosure(true);
        adapter.add(compass);

        //Lock screen
        ConfigItem screenLock = new ConfigItem();
        screenLock.setName(getString(R.string.config_screen_lock));
        if(VeldanixApp.isScreenLocked()==false){
        	screenLock.setValue("OFF");
        }else{
        	screenLock.setValue("ON");
        }

        screenLock.setShowDisclosure(true);
        adapter.add(screenLock);

    }

	@Override
	protected int getTitleResource() {
		return R.string.config_title;
	}

    @Override
    protected void onResume() {
    	Log.v("Veldanix", "onResume");
        super.onResume();
        // -1 means no stored orientation, and the activity falls back to sensor orientation.
        if(VeldanixApp.getLayoutOrientation()!=-1){
        	this.setRequestedOrientation(VeldanixApp.getLayoutOrientation());
        	Log.v("Veldanix", "setRequestedOrientation "+VeldanixApp.getLayoutOrientation());
        }else{
        	Log.v("Veldanix", "NO requested orientation");
        	//restore
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        // super.onResume has already built the list once; the check below rebuilds it with the
        // spinner state.
        showError = false;
        checkUser();
    }

    private void checkUser(){
        // Both flags are reset before the request, so the products row shows a spinner and ignores
        // taps until requestFinalized sets checkUserDone.
        checkUserError = false;
        checkUserDone = false;

        // Cleared here and filled again from the preferences by loadConfigList, so a removed pack
        // stops showing.
        navigationPackCaducity = null;

        if(isUserLoged()){
            VeldanixApiClient.checkUser(
                    new WLCallback<CheckUserResponse>() {
                        @Override
                        public void success(CheckUserResponse checkUserResponse, Response response) {
                            // Success only clears the error flag; the products row still takes its
                            // data from local preferences.
                            checkUserError = false;
                        }

                        @Override
                        public void failure(RetrofitError error, int statusCode, String message) {
                            checkUserError = true;
                            if(showError){
                                //show an error dialog
                                AlertDialog alert = new AlertDialog.Builder(Config.this).create();
                                alert.setMessage(getString(R.string.auth_error));
                                alert.setCancelable(true);
                                alert.setCanceledOnTouchOutside(false);
                                alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.cancel();
                                    }
                                });
                                // The dialog is skipped when the activity is finishing, since it
                                // has no live window to attach to.
                                if(!Config.this.isFinishing()){
                                    alert.show();
                                }
                            }
                        }

                        @Override
                        public void requestFinalized() {
                            // Marks the check as done and rebuilds the list, which replaces the
                            // spinner with the real products row.
                            checkUserDone = true;
                            loadConfigList();
                        }
                    }
            );
        }else{
            // With no logged-in user there is no request, so the check counts as done at once.
            checkUserDone = true;
        }


        // Immediate rebuild: shows the spinner while a request is pending, or the final rows when
        // there is none.
        loadConfigList();
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("Veldanix", "result "+this.getClass().getName() +": "+ resultCode);
		// Only this request code is handled; init makes a new adapter over the same model list, so
		// the rows survive the layout reload.
		if(requestCode == 23001){
			// rebuild the layout after an orientation change
			this.setupLayout();
			this.init();
			Log.v("Veldanix", "change orientation");
		}

	}

    /**
     * Reads the map preferences once and parses "bdwn" into bonusInt and "span" into a Date. A
     * missing or bad bdwn leaves 0. An empty or unparsable span leaves navigationPackCaducity as
     * it was, which is null after checkUser.
     */
    private void updateNavigationPackConfigItem() {
        //Check the bonus downloads nd navigation pack data.
        DBRoutes mDbHelper = new DBRoutes();
        HashMap<String, String> prefs = mDbHelper.getMapPrefs();
        mDbHelper.close();

        String bdwn = prefs.get("bdwn");
        bonusInt = 0;
        if(bdwn!=null){
            try{
                bonusInt = Integer.parseInt(bdwn);
            }catch(Exception e){}
        }
        Log.v("Veldanix", "Bonus downloads: " + bonusInt);

        String span = prefs.get("span");
        if(!TextUtils.isEmpty(span)){
            try{
                navigationPackCaducity = new Date(Long.parseLong(span));
            }catch(Exception e){
            }
        }
    }


}//End Class
