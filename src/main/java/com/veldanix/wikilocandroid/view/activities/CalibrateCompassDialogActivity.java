package com.veldanix.wikilocandroid.view.activities;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;

import app.feature.AppFeature;

import flags.FeatureFlags;

import app.misc.AnalyticsLogger;

import app.clicks.ListenerDispatcher;

import imagecontrollers.ControllerBuilder;

import imageloading.ImageLoading;

import imageviews.ControllerImageView;

import io.ServiceLocator;

import reactive.EventStream;

import app.recording.CompassManager;
import app.recording.HeadingMotionListener;

import schedulers.MainScheduler;

import app.callbacks4.CloseableActivity;

import java.util.concurrent.TimeUnit;

public class CalibrateCompassDialogActivity extends CloseableActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged on every onCreate, including when the activity is recreated.
        AppDependencies.INSTANCE.getAnalytics().logEvent(AnalyticsLogger.AnalyticsEvent.CALIBRATE_COMPASS_START, null);
        setContentView(R.layout.activity_calibratecompass_dialog);

        ControllerImageView gifView = (SimpleDraweeView) findViewById(R.id.imgGif);
        // Builds a res: Uri whose path is the drawable id, so the image pipeline loads the
        // animated resource. autoPlayAnimations starts it without user interaction.
        Uri image = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.calibrate)).build();
        ControllerBuilder request = ImageLoading.newControllerBuilder()
            .setUri(image);
        request.autoPlayAnimations = true;
        gifView.setController(
            request.build());

        final EventStream headingFlow;
        // Listening is started on the same source whose flow is subscribed below. MAP_ROTATION_V2
        // picks the presenter, otherwise CompassManager is used.
        if (FeatureFlags.isFeatureEnabled(AppFeature.MAP_ROTATION_V2)) {
            HeadingMotionListener presenter = (HeadingMotionListener) ServiceLocator.getWithParameters(HeadingMotionListener.class, null, null);
            presenter.startListening();
            headingFlow = presenter.getActiveFlow();
        } else {
            CompassManager.getInstance().startListening();
            headingFlow = CompassManager.getInstance().headingFlow;
        }

        // Heading events are windowed over 3 seconds and delivered on the main thread, because
        // ListenerDispatcher acts on this activity. The subscription is held in disposables.
        disposables.add(headingFlow
            .timeWindow(3L, TimeUnit.SECONDS)
            .observeOn(MainScheduler.mainThread())
            .subscribe(new ListenerDispatcher(this, 17)));
    }

    @Override
    public final boolean isSelectorScreen() {
        return true;
    }
}
