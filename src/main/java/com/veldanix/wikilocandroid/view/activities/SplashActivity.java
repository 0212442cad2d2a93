/*
 * Runs the app's start-up screen. It enqueues a one-time install attribution job, checks that the
 * local Realm opens, runs a Realm maintenance pass and the legacy migration on each start, then
 * checks location, starts a nearest-trails search and preloads a map search. Finally it opens
 * MainActivity. Results and timeouts are routed through SplashCallback and SplashAction objects
 * built with integer codes, so which step runs next is decided inside those classes. The handler,
 * the two runnables and the views exist only when onCreate reaches its end, and onStart, onPause
 * and onStop guard against the early-return case.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.veldanix.dtomobile.Bbox;
import com.veldanix.dtomobile.WlCoordinate;
import com.veldanix.dtomobile.WlSearchLocation;
import com.veldanix.dtomobile.request.MapSearch;
import com.veldanix.dtomobile.request.MobileAttribution;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.MapFilterListProvider;
import com.veldanix.wikilocandroid.data.TrailListProvider;
import com.veldanix.wikilocandroid.legacy.LegacyMigrator;
import com.veldanix.wikilocandroid.roi.core.TrackROIMetricWorker;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import app.callbacks4.BaseActivity;
import app.oblarel.OrphanCleaner;
import app.oblarel.TrailListCleaner;
import app.recording.GpsLog;
import app.recording.LocationRecorder;
import app.util.AppUtils;
import cache.MapSearchCache;
import errorhandlers.MapSearchErrorConsumer;
import geo.TrailListDefinition;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.realm.Realm;

import java.util.HashMap;

import migration.MigrationCompleteAction;
import permissions.PermissionType;
import permissions.PermissionsController;
import rxhandlers.MapSearchResultConsumer;
import splash.SplashAction;
import splash.SplashCallback;

public class SplashActivity extends BaseActivity {

    /**
     * Passed as the flags argument to showFragmentDialog when the Realm fails to open.
     */
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Both are created at the end of onCreate. goToMain and onPause remove both from the handler,
     * so neither fires once the screen is left or paused.
     */
    public Runnable splashTimeout, fallbackRunnable;
    public Handler handler;
    public ProgressBar loadingProgress, upgradingProgress;
    public TextView upgradingText;
    public Disposable migrationSubscription;
    /**
     * Set on the first call to startAutoSearch, so every later call does nothing.
     */
    public boolean searchStarted = false;
    public Disposable searchSubscription;

    /**
     * Builds a nearest-order trail list definition. When a last known location exists, the search
     * starts from it and is flagged as the first app-session search; with no location the
     * definition stays unanchored. Success goes to SplashCallback code 4 and errors to code 5.
     */
    public final void startAutoSearch() {
        WlCoordinate currentLocation = LocationRecorder.getLastKnownLocation();
        if (!searchStarted) {
            searchStarted = true;
            TrailListDefinition advancedSearch = TrailListDefinition.createNearestOrder();
            if(currentLocation != null) {
                advancedSearch.setInitialPoint(new WlSearchLocation(currentLocation));
                advancedSearch.setFirstAppSessionSearch(true);
            }
            // Kept in its own field so onPause can dispose it and clear it.
            if (searchSubscription == null) {
                searchSubscription = TrailListProvider.fetchTrailList(advancedSearch, getRealm())
                        .subscribe(new SplashCallback(this, 4), new SplashCallback(this, 5));
            }
            // Preload a map search around the current location
            if (currentLocation != null && MapSearchCache.getInstance().cachedResult == null) {
                // Skipped when the cache already holds a result, so an earlier map search is not
                // repeated.
                CompositeDisposable subscriptions = disposables;
                MapSearch mapSearch = new MapSearch();
                Bbox bbox = new Bbox();
                // The box collapses to the single current point, ordered longitude, latitude,
                // longitude, latitude; a location at lon 2.17, lat 41.38 gives (2.17, 41.38, 2.17,
                // 41.38).
                bbox.setCoordinates(currentLocation.getLongitude(), currentLocation.getLatitude(), currentLocation.getLongitude(), currentLocation.getLatitude());
                mapSearch.setBbox(bbox);
                mapSearch.setLocation(currentLocation);
                // Added to the shared disposables rather than searchSubscription, so onPause here
                // does not cancel it.
                subscriptions.add(BaseDataProvider.fetchForLoggedUser(new MapFilterListProvider(mapSearch)).subscribe(MapSearchResultConsumer.INSTANCE, MapSearchErrorConsumer.INSTANCE));
            }
        }
    }

    /**
     * Swaps the upgrading indicators for the loading bar and arms splashTimeout for 2000 ms.
     * Without the LOCATION_IDLE permission it searches at once; otherwise it asks for one location
     * fix, with success going to SplashCallback code 2 and failure to code 3.
     */
    public void startLocationCheck() {
        upgradingProgress.setVisibility(View.INVISIBLE); upgradingText.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        handler.postDelayed(splashTimeout, 2000);
        //Search
        if (!PermissionsController.hasPermissions(this, PermissionType.LOCATION_IDLE)) {
            startAutoSearch();
        } else {
            disposables.add(LocationRecorder.requestSingleLocation(this, 2000L).subscribe(new SplashCallback(this, 2), new SplashCallback(this, 3)));
        }
    }

    /**
     * Cancels both pending runnables before leaving, so a late timeout cannot act on a finished
     * activity. finish() drops the splash from the back stack.
     */
    public final void goToMain() {
        handler.removeCallbacks(splashTimeout);
        handler.removeCallbacks(fallbackRunnable);
        Intent mainActivity = new Intent(this, MainActivity.class);
        startActivity(mainActivity);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppDependencies settings = AppDependencies.INSTANCE;
        // The flag is written only after the request is enqueued, so the install event is queued
        // once for as long as the preference persists.
        if(!settings.getSharedPreferences().getBoolean("prefsRoiFirstInstall", false)){
            // Enqueue the install attribution event, run once a network connection is available
            MobileAttribution.EventType eventType = MobileAttribution.EventType.INSTALL;
            WorkManager workManager = WorkManager.getInstance(this);
            OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(TrackROIMetricWorker.class);
            Constraints.Builder constraintsBuilder = new Constraints.Builder();
            constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
            Constraints constraints = constraintsBuilder.build();
            requestBuilder.setConstraints(constraints);
            HashMap<String, Object> inputValues = new HashMap<>();
            inputValues.put("argEventTypeName", eventType.name());
            // The timestamp is captured now, at enqueue time, not when the worker later runs.
            inputValues.put("argTimestampMillis", System.currentTimeMillis());
            Data inputData = new Data.Builder().putAll(inputValues).build();
            requestBuilder.setInputData(inputData);
            workManager.enqueue(requestBuilder.build());
            settings.getSharedPreferences().edit().putBoolean("prefsRoiFirstInstall", true).apply();
        }

        setContentView(R.layout.activity_splash);

        // Opening the Realm is a probe. On failure the error dialog is shown, the exception is
        // reported and onCreate returns before the views, handler and runnables are assigned.
        try {
            getRealm();
        } catch (Exception ex) {
            AndroidUtils.showFragmentDialog(this, getString(R.string.splash_error), getString(R.string.error_operationCannotBePerfomed), DEFAULT_FLAGS, new SplashAction(this, 0));
            AndroidUtils.reportException(ex, true);
            return;
        }

        //Loading
        upgradingText      = findViewById(R.id.txtUpgrading);
        upgradingProgress  = findViewById(R.id.pgUpgrading);
        loadingProgress    = findViewById(R.id.pgBar);

        // The no-argument Handler binds to the looper of the calling thread, here the main thread.
        handler = new Handler();
        splashTimeout = new SplashAction(this, 1);
        fallbackRunnable = new SplashAction(this, 2);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is null when onCreate returned early after a Realm failure.
        if(handler != null) {
            handler.removeCallbacks(splashTimeout);
            handler.removeCallbacks(fallbackRunnable);
        }

        if(searchSubscription != null) {
            searchSubscription.dispose();
            searchSubscription = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        GpsLog.log("SplashActivity.onStart");

        // upgradingText is null only when onCreate returned early, so no maintenance or migration
        // runs in that case.
        if(upgradingText == null) return;

        try {
            // Runs the maintenance transaction on the local Realm
            TrailListCleaner maintenance = new TrailListCleaner();
            Realm realm = getRealm();
            // A failure here is reported but does not stop the migration below.
            AppUtils.executeWithRealm(realm, new OrphanCleaner(realm, maintenance));
        } catch (Exception ex) {
            AndroidUtils.reportException(ex, true);
        }

        // Resubscribed on every start and disposed in onStop. Progress goes to SplashCallback code
        // 0, errors to code 1, and completion to MigrationCompleteAction.
        migrationSubscription = LegacyMigrator.migrateAllNeeded(this).subscribe(new SplashCallback(this, 0), new SplashCallback(this, 1), new MigrationCompleteAction(this));
    }

    @Override
    public void onStop() {
        // Null when onStart returned before subscribing.
        if (migrationSubscription != null) {
            migrationSubscription.dispose();
        }
        super.onStop();
    }

}
