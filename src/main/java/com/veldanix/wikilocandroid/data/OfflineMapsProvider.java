/*
 * Fetches downloadable maps and schedules their background synchronization. fetchMapsNear runs a
 * location-only map search through the shared fetchForLoggedUser pipeline. scheduleOfflineMapsSync
 * enqueues OfflineMapsSyncWorker as unique work that waits for a connected network and passes the
 * mapsUpdated flag as input data.
 */
package com.veldanix.wikilocandroid.data;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.veldanix.dtomobile.WlCoordinate;
import com.veldanix.dtomobile.request.MapSearch;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.responses.MapListResponseDb;
import com.veldanix.wikilocandroid.data.work.OfflineMapsSyncWorker;

import io.reactivex.Observable;

import java.util.HashMap;

public final class OfflineMapsProvider extends BaseDataProvider {

    public static Observable<MapListResponseDb> fetchMapsNear(final WlCoordinate location) {
        final MapSearch mapSearch = new MapSearch();
        mapSearch.setLocation(location);

        // Only the location is set on the search; all other search fields keep their defaults.
        return fetchForLoggedUser(new MapListProvider(mapSearch));
    }

    /**
     * Needs VeldanixApp.initApp to have run, because the WorkManager is looked up from the stored
     * application context. REPLACE cancels any pending or running "syncOfflineMaps" work, so the
     * latest request and its mapsUpdated value win.
     */
    public static void scheduleOfflineMapsSync(final boolean mapsUpdated) {
        WorkManager workManager = WorkManager.getInstance(VeldanixApp.getAppContext());
        ExistingWorkPolicy replacePolicy = ExistingWorkPolicy.REPLACE;
        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(OfflineMapsSyncWorker.class);
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        OneTimeWorkRequest.Builder constrainedBuilder = requestBuilder.setConstraints(constraintsBuilder.build());
        HashMap<String, Object> inputValues = new HashMap<>();
        inputValues.put("mapsUpdated", mapsUpdated);
        Data inputData = new Data.Builder().putAll(inputValues).build();
        workManager.enqueueUniqueWork("syncOfflineMaps", replacePolicy, constrainedBuilder.setInputData(inputData).build());
    }
}
