/*
 * Shows the live-tracking info screen and reports the user's choice back through the activity
 * result. The caller passes an InfoOptions name in EXTRA_SHOW_OPTIONS, which decides which buttons
 * become visible, and a missing or unknown name finishes the screen at once. Buy and login open
 * StoreOnline or the signup chooser, and this screen finishes only when those report success,
 * returning RESULT_BUY or RESULT_LOGGED. Every resume marks the screen as shown in veldanixPrefs,
 * which everShowed reads.
 */
package com.veldanix.wikilocandroid.live;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.includes.AutoResizeButton;
import com.veldanix.wikilocandroid.login.SignupLoginChooserActivity;
import com.veldanix.wikilocandroid.navigate.StoreOnline;

public class LiveInfoActivity extends WLAndroidActivity implements View.OnClickListener {
	
	public static final String EXTRA_SHOW_OPTIONS = "extraShowOptions";
	
	/**
	 * Codes the caller receives beside RESULT_OK, which is used for the paid path and okPressed.
	 */
	public static final int RESULT_TRY = 1;
	public static final int RESULT_BUY = 2;
	public static final int RESULT_LOGGED = 3;
	
	private static final String PROMO_ANALYTICS_TAG = "PROMO";
	private static final String LIVE_ANALYTICS_TAG = "Live";
	
	public enum InfoOptions{
		PaidUser,
		CanTryUser,
		NotLogedUser,
	}
	
	private InfoOptions infoOptions;
	
	public static final int REQUEST_BUY = 1;
	public static final int REQUEST_LOGIN = 2;
	
	private AutoResizeButton btOk;
	private AutoResizeButton btTry;
	private AutoResizeButton btLogin;
	private AutoResizeButton btBuy;
	
	private static final String PREFS_SHOWED="liveInfoShowed";
	/**
	 * True once init has run on any instance; nothing here resets it.
	 */
	public static boolean everShowed(){
		SharedPreferences prefs = VeldanixApp.getSingleton().getSharedPreferences("veldanixPrefs", 0);
		return prefs.getBoolean(PREFS_SHOWED, false);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("Veldanix", "ActivitiesList onCreate");
		super.onCreate(savedInstanceState);
		loadLayout(R.layout.live_info);
		btBuy = (AutoResizeButton)findViewById(R.id.liveinfoBuy);
		btTry = (AutoResizeButton)findViewById(R.id.liveinfoTry);
		btOk = (AutoResizeButton)findViewById(R.id.liveinfoOk);
		btLogin= (AutoResizeButton)findViewById(R.id.liveinfoLogin);
		String showOptions = null;
		// valueOf throws for a null extra and for an unknown name, and both cases close the screen
		// before any button is shown.
		try {
			showOptions=getIntent().getStringExtra(EXTRA_SHOW_OPTIONS);
			infoOptions = InfoOptions.valueOf(showOptions);
		} catch (Exception e) {
			Utils.logException(e);
			finish();
			return;
		}

		switch (infoOptions) {
		case PaidUser:
			btOk.setVisibility(View.VISIBLE);
			break;
		case CanTryUser:
			btBuy.setVisibility(View.VISIBLE);
			btTry.setVisibility(View.VISIBLE);
			break;
		case NotLogedUser:
			btLogin.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void init() {
		super.init();
		//guardar flag en prefs que lo he ensenado
		SharedPreferences prefs = VeldanixApp.getSingleton().getSharedPreferences("veldanixPrefs", 0);
		// Writes only on the first show, so later resumes skip the commit.
		boolean alreadyShowed = prefs.getBoolean(PREFS_SHOWED, false);
		if(!alreadyShowed){
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean(PREFS_SHOWED, true);
			edit.commit();
		}
	
	}


	@Override
	protected void onResume() {
		super.onResume();
		((VeldanixApp) getApplication()).plusActivity();
		Log.v("Veldanix", "onResume");
		// init runs on every resume, including the return from the store or login screen.
		init();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		((VeldanixApp) getApplication()).minusActivity();
		Log.v("Veldanix", "onPause");
	}
	
	@Override
	public void back(View view){
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		// Back returns RESULT_OK only for paid users. Other users leave with the default result,
		// which the caller sees as cancelled.
		if(infoOptions==InfoOptions.PaidUser){
			setResult(RESULT_OK);
		}
		finish();
	}
	
	@Override
	public void onClick(View v) {
		if(v==btOk){
			
		}else if(v==btTry){
			// Trying needs no further screen, so RESULT_TRY goes back immediately.
			Utils.setAnalyticsTracker(LIVE_ANALYTICS_TAG, PROMO_ANALYTICS_TAG, "try");
			setResult(RESULT_TRY);
			finish();
		}else if(v==btBuy){
			Utils.setAnalyticsTracker(LIVE_ANALYTICS_TAG, PROMO_ANALYTICS_TAG, "purchase");
			startActivityForResult(new Intent(this,StoreOnline.class),REQUEST_BUY);
		}else if(v==btLogin){
			Utils.setAnalyticsTracker(LIVE_ANALYTICS_TAG, PROMO_ANALYTICS_TAG, "login");
			startActivityForResult(new Intent(this,SignupLoginChooserActivity.class),REQUEST_LOGIN);
		}
		
	}
	
	public void okPressed(View view){
		setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * Repeats the matching onClick branch with the same analytics event and result.
	 */
	public void tryPressed(View view){
		Utils.setAnalyticsTracker(LIVE_ANALYTICS_TAG, PROMO_ANALYTICS_TAG, "try");
		setResult(RESULT_TRY);
		finish();
	}
	
	public void buyPressed(View view){
		Utils.setAnalyticsTracker(LIVE_ANALYTICS_TAG, PROMO_ANALYTICS_TAG, "purchase");
		Intent buyIntent = new Intent(this,StoreOnline.class);
		startActivityForResult(buyIntent,REQUEST_BUY);
	}
	
	public void loginPressed(View view){
		Utils.setAnalyticsTracker(LIVE_ANALYTICS_TAG, PROMO_ANALYTICS_TAG, "login");
		Intent loginIntent = new Intent(this,SignupLoginChooserActivity.class);
		startActivityForResult(loginIntent,REQUEST_LOGIN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A store result other than the purchase code, or a login result other than RESULT_OK,
		// keeps this screen open so the user can choose again.
		if(requestCode==REQUEST_BUY){
			// 19001: purchase completed in the store
			if(resultCode == 19001){
				setResult(RESULT_BUY);
				finish();
			}
		}else if(requestCode==REQUEST_LOGIN){
			if(resultCode==RESULT_OK){
				setResult(RESULT_LOGGED);
				finish();
			}
		}

		
	}


}
