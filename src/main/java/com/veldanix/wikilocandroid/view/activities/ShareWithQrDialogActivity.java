/*
 * Share dialog for a trail, user, photo or list link that can also show the link as a QR code.
 * putTrailExtras writes the intent extras that onCreate reads. onCreate decides whether the QR
 * button appears and builds the share text by kind, checking trail, then user, then photo, then
 * list. Tapping QR requires login; otherwise the login chooser opens with request code 2, and
 * onActivityResult regenerates the short link and replays the tap. The QR bitmap is generated on
 * the computation scheduler and delivered on the main thread.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.sync2.LoggedUserProvider;
import api.ShareFileFetcher;
import app.callbacks4.QrBitmapConsumer;
import app.callbacks4.ShareDialogActivity;
import app.consumers.ConsumerDispatcher;
import app.misc.AnalyticsLogger;

import com.veldanix.dtomobile.utils.ShortlinkSharedUtils;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.utils.QrCodeCallable;
import com.veldanix.wikilocandroid.utils.QrCodeGenerator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Locale;

import androidx.window.layout.WindowMetricsCalculator;


public class ShareWithQrDialogActivity extends ShareDialogActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * Ids default to -1 (list to 0) when their extra is absent, and a positive or non-zero value
     * marks which kind is being shared.
     */
    public long trailId;
    public long userId;
    public long listId;
    public long photoId;
    public LinearLayout qrButton;
    /**
     * Taken from the intent, or regenerated as a printable QR link after login in
     * onActivityResult.
     */
    public String shortLink;
    public String shareText;
    public String shareLink;
    public String userName;
    public View shareContentLayout;
    public View qrLayout;

    //region static helper
    public static void putTrailExtras(Intent intentInstance, TrailDb trail, boolean allowGpx) {
        // An invalid trail is reported and the intent is left without any of these extras.
        if (!trail.isValid()) {
            com.veldanix.wikilocandroid.utils.AndroidUtils.reportException(new RuntimeException("No valid trail on share"), true);
            return;
        }

        intentInstance.putExtra("extraName", trail.getName());
        intentInstance.putExtra("extraLink", trail.getWlLink());
        // A short link is added only for trails with a positive id.
        if (trail.getId() > 0) {
            intentInstance.putExtra("extraShortLink", trail.getWlLink(true));
        }
        intentInstance.putExtra("extraTrailId", trail.getId());
        // GPX is offered only when the caller allows it and the trail has its detail flag set.
        intentInstance.putExtra("extraGPX", allowGpx && trail.isFlagDetail());
    }
    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String name = getIntent().getStringExtra("extraName");
        shareLink = getIntent().getStringExtra("extraLink");
        shortLink = getIntent().getStringExtra("extraShortLink");
        userName = getIntent().getStringExtra("extraUserName");
        trailId = getIntent().getLongExtra("extraTrailId", -1);
        userId = getIntent().getLongExtra("extraUserId", -1);
        photoId = getIntent().getLongExtra("extraPhotoId", -1);
        // Read with getIntExtra, so the extra must be stored as an int; otherwise it falls back to
        // 0.
        listId = getIntent().getIntExtra("extraListId", 0);
        shareContentLayout = findViewById(R.id.lyShareContent);
        qrLayout = findViewById(R.id.lyQR);

        // Without a link the others button is hidden; the QR button is shown only when a link and
        // some id are present, and qrButton otherwise stays null.
        if (shareLink == null) {
            othersButton.setVisibility(View.GONE);
        } else if (trailId > 0 || userId > 0 || listId != 0 || photoId > 0) {
            qrButton = (LinearLayout) findViewById(R.id.btQR);
            qrButton.setVisibility(View.VISIBLE);
            qrButton.setOnClickListener(this);
        }

        // Try to get the text...
        try {
            // Example: with trailId 5 and userId 7, the trail text is used. The trail format takes
            // the link before the name, while the user and list formats put the name first.
            if (trailId > 0) {
                shareText = String.format(getString(R.string.shareQr_textShareTrail), shareLink, name);
            } else if (userId > 0) {
                shareText = String.format(getString(R.string.shareQr_textShareUser), name, shareLink);
            } else if (photoId > 0) {
                shareText = shareLink;
            } else if (listId != 0) {
                shareText = String.format(getString(R.string.shareQr_textShareList), name, userName, shareLink);
            }
        } catch (Exception e) {
            // Any formatting failure is only printed, and shareText keeps its previous value, null
            // unless already set.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AppDependencies.INSTANCE.getAnalyticsLogger().analytics.setCurrentScreen(this, "ShareTrailDialog", null);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 2 matches the login chooser launched in onClick; the login state is checked instead
        // of the result code.
        if (requestCode == 2 && LoggedUserProvider.isLoggedIn()) {
            if (trailId > 0) {
                shortLink = ShortlinkSharedUtils.generateTrailShortlinkForPrintableQR(((int) trailId), Locale.getDefault(), ShortlinkSharedUtils.HashGoogleAnalyticsCampaign.QR_ANDROID, (int) LoggedUserProvider.getLastUserId());
                // Replays the QR tap now that the user is logged in; for a photo or list nothing
                // is replayed.
                onClick(qrButton);
            } else if (userId > 0) {
                shortLink = ShortlinkSharedUtils.generateUserShortlinkForPrintableQR(((int) userId), (int) LoggedUserProvider.getLastUserId(), ShortlinkSharedUtils.HashGoogleAnalyticsCampaign.QR_USER_ANDROID, Locale.getDefault());
                onClick(qrButton);
            }
        }
    }

    @Override public void onClick(View view) {
        super.onClick(view);

        if (view == qrButton) {
            if (!LoggedUserProvider.isLoggedIn()) {
                SignupLoginChooserActivity.startChooser(this, 2);
                return;
            }

            selectedTarget = AnalyticsLogger.ShareTarget.QR;
            findViewById(R.id.lyButtons).setVisibility(View.INVISIBLE);

            View progressBar = findViewById(R.id.pgBar);
            ImageView imgQr = (ImageView) findViewById(R.id.imgQR);
            shareContentLayout.setVisibility(View.INVISIBLE);
            qrLayout.setVisibility(View.VISIBLE);

            // The QR side is the window width divided by 1.5; for example, a 1080 px window gives
            // 720.
            int width = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).getBounds().width();
            CompositeDisposable compositeDisposable = disposables;
            QrCodeGenerator generator = new QrCodeGenerator();
            String link = shortLink;
            Bitmap overlay = BitmapFactory.decodeResource(getResources(), R.drawable.qr_overlay);
            QrCodeCallable qrCallable = new QrCodeCallable(generator, link, overlay, width / 1.5);
            // the QR is generated in background and shown on the main thread
            Single qrSingle = Single.fromCallable(qrCallable).subscribeOn(Schedulers.computation());
            Scheduler mainScheduler = AndroidSchedulers.mainThread();
            // The bitmap goes to the image view and progress bar on success; errors go to the
            // dispatcher with code 26.
            compositeDisposable.add(qrSingle.observeOn(mainScheduler).subscribe(new QrBitmapConsumer(this, progressBar, imgQr), new ConsumerDispatcher(this, 26)));
        }

        AnalyticsLogger analytics = AppDependencies.INSTANCE.getAnalyticsLogger();
        AnalyticsLogger.ShareTarget channel = selectedTarget;
        // A share event is logged on any click that leaves a target selected, including the QR
        // tap.
        if (channel != null) {
            Bundle bundle = new Bundle();
            bundle.putString("channel", channel.toString());
            analytics.logEvent(AnalyticsLogger.AnalyticsEvent.SHARE, bundle);
        }
    }

    @Override
    public Observable<File> loadFile() {
        // Trails are checked before photos; any other kind emits a File named "a" without any
        // request.
        if (trailId > 0)
            return BaseDataProvider.fetchForLoggedUser(new ShareFileFetcher(true, trailId));
        else if (photoId > 0)
            return BaseDataProvider.fetchForLoggedUser(new ShareFileFetcher(false, photoId));

        return Observable.just(new File("a"));
    }

    @Override
    public String getShareText() {
        // Returns the text built in onCreate, which may be null.
        return shareText;
    }
}
