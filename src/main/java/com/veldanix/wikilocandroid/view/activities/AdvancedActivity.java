/*
 * Builds the advanced settings screen: it shows the app version, offers a restart prompt, binds
 * the GPS noise filter and recording mode choices, and hides or wires optional rows. The
 * MAP_ROTATION_V2 flag picks the heading source, either the injected HeadingMotionListener or the
 * CompassManager singleton. The same flag decides whether a compass is available, and the compass
 * row shows the stream from that source or a KO mark. The screen only observes the chosen source
 * and never calls startListening itself.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.preferences.view.VeldanixPreferenceView;


import app.callbacks3.CallbackDispatcher;

import app.feature.AppFeature;

import feature.flags.FeatureFlags;

import app.clicks.ActionClickHandler;
import app.clicks.ButtonClickHandler;
import app.clicks.SettingsClickListener;

import org.koin.java.KoinJavaComponent;

import kotlin.Lazy;

import featureflags.PreferenceFeatureFlags;

import io.reactivex.Observable;

import app.recording.CompassManager;
import app.recording.HeadingMotionListener;


import app.callbacks4.BaseActivity;
import app.callbacks4.SwitchableCallback;

import app.settings.ChoiceSetting;
import app.settings.LocationModeSetting;
import app.settings.ZeroSpeedDiscardSetting;

import app.preferences.PreferencesProvider;

public class AdvancedActivity extends BaseActivity {

    /**
     * Declared before sharedPrefs because that field's initializer calls getValue() on it. If the
     * two lines were swapped, the initializer would read a null field. The injection is therefore
     * resolved when the activity object is constructed, not on first use.
     */
    public final Lazy<PreferencesProvider> advancedStateHolder = KoinJavaComponent.inject(PreferencesProvider.class);
    public final PreferenceFeatureFlags sharedPrefs = new PreferenceFeatureFlags(advancedStateHolder.getValue());
    /**
     * Held so that a snackbar this instance already shows or has queued is not stacked again.
     */
    public Snackbar restartSnackbar;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_advanced);

        TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
        VeldanixPreferenceView compassPreferenceView = (VeldanixPreferenceView) findViewById(R.id.spCompass);
        VeldanixPreferenceView zeroSpeedPreferenceView = (VeldanixPreferenceView) findViewById(R.id.spGpsNoiseFiltering);
        VeldanixPreferenceView labsPreferenceView = (VeldanixPreferenceView) findViewById(R.id.spVeldanixLabs);
        VeldanixPreferenceView recordingModePreferenceView = (VeldanixPreferenceView) findViewById(R.id.spExperimentalRecordingMode);
        VeldanixPreferenceView troubleshootUploadProblemsPreferenceView = (VeldanixPreferenceView) findViewById(R.id.spTroubleshootUploadProblems);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setMenuTitleRes(getSupportActionBar(), R.string.advancedSettings_appbar_advancedSettings);
        setupToolbar(toolbar, true);

        txtVersion.setText(AppDependencies.INSTANCE.getVersionName());

        // show alert to restart app
        if (sharedPrefs.getPreferences().getBoolean("requiresRestart", false)) {
            if (restartSnackbar == null || !restartSnackbar.isShownOrQueued()) {
                // LENGTH_INDEFINITE keeps the message on screen until it is dismissed or its
                // action is pressed.
                restartSnackbar = Snackbar.make(
                    findViewById(android.R.id.content),
                    R.string.settings_restart_app_msg,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.settings_restart_app_action, new ActionClickHandler(this, 9));
                restartSnackbar.show();
            }
        }

        compassPreferenceView.setOnClickListener(new ButtonClickHandler(this, 11));
        // Both choice rows get their setting objects from Koin with no qualifier and no
        // parameters.
        zeroSpeedPreferenceView.setPreference((ChoiceSetting) KoinJavaComponent.get(ZeroSpeedDiscardSetting.class, null, null));

        recordingModePreferenceView.setPreference((ChoiceSetting) KoinJavaComponent.get(LocationModeSetting.class, null, null));

        // The labs row is hidden on every run, whatever the flags say.
        labsPreferenceView.setVisibility(View.GONE);

        // The troubleshoot row gets its click handler only when the flag is on, so a hidden row
        // has no listener.
        if (!FeatureFlags.isFeatureEnabled(AppFeature.TROUBLESHOOT_UPLOAD_PROBLEMS)) {
            troubleshootUploadProblemsPreferenceView.setVisibility(View.GONE);
        } else {
            troubleshootUploadProblemsPreferenceView.setOnClickListener(new SettingsClickListener(this, 10));
        }

        HeadingMotionListener presenter = KoinJavaComponent.get(HeadingMotionListener.class, null, null);

        // Each side of the test applies to one flag state. With MAP_ROTATION_V2 on, the listener
        // must report sensors. With it off, CompassManager must be available. If the matching
        // source fails, the row shows KO and nothing is subscribed.
        if ((FeatureFlags.isFeatureEnabled(AppFeature.MAP_ROTATION_V2) && presenter.getHasSensors())
            || (!FeatureFlags.isFeatureEnabled(AppFeature.MAP_ROTATION_V2) && CompassManager.isAvailable())) {

            // The same flag chooses the stream, so it always comes from the source that passed the
            // check above. The v2 state is converted to a Flowable that keeps only the latest
            // item, then to an Observable.
            Observable headingFlow = FeatureFlags.isFeatureEnabled(AppFeature.MAP_ROTATION_V2)
                ? Observable.fromPublisher(presenter.observeActiveState().toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST))
                : CompassManager.getInstance().headingFlow;

            // The first callback receives each item and the second receives errors, both bound to
            // the compass row. The subscription is kept in the inherited disposables.
            disposables.add(headingFlow
                .subscribe(new CallbackDispatcher(compassPreferenceView, 22), new SwitchableCallback(compassPreferenceView, 0)));
        } else {
            compassPreferenceView.setCheckIconVisibility(VeldanixPreferenceView.CheckState.KO);
        }
    }
}
