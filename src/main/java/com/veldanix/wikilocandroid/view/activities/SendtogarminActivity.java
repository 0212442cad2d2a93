/*
 * Reuses the purchase layout as an intro screen for sending to a device: it relabels the two
 * buttons, hides the feature sections and shows a requirement note. "Get it now" opens
 * PurchaseNavigationpackDialogActivity with request code 1. The second button appears only if the
 * logged user may try the feature, and it returns result 2 at once. A result code of 1 from the
 * purchase screen also ends this screen with result 2, so result 2 is what tells the caller to
 * continue with sending.
 */
package com.veldanix.wikilocandroid.view.activities;

import app.callbacks4.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.dataprovider.SessionManager;

public class SendtogarminActivity extends BaseActivity {

	static final String logTag = SendtogarminActivity.class.getSimpleName();

	private Button getItNowButton;
	private Button tryLiveTrackingButton;

	ScrollView scrollView;

	/**
	 * Called when the activity is first created.
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_navigationpack);
		// The layout's bt3months and bt1year buttons are reused here in different roles.
		getItNowButton = (Button) findViewById(R.id.bt3months);
		tryLiveTrackingButton = (Button) findViewById(R.id.bt1year);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		getItNowButton.setText(R.string.get_it_now);
		tryLiveTrackingButton.setText(R.string.try_livetracking);
		((TextView) findViewById(R.id.txtTitle)).setText(R.string.send_to_garmin);
		findViewById(R.id.txtRequire).setVisibility(View.VISIBLE);
		// GONE removes these views from layout entirely, so the remaining content closes up.
		hideViews(R.id.txtGarminTitle, R.id.img1, R.id.img2, R.id.imgOver, R.id.vwGray, R.id.txtNavTitle, R.id.txtNav, R.id.txtLiveTitle, R.id.vwOverGarmin);
		getItNowButton.setOnClickListener(this);
		tryLiveTrackingButton.setOnClickListener(this);
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollLayoutListener(this));
		// Visibility of the try button is decided once, at creation, from the stored user.
		if (SessionManager.getLoggedUser(getDatabase()).canTrySendToGarmin()) {
			tryLiveTrackingButton.setVisibility(View.VISIBLE);
		} else {
			tryLiveTrackingButton.setVisibility(View.GONE);
		}
	}

	private void hideViews(int... ids) {
		for (int id : ids) {
			findViewById(id).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == getItNowButton) {
			// Both buttons are disabled so a second tap cannot open another purchase screen before
			// this one returns.
			getItNowButton.setEnabled(false);
			tryLiveTrackingButton.setEnabled(false);
			Intent intent = new Intent(SendtogarminActivity.this, PurchaseNavigationpackDialogActivity.class);
			startActivityForResult(intent, 1);
		} else if (view == tryLiveTrackingButton) {
			// send to garmin.
			getItNowButton.setEnabled(false);
			tryLiveTrackingButton.setEnabled(false);
			setResult(2);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both buttons are re-enabled whatever the outcome, so the user can retry after
		// cancelling.
		if (requestCode == 1) {
			getItNowButton.setEnabled(true);
			tryLiveTrackingButton.setEnabled(true);
			if (resultCode == 1) {// finish flow send to garmin.
				setResult(2);
				finish();
			}
		}
	}

}
