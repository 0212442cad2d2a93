package com.veldanix.wikilocandroid.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldanix.dtomobile.Bbox;
import com.veldanix.dtomobile.WlCoordinate;
import com.veldanix.dtomobile.WlSearchLocation;
import com.veldanix.dtomobile.request.MapSearch;
import com.veldanix.dtomobile.request.MobileAttribution;
import com.veldanix.wikilocandroid.AppSettings;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.MapDataProvider;
import com.veldanix.wikilocandroid.data.MapSearchRequest;
import com.veldanix.wikilocandroid.data.SearchDataProvider;
import com.veldanix.wikilocandroid.legacy.LegacyMigrator;
import com.veldanix.wikilocandroid.recording.LocationUtils;
import com.veldanix.wikilocandroid.roi.core.TrackROIMetricWorker;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.PermissionsUtils;

import cache.MapSearchCache;
import db.RealmUtils;
import errorhandlers.MapSearchErrorConsumer;
import hooks.ActivityHooks;

import io.realm.Realm;

import java.util.HashMap;

import logging.Breadcrumbs;
import maintenance.RealmMaintenance;
import maintenance.RealmMaintenanceTransaction;
import migration.MigrationCompleteAction;
import rxhandlers.MapSearchResultConsumer;
import search.AdvancedSearch;
import splash.SplashAction;
import splash.SplashCallback;

/**
 * Splash screen that prepares local data and then leaves for MainActivity through goToMain.
 */
public class SplashActivity extends BaseActivity {

    public static final int DEFAULT_FLAGS = 0;
    public Runnable splashTimeout, fallbackRunnable;
    public Handler handler;
    public ProgressBar loadingProgress, upgradingProgress;
    public TextView upgradingText;
    public fh.b_2 migrationSubscription;
    public boolean searchStarted = false;
    public fh.b_2 searchSubscription;

    /**
     * Runs at most once per instance. searchStarted is never reset, so later calls do nothing,
     * even after onPause has cancelled the search. With no last coordinate, the search has no
     * initial point and the map preload is skipped.
     */
    public final void startAutoSearch() {
        WlCoordinate currentLocation = LocationUtils.getLastCoordinate();
        if (!searchStarted) {
            searchStarted = true;
            AdvancedSearch advancedSearch = AdvancedSearch.create();
            if(currentLocation != null) {
                advancedSearch.setInitialPoint(new WlSearchLocation(currentLocation));
                advancedSearch.setFirstAppSessionSearch(true);
            }
            if (searchSubscription == null) {
                searchSubscription = SearchDataProvider.search(advancedSearch, openRealm())
                        .y(new SplashCallback(this, 4), new SplashCallback(this, 5), jh.a_2.c, jh.a_2.d);
            }
            // Preload a map search around the current location
            if (currentLocation != null && MapSearchCache.getInstance().cachedResult == null) {
                // Kept in disposables rather than in a field, so onPause does not cancel this
                // preload.
                fh.a_2 subscriptions = disposables;
                // Reading this field makes sure MapDataProvider is initialized
                int i = MapDataProvider.initFlag;
                MapSearch mapSearch = new MapSearch();
                Bbox bbox = new Bbox();
                // The same longitude/latitude pair is passed as both corners, so the box collapses
                // to the current point.
                bbox.setCoordinates(currentLocation.getLongitude(), currentLocation.getLatitude(), currentLocation.getLongitude(), currentLocation.getLatitude());
                mapSearch.setBbox(bbox);
                mapSearch.setLocation(currentLocation);
                subscriptions.b(BaseDataProvider.createObservable(new MapSearchRequest(mapSearch), true, true, false).y(MapSearchResultConsumer.INSTANCE, MapSearchErrorConsumer.INSTANCE, jh.a_2.c, jh.a_2.d));
            }
        }
    }

