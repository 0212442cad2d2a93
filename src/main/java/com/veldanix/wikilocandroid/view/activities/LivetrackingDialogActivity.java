/*
 * Shows the state of a live tracking session and offers either sharing it or buying access.
 * onCreate binds the views and reads the activity id from the "extraActivity" extra. onResume
 * resets the buttons, picks whether share or buy is shown, and subscribes to the live info stream,
 * whose every emission rewrites the info, explanation and error texts. onPause disposes that
 * subscription, so updates reach the views only between resume and pause. Tapping share hands the
 * activity id to the share dialog and closes this one.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.callbacks4.CloseableActivity;
import app.premium.PremiumFeature;
import app.recording.RecordingManager;
import app.sync2.LoggedUserProvider;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.LiveInfoDb;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;
import com.veldanix.wikilocandroid.utils.KeyguardBypassHelper;

import io.reactivex.Flowable;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import app.snackbar.ErrorLogger;

public class LivetrackingDialogActivity extends CloseableActivity {

	/**
	 * Fallback id used when the launching intent carries no "extraActivity" value.
	 */
	public final static int		DEFAULT_ID			= 0;

	public Button				shareButton;
	public Button				buyButton;
	public ImageButton			closeButton2;
	public TextView			info1Text;
	public TextView			info2Text;
	public TextView			explanationText;
	public TextView			errorText;

	/**
	 * Id read from the launching intent in onCreate and passed unchanged to the share dialog.
	 */
	public int					activityId;
	/**
	 * Replaced on each resume and disposed on each pause; null until the first resume.
	 */
	public Disposable		liveSubscription;

	@Override
	public void onClick(final View view) {
		super.onClick(view);

		if (view == closeButton2) {
			this.finish();
		} else if (view == shareButton) {
			// Both buttons are disabled before leaving so a second tap cannot start another
			// screen; onResume enables them again.
			shareButton.setEnabled(false);
			buyButton.setEnabled(false);
			Intent intent=new Intent(this, ShareLivetrackingDialogActivity.class);
			intent.putExtra("extraActivity", activityId);
			// FLAG_ACTIVITY_FORWARD_RESULT sends the share dialog's result to whoever started this
			// activity, which is needed because this one finishes right after.
			intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(intent);
			this.finish();
		}
		else if (view == buyButton) {
			// The buttons stay disabled while the paywall is open and are enabled again by
			// onResume when the user returns.
			shareButton. setEnabled(false);
			buyButton.setEnabled(false);
			PaywallActivity.start(this, PremiumFeature.NAVIGATION);
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		(new KeyguardBypassHelper()).attachActivity(this);

		setContentView(R.layout.activity_livetracking_dialog);

		shareButton=findViewById(R.id.btShare);
		buyButton=findViewById(R.id.btBuy);
		closeButton2=findViewById(R.id.btClose);
		explanationText=findViewById(R.id.txtExplanation);
		info1Text=findViewById(R.id.txtInfo1);
		info2Text=findViewById(R.id.txtInfo2);
		errorText=findViewById(R.id.txtError);
		
		shareButton.setOnClickListener(this);
		closeButton2.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		
		Intent intent=getIntent();
		this.activityId=intent.getIntExtra("extraActivity", DEFAULT_ID);

	}

	@Override
	public final void onPause() {
		if (liveSubscription != null) liveSubscription.dispose();
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();

		shareButton. setEnabled(true);
		buyButton.setEnabled(true);

		// Buy is shown only when there is no live uid and the logged user has no nav pack; either
		// one is enough to show share instead.
		if (!RecordingManager.getLiveInfoRepository().hasLiveUid() && !LoggedUserProvider.hasNavPack(getRealm())) {
			buyButton.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.GONE);
		}
		else {
			buyButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.VISIBLE);
		}

		Flowable<LiveInfoDb> liveFlowable=RecordingManager.getLiveInfoRepository().liveInfoFlowable(getRealm());

		liveSubscription = liveFlowable.subscribe(
				new Consumer<LiveInfoDb>() {
					@Override
					public void accept(LiveInfoDb livedb) throws Exception {
						// A null or NO_LIVE value means no session, so only the explanation is
						// shown.
						if (livedb == null || livedb == LiveInfoDb.NO_LIVE) {
							info1Text.setVisibility(View.GONE);
							info2Text.setVisibility(View.GONE);
							explanationText.setVisibility(View.VISIBLE);
							errorText.setVisibility(View.GONE);
						} else {
							info1Text.setVisibility(View.VISIBLE);
							explanationText.setVisibility(View.GONE);

							if (livedb.hasError()) {
								errorText.setVisibility(View.VISIBLE);
								errorText.setText(livedb.getErrorMsg());
							} else {
								errorText.setVisibility(View.GONE);
							}

							String lastUpdateTimeStr = livedb.liveLastUpdateTimeString();
							// Without a last update time no follower count is shown, only the
							// waiting message.
							if (lastUpdateTimeStr == null) {
								info1Text.setText(R.string.liveTracking_waitingForFollowers);
								info2Text.setVisibility(View.GONE);
							} else {
								info2Text.setText(getResources().getString(R.string.liveTracking_lastLocationSentAt, lastUpdateTimeStr));
								final int followers = livedb.getLiveViews();
								// Zero followers also shows the waiting message instead of a zero
								// plural; 3 followers selects the plural form for 3 and passes 3
								// as its argument.
								if (followers == 0) {
									info1Text.setText(R.string.liveTracking_waitingForFollowers);
								} else {
									info1Text.setText(getResources().getQuantityString(R.plurals.liveTracking_followers, followers, followers));
								}
								info2Text.setVisibility(View.VISIBLE);
							}
						}


					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable t) {
						// Stream errors are shown in this activity; the subscription ends with the
						// error, so no further updates arrive until the next resume subscribes
						// again.
						ErrorLogger.showErrorInActivity(t, LivetrackingDialogActivity.this);
					}
				});
	}
}
