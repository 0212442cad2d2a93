/*
 * Builds the main settings screen for a logged-in user. Without one, it closes before any layout
 * work. It binds choice rows to setting objects, keeps the offline maps row fed from a live Realm
 * query, and wires each row, the version label and the social icons to their handlers. It also
 * runs pending purchase processing. The feedback view shares this activity's EmailIntentLauncher
 * and result launcher. The purchase work uses its own CompositeDisposable, which is released in
 * onDestroy next to the inherited disposables.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.preferences.view.VeldanixPreferenceView;
import com.veldanix.wikilocandroid.view.views.FeedbackViewApp;
import com.veldanix.wikilocandroid.view.views.SocialMediaIcon;

import app.callbacks3.ActionDispatcher;

import app.email.EmailIntentLauncher;

import app.feature.AppFeature;

import feature.flags.FeatureFlags;

import app.misc.AnalyticsLogger;
import app.misc.PurchaseProcessor;

import app.clicks.ActionClickHandler;
import app.clicks.ButtonClickHandler;
import app.clicks.SettingsClickListener;

import org.koin.java.KoinJavaComponent;

import java.util.List;

import kotlin.Lazy;

import io.reactivex.disposables.CompositeDisposable;

import logging.ErrorLogger;

import app.oblarel.RealmHelper;

import app.recording.CameraPermissionCallback;

import results.ResultLaunchers;

import app.callbacks4.BaseActivity;
import app.callbacks4.BypassLockscreenClickListener;
import app.callbacks4.ConfigAlertsClickListener;
import app.callbacks4.ConfigLinkClickListener;
import app.callbacks4.ConfigNavClickListener;
import app.callbacks4.ConfigPresenter;
import app.callbacks4.GestureTouchListener;

import app.settings.ChoiceSetting;
import app.settings.DistanceUnitSetting;
import app.settings.ScreenLockBypassSetting;
import app.settings.ScreenWakelockSetting;
import app.settings.UploadPreference;

import app.sync2.LoggedUserProvider;

import widgets.AnalyticsClickListener;

public class ConfigActivity extends BaseActivity {
    public final Lazy<ErrorLogger> errorLogger = KoinJavaComponent.inject(ErrorLogger.class, null, null);
    /**
     * The same instance goes to the result launcher registration and to the feedback view's
     * sender, so both work on one object.
     */
    public final EmailIntentLauncher appListProvider = new EmailIntentLauncher();
    /**
     * Created during construction, before onCreate, so it exists when the feedback view receives
     * it.
     */
    public final ActivityResultLauncher<List<ResolveInfo>> appPicker = ResultLaunchers.register(this, appListProvider);
    /**
     * Kept apart from the inherited disposables and given only to PurchaseProcessor. It is
     * disposed separately in onDestroy.
     */
    public final CompositeDisposable disposables3 = new CompositeDisposable();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check runs before setContentView, so an activity with no logged user finishes
        // without building any view.
        if (LoggedUserProvider.getLoggedUser(getRealm()) == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_config);

        VeldanixPreferenceView spUnits = (VeldanixPreferenceView) findViewById(R.id.spUnits);
        VeldanixPreferenceView spScreenLock = (VeldanixPreferenceView) findViewById(R.id.spScreenLock);
        VeldanixPreferenceView spLockScreenBypass = (VeldanixPreferenceView) findViewById(R.id.spLockscreenBypass);
        VeldanixPreferenceView spOfflineMaps = (VeldanixPreferenceView) findViewById(R.id.spOfflineMaps);
        VeldanixPreferenceView spWifi = (VeldanixPreferenceView) findViewById(R.id.spWifi);
        VeldanixPreferenceView spLogout = (VeldanixPreferenceView) findViewById(R.id.spLogout);
        VeldanixPreferenceView spMyProducts = (VeldanixPreferenceView) findViewById(R.id.spMyProducts);
        VeldanixPreferenceView spAdvanced = (VeldanixPreferenceView) findViewById(R.id.spAdvanced);
        VeldanixPreferenceView spHelpCenter = (VeldanixPreferenceView) findViewById(R.id.spHelpCenter);
        VeldanixPreferenceView spTerms = (VeldanixPreferenceView) findViewById(R.id.spTerms);
        VeldanixPreferenceView spPrivacy = (VeldanixPreferenceView) findViewById(R.id.spPrivacy);
        VeldanixPreferenceView spNotificationSettings = (VeldanixPreferenceView) findViewById(R.id.spNotificationSettings);
        VeldanixPreferenceView spNavigationAlerts = (VeldanixPreferenceView) findViewById(R.id.spNavigationAlerts);
        TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
        FeedbackViewApp feedbackView = (FeedbackViewApp) findViewById(R.id.feedback);
        feedbackView.sender = appListProvider;
        feedbackView.resultLauncher = appPicker;

        // Alert preference visibility depends on feature flags
        if (FeatureFlags.isFeatureEnabled(AppFeature.NAVIGATION_ALERTS_SOUND_POOL) && FeatureFlags.isFeatureEnabled(AppFeature.NAVIGATION_ALERTS_SETTINGS)) {
            // Only visibility changes here. The click listener for this row is still set further
            // down in either case.
            spNavigationAlerts.setVisibility(View.VISIBLE);
        } else {
            spNavigationAlerts.setVisibility(View.GONE);
        }

        // Distance units use a singleton, while the other choice settings come from Koin.
        spUnits.setPreference(DistanceUnitSetting.INSTANCE);

        spScreenLock.setPreference((ChoiceSetting) KoinJavaComponent.get(ScreenWakelockSetting.class));

        // UploadPreference is resolved with a CameraPermissionCallback bound to this activity as
        // its Koin parameter.
        spWifi.setPreference((ChoiceSetting) KoinJavaComponent.get(UploadPreference.class, null, new CameraPermissionCallback(this, 3)));

        // Realm's asFlowable emits the query results and emits again when they change, so the
        // offline maps row stays current while the activity lives. The results are sorted by
        // "statusDescription" and given to a dispatcher bound to that row.
        disposables.add(
            io.reactivex.Flowable.fromPublisher(RealmHelper.queryDownloadedOfflineMaps(getRealm())
                .sort("statusDescription")
                .findAll()
                .asFlowable())
                .subscribe(new ActionDispatcher(spOfflineMaps, 22)));

        // The same setting object goes to the read-only display and to the click listener, so both
        // work on one instance.
        ScreenLockBypassSetting pref = KoinJavaComponent.get(ScreenLockBypassSetting.class);
        spLockScreenBypass.setReadOnlyPreference(pref);
        spLockScreenBypass.setOnClickListener(new BypassLockscreenClickListener(this, pref, spLockScreenBypass));
        spLogout.setOnClickListener(new ConfigLinkClickListener(this, 0));
        spMyProducts.setOnClickListener(new SettingsClickListener(this, 11));
        spOfflineMaps.setOnClickListener(new ConfigNavClickListener(this, 1));
        spAdvanced.setOnClickListener(new ConfigAlertsClickListener(this, 1));
        spHelpCenter.setOnClickListener(new ActionClickHandler(this, 10));
        spTerms.setOnClickListener(new ButtonClickHandler(this, 12));
        spPrivacy.setOnClickListener(new ConfigLinkClickListener(this, 1));
        spNotificationSettings.setOnClickListener(new ConfigNavClickListener(this, 0));
        spNavigationAlerts.setOnClickListener(new ConfigAlertsClickListener(this, 0));

        // Touches on the version label are fed to this detector, and ConfigPresenter decides which
        // gestures mean something.
        GestureDetector mGestureDetector = new GestureDetector(this, new ConfigPresenter(this));
        AppDependencies appDeps = AppDependencies.INSTANCE;
        txtVersion.setText(appDeps.getVersionName());
        txtVersion.setOnTouchListener(new GestureTouchListener(mGestureDetector));


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        setMenuTitleRes(ab, R.string.settings_appbar_settings);
        setupToolbar(toolbar, false);

        TextView txtFollowUsOn = (TextView) findViewById(R.id.txtFollowUsOn);

        // The follow-us string is formatted with an empty argument.
        txtFollowUsOn.setText(getString(R.string.settings_footer_followUs, ""));
        SocialMediaIcon icInstagram = (SocialMediaIcon) findViewById(R.id.icSocialInstagram);
        icInstagram.setListener(new AnalyticsClickListener(appDeps.getAnalyticsLogger(), AnalyticsLogger.AnalyticsEvent.OPEN_INSTAGRAM));
        SocialMediaIcon icTwitter = (SocialMediaIcon) findViewById(R.id.icSocialTwitter);
        icTwitter.setListener(new AnalyticsClickListener(appDeps.getAnalyticsLogger(), AnalyticsLogger.AnalyticsEvent.OPEN_TWITTER));

        // The processor's subscriptions go into disposables3, so they end when onDestroy disposes
        // it.
        new PurchaseProcessor(disposables3, getRealm()).processPendingPurchases2();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This runs after the superclass teardown and releases only the purchase subscriptions.
        if (disposables3 != null) {
            disposables3.dispose();
        }
    }
}