    public void startLocationCheck() {
        upgradingProgress.setVisibility(View.INVISIBLE); upgradingText.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        // Fires after 2000 ms unless goToMain or onPause removes it first.
        handler.postDelayed(splashTimeout, 2000);
        //Search
        if (!PermissionsUtils.checkPermission(PermissionsUtils.LOCATION)) {
            startAutoSearch();
        } else {
            disposables.b(LocationUtils.requestLocation(this).m(new SplashCallback(this, 2), new SplashCallback(this, 3)));
        }
    }

    /**
     * Both pending runnables are removed so that neither runs after this activity has finished.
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

        AppSettings settings = AppSettings.INSTANCE;
        // The flag is written only after the request is enqueued, so the install event is queued
        // once until the preferences are cleared.
        if(!settings.getPreferences().getBoolean("prefsRoiFirstInstall", false)){
            // Enqueue the install attribution event, run once a network connection is available
            MobileAttribution.EventType eventType = MobileAttribution.EventType.INSTALL;
            q1.j_2 workManager = r1.j_2.n(this);
            androidx.work.k_2.a_2 requestBuilder = new androidx.work.g_2.a_2(TrackROIMetricWorker.class);
            q1.a_2.a_3 constraintsBuilder = new q1.a_2.a_3();
            // The worker waits until a network connection is available.
            constraintsBuilder.b = androidx.work.f_2.CONNECTED;
            q1.a_2 constraints = new q1.a_2(constraintsBuilder);
            requestBuilder.c.j = constraints;
            HashMap<String, Object> inputValues = new HashMap<>();
            inputValues.put("argEventTypeName", eventType.name());
            // Records the time of the first launch, not the time the worker runs.
            inputValues.put("argTimestampMillis", System.currentTimeMillis());
            androidx.work.c_2 inputData = new androidx.work.c_2(inputValues);
            androidx.work.c_2.f(inputData);
            requestBuilder.c.e = inputData;
            workManager.c(requestBuilder.b());
            settings.getPreferences().edit().putBoolean("prefsRoiFirstInstall", true).apply();
        }

        setContentView(R.layout.activity_splash);

        // On failure the view fields stay null. onPause and onStart check for null and skip their
        // work.
        try {
            openRealm();
        } catch (Exception ex) {
            AndroidUtils.showErrorDialog(this, getString(R.string.splash_error), getString(R.string.error_operationCannotBePerfomed), DEFAULT_FLAGS, new SplashAction(this, 0));
            AndroidUtils.logException(ex, true);
            return;
        }

        //Loading
        upgradingText      = findViewById(R.id.txtUpgrading);
        upgradingProgress  = findViewById(R.id.pgUpgrading);
        loadingProgress    = findViewById(R.id.pgBar);

        handler = new Handler();
        splashTimeout = new SplashAction(this, 1);
        fallbackRunnable = new SplashAction(this, 2);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null when onCreate returned early after the Realm error.
        if(handler != null) {
            handler.removeCallbacks(splashTimeout);
            handler.removeCallbacks(fallbackRunnable);
        }

        if(searchSubscription != null) {
            searchSubscription.dispose();
            // Cleared so that a later null check sees no live search.
            searchSubscription = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Breadcrumbs.log("SplashActivity.onStart");

        ActivityHooks.onStart(this);
        // Null only when onCreate stopped at the Realm error.
        if(upgradingText == null) return;

        // Maintenance failures are logged and not treated as fatal, so migration still starts.
        try {
            // Runs the maintenance transaction on the local Realm
            RealmMaintenance maintenance = new RealmMaintenance();
            Realm realm = openRealm();
            RealmUtils.runInTransaction(realm, new RealmMaintenanceTransaction(realm, maintenance));
        } catch (Exception ex) {
            AndroidUtils.logException(ex, true);
        }

        migrationSubscription = LegacyMigrator.migrateAllNeeded(this).y(new SplashCallback(this, 0), new SplashCallback(this, 1), new MigrationCompleteAction(this), jh.a_2.d);
    }

    @Override
    public void onStop() {
        // Null if onStart returned before subscribing.
        if (migrationSubscription != null) {
            migrationSubscription.dispose();
        }
        super.onStop();
    }

}
