/*
 * Shows a dialog with an animated calibration image and logs a calibration-start event. It starts
 * the heading source chosen by the MAP_ROTATION_V2 flag, either the injected HeadingMotionListener
 * or the CompassManager singleton. It then passes that source's settled state to a
 * ListenerDispatcher bound to this activity. Unlike the advanced settings screen, this dialog
 * starts the listening itself.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;

import app.feature.AppFeature;

import feature.flags.FeatureFlags;

import app.misc.AnalyticsLogger;

import app.clicks.ListenerDispatcher;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;



import org.koin.java.KoinJavaComponent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.recording.CompassManager;
import app.recording.HeadingMotionListener;


import app.callbacks4.CloseableActivity;

import java.util.concurrent.TimeUnit;

public class CalibrateCompassDialogActivity extends CloseableActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The event is logged on every onCreate, so a re-created activity logs it again.
        AppDependencies.INSTANCE.getAnalyticsLogger().logEvent(AnalyticsLogger.AnalyticsEvent.CALIBRATE_COMPASS_START, null);
        setContentView(R.layout.activity_calibratecompass_dialog);

        SimpleDraweeView gifView = (SimpleDraweeView) findViewById(R.id.imgGif);
        // The Uri uses the "res" scheme with the drawable's numeric id as its path, which is how
        // Fresco addresses a local resource.
        Uri image = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.calibrate)).build();
        PipelineDraweeControllerBuilder request = Fresco.newDraweeControllerBuilder()
            .setUri(image);
        // Autoplay starts the animation as soon as it loads, with no separate start call.
        request.setAutoPlayAnimations(true);
        gifView.setController(
            request.build());

        // Both branches assign the stream only after starting the matching source, so the
        // subscription below always follows a startListening call.
        final Observable headingFlow;
        if (FeatureFlags.isFeatureEnabled(AppFeature.MAP_ROTATION_V2)) {
            HeadingMotionListener presenter = KoinJavaComponent.get(HeadingMotionListener.class, null, null);
            presenter.startListening();
            headingFlow = Observable.fromPublisher(presenter.observeActiveState().toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST));
        } else {
            CompassManager.getInstance().startListening();
            headingFlow = CompassManager.getInstance().headingFlow;
        }

        // A state is handed on once it has held for 3 seconds, on the main thread, because
        // ListenerDispatcher acts on this activity. The subscription is held in disposables.
        disposables.add(headingFlow
            .debounce(3L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ListenerDispatcher(this, 17)));
    }

    @Override
    public final boolean isSelectorScreen() {
        return true;
    }
}
