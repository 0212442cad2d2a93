/*
 * Shows a screen for choosing a map: the online map types, offline maps stored in Realm
 * (downloaded or still downloading), and a server search for maps around the area. onCreate reads
 * the coordinate, zoom and bounds from the intent, falling back to the recorder's last fix for the
 * coordinate. It fills the adapter and subscribes to the first snapshot of the offline maps. The
 * online search runs only when a coordinate exists and zoom is at least 4.5. onResume starts a 4 s
 * timer and onPause disposes it, so those two calls must stay paired.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.maps.ui.MapListAdapter;
import app.callbacks4.BaseActivity;
import app.callbacks4.MapListConsumer;
import app.callbacks4.MapListConsumer2;
import app.callbacks4.OfflineMapMapper;
import app.callbacks4.OfflineMapsErrorHandler;
import app.callbacks4.SelectMapErrorConsumer;
import app.bounds.GeoUtils;
import app.misc.OfflineMaps;
import app.oblarel.RealmHelper;
import app.recording.LocationRecorder;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.veldanix.dtomobile.Bbox;
import com.veldanix.dtomobile.request.MapSearch;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.MapFilterListProvider;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.utils.KeyguardBypassHelper;
import com.veldanix.wikilocandroid.view.maps.MapFragment;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.realm.Sort;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SelectMapActivity extends BaseActivity implements MapListAdapter.MapListListener {

    public static final int DEFAULT_CODE = 0;
    /**
     * Centre of the area; null only when neither the intent nor the recorder's last fix supplies
     * one, and then no online search is made.
     */
    public LatLng coordinate;
    /**
     * Defaults to 15 when the intent has no zoom extra; below 4.5 the area counts as too big to
     * search.
     */
    public float zoom;
    /**
     * Assigned in onResume and disposed in onPause; onPause assumes onResume has already set it.
     */
    public Disposable timerDisposable;
    /**
     * The item handed both to the insufficient-space dialog and to the download retry in
     * onActivityResult.
     */
    public OfflineMapItemDb offlineMapItem;
    public RecyclerView recyclerView;
    /**
     * Optional; when absent the search is still sent, with a null bbox.
     */
    public LatLngBounds bounds;
    public MapListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new KeyguardBypassHelper().attachActivity(this);

        coordinate = getIntent().getParcelableExtra("extraCoordinate");
        zoom = getIntent().getFloatExtra("extraZoom", 15f);
        bounds = getIntent().getParcelableExtra("extraBBox");
        // Falls back to the last recorded fix only when the intent gave no coordinate, so an
        // explicit coordinate always wins.
        if (coordinate == null && LocationRecorder.getLastFix() != null) {
            coordinate = new LatLng(LocationRecorder.getLastFix().getLatitude(), LocationRecorder.getLastFix().getLongitude());
        }

        setContentView(R.layout.activity_select_map);

        recyclerView = findViewById(R.id.list);

        //region toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setMenuTitleRes(getSupportActionBar(), R.string.mapList_appbar_chooseMap);
        setupToolbar(toolbar, false);
        // endregion

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MapListAdapter();
        // offline maps, including the ones still downloading
        Flowable offlineMaps = RealmHelper.queryDownloadedOfflineMaps(getRealm()).or()
                .equalTo("statusDescription", OfflineMapItemDb.OfflineMapDownloadStatus.Downloading.toString())
                .sort("percentDownloaded", Sort.DESCENDING).findAll().asFlowable();
        OfflineMapMapper mapper = new OfflineMapMapper(this);
        MapListConsumer mapsConsumer = new MapListConsumer(this);
        SelectMapErrorConsumer errorConsumer = new SelectMapErrorConsumer(this);
        // Only the first emission is used: the list of offline maps when the screen opens.
        io.reactivex.disposables.Disposable observer = io.reactivex.Flowable.fromPublisher(offlineMaps)
                .firstOrError()
                .map(mapper)
                .subscribe(mapsConsumer, errorConsumer);
        // Registering the subscription in disposables releases it together with the activity's
        // other subscriptions.
        disposables.add(observer);

        // Example: zoom 4 with a coordinate shows the "area too big" message and makes no request;
        // the default zoom of 15 with a coordinate triggers the search.
        if (coordinate == null || zoom < 4.5f) {
            adapter.setSearchResults(new ArrayList<>(), getString(R.string.mapList_offlineMaps_mapAreaTooBig));
        } else {
            Bbox bbox = bounds == null ? null : GeoUtils.toBbox(bounds);
            MapSearch search = new MapSearch();
            search.setBbox(bbox);
            disposables.add(BaseDataProvider.fetchForLoggedUser(new MapFilterListProvider(search))
                .subscribe(new MapListConsumer2(this), new OfflineMapsErrorHandler(this)));
        }

        // The listener and online map types are set before setAdapter, so the first bind already
        // has them.
        adapter.listener = this;
        // Copies the map types into a new list, so the adapter can change its list without
        // touching the source collection.
        adapter.onlineMaps = new ArrayList<>(MapFragment.getMapTypes());
        recyclerView.setAdapter(adapter);

        disposables.add(OfflineMaps.observeOfflineMaps(getRealm()));
    }

    @Override
    public void onDestroy() {
        // The listener is cleared and the adapter's own subscriptions are disposed before
        // super.onDestroy, so no callback reaches the destroyed activity.
        adapter.listener = null;
        CompositeDisposable adapterDisposables = adapter.disposables;
        if (adapterDisposables != null) {
            adapterDisposables.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // While resumed, this checks every 4 s, starting at once, whether a download is pending.
        // If one failed for lack of space, the storage dialog is shown with request code 1.
        timerDisposable = Observable.interval(0L, 4000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(i -> {
                if (OfflineMaps.updateDownloadPercents(getRealm())) {
                    OfflineMaps.showInsufficientSpaceDialog(SelectMapActivity.this, offlineMapItem, 1);
                }
            });
    }

    @Override
    public void onPause() {
        // Stops the refresh timer, so no download checks run while the screen is not visible.
        timerDisposable.dispose();
        super.onPause();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the one passed to showInsufficientSpaceDialog in onResume.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Only a successful result retries the download of offlineMapItem; a cancelled dialog
            // leaves it as it is.
            OfflineMaps.startDownloadWithChecks(this, getRealm(), offlineMapItem);
        }
    }

}
