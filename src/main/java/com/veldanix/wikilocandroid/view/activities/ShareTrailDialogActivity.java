/*
 * Share dialog for either a trail or a user, built on BaseShareActivity, which reads the share
 * content back through the getter overrides below. Callers fill the Intent with putTrailExtras or
 * putUserExtras, and onCreate reads those extras to decide whether the QR and GPX buttons appear
 * and to format shareText. QR generation requires login: a logged-out tap opens the login chooser
 * with request code 2, and on return a printable-QR shortlink is generated and the QR click is
 * replayed. Export and QR work run through reactive chains whose results go to the success and
 * error listener classes, each constructed with this activity.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.veldanix.dtomobile.utils.ShortlinkSharedUtils;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.dataprovider.SessionManager;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.TrailDb;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.UserDb;
import com.veldanix.wikilocandroid.utils.ShareAction;

import java.util.Locale;

public class ShareTrailDialogActivity extends BaseShareActivity {

	private Button qrButton;
	private Button gpxButton;
	protected String shareText;
	long trailId;
	long userId;

	private String name;

	private String link;
	String shortLink;
	private View buttonsLayout;
	private View progressView;

	/**
	 * The short link is added only for a saved trail, one with an id above 0. The GPX flag is set
	 * only when the caller allows export and the trail has its detail flag.
	 */
	public static void putTrailExtras(Intent intent, TrailDb trailDb, boolean canExportGpx) {
		intent.putExtra("extraName", trailDb.getName());
		intent.putExtra("extraLink", trailDb.getWlLink());
		if (trailDb.getId() > 0) {
			intent.putExtra("extraShortLink", trailDb.getWlLink(true));
		}
		intent.putExtra("extraTrailId", trailDb.getId());
		intent.putExtra("extraGPX", canExportGpx && trailDb.isFlagDetail());
	}

	/**
	 * No trail id is written here, so trailId falls back to -1 in onCreate and the dialog runs in
	 * user mode.
	 */
	public static void putUserExtras(Intent intent, UserDb userDb) {
		intent.putExtra("extraName", userDb.getName());
		intent.putExtra("extraLink", userDb.getWlLink(false));
		intent.putExtra("extraShortLink", userDb.getWlLink(true));
		intent.putExtra("extraUserId", userDb.getId());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		name = getIntent().getStringExtra("extraName");
		link = getIntent().getStringExtra("extraLink");
		shortLink = getIntent().getStringExtra("extraShortLink");

		buttonsLayout = findViewById(R.id.lyButtons);
		progressView = findViewById(R.id.pgBar);
		// A default of -1 marks an id as absent; whichever id is positive selects trail mode or
		// user mode.
		trailId = getIntent().getLongExtra("extraTrailId", -1);
		userId = getIntent().getLongExtra("extraUserId", -1);
		VeldanixApp.analytics.trackScreen(this, "ShareTrailDialog");
		// With no link, all four link share views from the base class are hidden. QR is offered
		// only when there is a link and one of the ids is positive.
		if (link == null) {// hide all
			firstLinkShareView.setVisibility(View.GONE);
			secondLinkShareView.setVisibility(View.GONE);
			thirdLinkShareView.setVisibility(View.GONE);
			fourthLinkShareView.setVisibility(View.GONE);
		} else if (trailId > 0 || userId > 0) {
			qrButton = (Button) findViewById(R.id.btQR);
			qrButton.setVisibility(View.VISIBLE);
			qrButton.setOnClickListener(this);
		}
		// extraGPX is written only by putTrailExtras, so user shares never show the GPX button.
		if (getIntent().getBooleanExtra("extraGPX", false) && trailId != 0) {
			gpxButton = (Button) findViewById(R.id.btGpx);
			gpxButton.setVisibility(View.VISIBLE);
			gpxButton.setOnClickListener(this);
		}
		// The two format strings take link and name in opposite orders. A formatting failure is
		// only printed, and when neither id is positive shareText stays null.
		try {
			if (trailId > 0) {
				shareText = String.format(getString(R.string.ShareText), link, name);
			} else if (userId > 0) {
				shareText = String.format(getString(R.string.ShareUserText), name, link);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == gpxButton) {
			// shareAction is set before the chain starts so that the tracking call at the end of
			// onClick records it.
			shareAction = ShareAction.EXPORT;
			showLoading();
			io.reactivex.z.a(new ExportObservable(this))
					.a(bindToLifecycle())
					.b(io.reactivex.i.a_2.a())
					.a(io.reactivex.a.b.a_2.a())
					.a(new ExportSuccessListener(this), new ExportErrorListener(this));
		} else if (view == qrButton) {
			if (!SessionManager.isLoggedIn()) {
				// The early return skips the analytics call; onActivityResult replays this click
				// after login.
				SignupLoginChooserActivity.startForResult(this, false, 2);
				return;
			} else {
				shareAction = ShareAction.QR;
				findViewById(R.id.lyButtons).setVisibility(View.INVISIBLE);
				View progress = findViewById(R.id.pgBar);
				ImageView qrImageView = (ImageView) findViewById(R.id.imgQR);
				showLoading();
				// The progress view and QR image view are passed to the success listener, which
				// receives the generated result.
				io.reactivex.z.a(new QrObservable(this))
						.a(bindToLifecycle())
						.b(io.reactivex.i.a_2.a())
						.a(io.reactivex.a.b.a_2.a())
						.a(new QrSuccessListener(this, progress, qrImageView), new QrErrorListener(this));
			}
		}
		// Runs for every click that reaches this point, logging whatever shareAction currently
		// holds.
		VeldanixApp.analytics.trackShareAction(shareAction);
	}

	private void showLoading() {
		buttonsLayout.setVisibility(View.INVISIBLE);
		progressView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On return from login with request code 2, a printable-QR shortlink replaces the one from
		// the Intent, with both ids cast to int. onClick(qrButton) then passes the login check and
		// starts QR generation. If the user is still logged out, nothing happens.
		if (requestCode == 2) {
			if (SessionManager.isLoggedIn()) {
				if (trailId > 0) {
					shortLink = ShortlinkSharedUtils.generateTrailShortlinkForPrintableQR((int) trailId, Locale.getDefault(), ShortlinkSharedUtils.HashGoogleAnalyticsCampaign.QR_ANDROID, (int) SessionManager.getLoggedUserId());
					onClick(qrButton);
				} else if (userId > 0) {
					shortLink = ShortlinkSharedUtils.generateUserShortlinkForPrintableQR((int) userId, (int) SessionManager.getLoggedUserId(), ShortlinkSharedUtils.HashGoogleAnalyticsCampaign.QR_USER_ANDROID, Locale.getDefault());
					onClick(qrButton);
				}
			}
		}
	}

	@Override
	protected String getShareSubject() {
		// Subject, text and message all share the formatted shareText, while the link and URL
		// getters both return the long link from the Intent.
		return shareText;
	}

	@Override
	protected String getShareText() {
		return shareText;
	}

	@Override
	protected String getShareLink() {
		return link;
	}

	@Override
	protected String getShareMessage() {
		return shareText;
	}

	@Override
	protected String getShareUrl() {
		return link;
	}

}
