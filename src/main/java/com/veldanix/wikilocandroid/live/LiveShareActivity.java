/*
 * Base for screens that share a live-tracking link. It reads the link, the token and a share
 * counter from the launching intent, supplies ShareActivity's share texts built around the link,
 * and adds one to the counter for each tap on a known share target. All three values go into the
 * instance state and come back on restore, so they survive recreation, and subclasses read them
 * through the protected fields.
 */
package com.veldanix.wikilocandroid.live;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.utils.ShareActivity;

public abstract class LiveShareActivity extends ShareActivity implements View.OnClickListener{



	public  static final String EXTRA_LIVE_LINK="extraLiveLink";
	public  static final String EXTRA_LIVE_TOKEN="extraLiveToken";
	public static final  String EXTRA_LIVE_SHARED_APPS = "extraLiveSharedApps";

	private static final String LIVE_LINK = "liveLink";
	private static final String LIVE_SHARED_WITH_APPS = "liveSharedWithApps";
	private static final String LIVE_TOKEN = "liveToken";

	protected String liveLink;
	protected String liveToken;
	/**
	 * Counts taps on share targets, not completed shares, starting from EXTRA_LIVE_SHARED_APPS.
	 */
	protected int liveSharedWithApps=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("Veldanix", "ActivitiesList onCreate");
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		liveLink=i.getStringExtra(EXTRA_LIVE_LINK);
		liveToken=i.getStringExtra(EXTRA_LIVE_TOKEN);
		liveSharedWithApps=i.getIntExtra(EXTRA_LIVE_SHARED_APPS, 0);
	}
	
	@Override
	public void onClick(View v) {
		// The superclass handles the click first. Only the four known share buttons raise the
		// count, and other views leave it unchanged.
		super.onClick(v);
		if(v==btShareApps){
			Utils.setAnalyticsTracker("Live", "Share", "otherApps");
			liveSharedWithApps++;
		}else if (v==btWhatsapp) {
			Utils.setAnalyticsTracker("Live", "Share", "whatsApp");
			liveSharedWithApps++;
		}else if (v==btFacebook) {
			Utils.setAnalyticsTracker("Live", "Share", "facebook");
			liveSharedWithApps++;
		}else if (v==btTwitter) {
			Utils.setAnalyticsTracker("Live", "Share", "twitter");
			liveSharedWithApps++;
		}
	}
	
	
	private String getLiveLink(){
		return liveLink;
	}
	
	@Override
	protected String getTextToShareWhatsapp() {
		// WhatsApp gets the subject and link in one string, shaped "subject: link".
		return getString(R.string.live_share_subject)+": "+getLiveLink();
	}

	@Override
	protected String getTextForTwitter() {
		return getString(R.string.live_share_text, getLiveLink());
	}

	@Override
	protected String getLinkForTwitter() {
		// the live link is already part of the tweet text
		return null;
	}


	@Override
	protected String getContentForFacebook() {
		// Facebook gets the subject as content and the link separately, while Twitter gets the
		// link inside its text.
		return getString(R.string.live_share_subject);
	}

	@Override
	protected String getLinkForFacebook() {

		return getLiveLink();
	}

	@Override
	protected void sharedWithFacebookSuccess() {
		//no hacer nada
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.v("Veldanix", getClass().getName() + " onSaveInstanceState");
		super.onSaveInstanceState(outState);
		// The bundle keys differ from the intent extras. onRestoreInstanceState runs after
		// onCreate, so restored values replace the ones read from the intent.
		outState.putString(LIVE_TOKEN, liveToken);
		outState.putString(LIVE_LINK, liveLink);
		outState.putInt(LIVE_SHARED_WITH_APPS, liveSharedWithApps);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.v("Veldanix", getClass().getName() + " onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
		liveToken = savedInstanceState.getString(LIVE_TOKEN);
		liveLink = savedInstanceState.getString(LIVE_LINK);
		liveSharedWithApps=savedInstanceState.getInt(LIVE_SHARED_WITH_APPS);
	}
}
