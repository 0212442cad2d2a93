/*
 * Shows a list of offline maps: the user's downloads plus maps found for a chosen place or for the
 * current location. onCreateView builds the list and subscribes a stream that combines a searching
 * flag with a live Realm query of maps in six download states, then calls resetMapList to load
 * maps near the user. Tapping the search title opens a location search; its result either clears
 * the list and loads maps near a coordinate, or loads maps for a country code. All subscriptions
 * go into one CompositeDisposable that lives from onCreateView to onDestroyView, while a 4-second
 * timer runs only between onResume and onPause.
 */
package com.veldanix.wikilocandroid.view.fragments;

import app.callbacks.CallbackDispatcher2;
import app.callbacks.MultiHandler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.CallbackDispatcher;
import app.callbacks2.SwitchingCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.BehaviorProcessor;

import com.veldanix.dtomobile.WlCoordinate;
import com.veldanix.dtomobile.request.MapSearch;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.MapListProvider;
import com.veldanix.wikilocandroid.data.OfflineMapsProvider;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.data.responses.MapListResponseDb;
import com.veldanix.wikilocandroid.view.activities.SearchLocationForMapsActivity;
import com.veldanix.wikilocandroid.view.views.SearchClicableTitle;

import app.recording.CameraPermissionCallback;
import app.recording.GalleryPermissionCallback;
import app.recording.LocationRecorder;
import app.recording.ViewModelFactory;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import permissions.PermissionType;
import permissions.PermissionsController;

import app.callbacks4.Combiners;

import app.waypoint.WaypointDetailBinder;

import app.ui.BaseRealmFragment;
import app.ui.DeleteDownloadedMapsTransaction;
import app.ui.ListResultConsumer;


import app.location3.LocationCheckerFactory;
import app.location3.LocationUseCase;

import app.maps.ui.OfflineMapsAdapter;

import app.misc.OfflineMaps;

import app.clicks.ListenerDispatcher;

import app.ui.ErrorLoggingConsumer;

import geo.PlaceCandidate;

public class OfflineMapsSearchFragment extends BaseRealmFragment implements View.OnClickListener {
    /**
     * Assigned 0 in the static initializer at the end of the class.
     */
    public static final int DEFAULT_INDEX;

    /**
     * Starts as FALSE, so the combined stream can emit as soon as the Realm results do;
     * resetMapList pushes TRUE and an accepted location search pushes FALSE.
     */
    public final BehaviorProcessor<Boolean> searchingSubject;

    /**
     * Made anew in each onCreateView and disposed in onDestroyView, so loadMaps and resetMapList
     * may only run while a view exists.
     */
    public CompositeDisposable disposables;
    public OfflineMapsAdapter mapListAdapter;
    public final PermissionsController locationState;
    public final LocationCheckerFactory mapsLoader;
    public SearchClicableTitle searchTitle;
    /**
     * Held so onPause can dispose it; it is null only until the first onResume.
     */
    public Disposable refreshTimer;

    /**
     * loadNearbyMaps asks locationState to check and request permissions, and runs mapsLoader when
     * no last fix is known.
     */
    public OfflineMapsSearchFragment() {
        super();
        this.searchingSubject = BehaviorProcessor.createDefault(Boolean.FALSE);
        this.locationState = new PermissionsController(
                this,
                new ViewModelFactory(this, 5),
                new CameraPermissionCallback(this, 6),
                PermissionType.LOCATION_IDLE,
                new SwitchingCallback(this, 19)
        );
        this.mapsLoader = new LocationCheckerFactory(
                new ViewModelFactory(this, 5),
                new GalleryPermissionCallback(this, 6)
        );
    }

    @Override
    public final String getScreenName() {
        return "OfflineMapsSearch";
    }

    @Override
    public final View onCreateView( final LayoutInflater inflater,  final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_search_maps, container, false);
        // Must exist before the subscriptions below and before resetMapList adds to it.
        this.disposables = new CompositeDisposable();
        this.searchTitle = (SearchClicableTitle) view.findViewById(R.id.btSearch);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        final Toolbar tb = view.findViewById(R.id.toolbar);
        this.setupBackNavigation(tb);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is set before resetMapList, which clears its regions and items.
        recyclerView.setAdapter(this.mapListAdapter = new OfflineMapsAdapter());
        this.searchTitle.setOnClickListener(this);
        this.searchTitle.setListener(new CallbackDispatcher(this, 20));
        this.mapListAdapter.listener = new ListenerDispatcher(this, 20);

        // The query ORs six status values, so the results hold maps that are downloading, failed,
        // up to date, outdated, local or moving to SD; combineLatest re-emits whenever either the
        // flag or those results change.
        this.disposables.add(
                Flowable.combineLatest(
                        this.searchingSubject, this.getRealm().where(OfflineMapItemDb.class).equalTo("statusDescription", OfflineMapItemDb.OfflineMapDownloadStatus.Downloading.toString()).or().equalTo("statusDescription", OfflineMapItemDb.OfflineMapDownloadStatus.ErrorDownloading.toString()).or().equalTo("statusDescription", OfflineMapItemDb.OfflineMapDownloadStatus.AlredyDownloadedAndUptodate.toString()).or().equalTo("statusDescription", OfflineMapItemDb.OfflineMapDownloadStatus.NewVersionExists.toString()).or().equalTo("statusDescription", OfflineMapItemDb.OfflineMapDownloadStatus.EnabledLocalFile.toString()).or().equalTo("statusDescription", OfflineMapItemDb.OfflineMapDownloadStatus.MovingToSd.toString()).findAll().asFlowable(), Combiners.SEARCH_WITH_DOWNLOADS
                ).subscribe(new ListResultConsumer(this, 0), new ErrorLoggingConsumer())
        );
        this.searchTitle.setTitle(null, this.getString(R.string.offlineMapList_searchBar_searchMaps));
        // Runs last because it needs both the adapter and the disposables created above.
        this.resetMapList();
        return view;
    }

    /**
     * Nothing happens if checkAndAskPermissions returns false; otherwise a known last fix loads
     * its nearby maps directly, titled with the "maps of your area" string.
     */
    public final void loadNearbyMaps() {
        if (locationState.checkAndAskPermissions()) {
            if (LocationRecorder.getLastFix() == null) {
                // With no last fix, mapsLoader runs the IDLE location use case and the result goes
                // to the dispatcher.
                mapsLoader.runUseCase(LocationUseCase.IDLE, new CallbackDispatcher2(this, 25));
            } else {
                loadMaps(OfflineMapsProvider.fetchMapsNear(LocationRecorder.getLastFix()),
                        getString(R.string.offlineMapList_mapsOfYourArea));
            }
        }
    }

    @Override
    public final void onClick(final View view){
        if (view == this.searchTitle) {
            final Intent intent = new Intent(getContext(), SearchLocationForMapsActivity.class);
            // Request code 1 is the one onActivityResult checks for.
            startActivityForResult(intent, 1, null);
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 1 matches onClick. A cancelled search leaves the current list untouched.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The list is emptied before the new search so maps from the previous region do not
            // stay visible.
            this.mapListAdapter.itemsByRegion.clear();
            this.mapListAdapter.items = null;
            this.mapListAdapter.notifyDataSetChanged();
            this.searchingSubject.onNext(Boolean.FALSE);
            PlaceCandidate loc;
            // A missing intent or a missing "ExtraSelectedLocation" extra both fall through to
            // loading maps near the user.
            if (data != null) {
                final Parcelable parcelableExtra = data.getParcelableExtra("ExtraSelectedLocation");
                if (parcelableExtra != null) {
                    loc = (PlaceCandidate)parcelableExtra;
                    // A place with no country code is searched by its coordinates; one with a code
                    // is searched by country through MapListProvider for the logged user.
                    if (TextUtils.isEmpty(loc.countryCode)) {
                        this.loadMaps(OfflineMapsProvider.fetchMapsNear(new WlCoordinate(loc.latitude, loc.longitude)), loc.displayText);
                    }
                    else {
                        final String countryCode = loc.countryCode;
                        final MapSearch search = new MapSearch();
                        search.setCountryCode(countryCode);
                        this.loadMaps(BaseDataProvider.fetchForLoggedUser(new MapListProvider(search)), loc.displayText);
                    }
                    this.searchTitle.setTitle(this.getString(R.string.offlineMapList_searchBar_mapsOf, loc.displayText), this.getString(R.string.offlineMapList_searchBar_searchMaps));
                    // Returns so the "your area" fallback below is skipped.
                    return;
                }
            }
            this.loadNearbyMaps();
            this.searchTitle.setTitle(this.getString(R.string.offlineMapList_mapsOfYourArea), this.getString(R.string.offlineMapList_searchBar_searchMaps));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Ticks every 4000 ms starting at once. onPause cancels it, so each onResume starts a
        // fresh timer.
        this.refreshTimer = Flowable.interval(0L, 4000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new SwitchingCallback(this, 27));
    }

    @Override
    public final void onPause() {
        // Disposing stops the interval ticks while the fragment is paused.
        if (this.refreshTimer != null) {
            this.refreshTimer.dispose();
        }
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        // Any exception from the Realm transaction is swallowed so the subscriptions are still
        // disposed and the super call still runs.
        try {
            this.getRealm().executeTransaction(DeleteDownloadedMapsTransaction.INSTANCE);
        }
        catch (Exception ex) {}
        // Ends every subscription added since onCreateView, including the combined list stream and
        // all loadMaps requests.
        this.disposables.dispose();
        super.onDestroyView();
    }

    /**
     * Clears the adapter, starts the nearby-maps load, sets the searching flag TRUE and subscribes
     * to the offline-maps observer in that order.
     */
    public final void resetMapList() {
        this.mapListAdapter.itemsByRegion.clear();
        this.mapListAdapter.items = null;
        this.mapListAdapter.notifyDataSetChanged();
        this.loadNearbyMaps();
        this.searchingSubject.onNext(Boolean.TRUE);
        this.disposables.add(
                OfflineMaps.observeOfflineMaps(
                        this.getRealm()
                )
        );
    }

    /**
     * Each call adds a new subscription to disposables; both consumers receive the same title, so
     * results and errors are tied to that region.
     */
    public final void loadMaps(final Observable<MapListResponseDb> mapsObservable, final String title) {
        // Puts the title in the adapter with no items yet, so the region is shown before the
        // request completes.
        this.mapListAdapter.setItemsForRegion(title, null);
        this.disposables.add(mapsObservable.subscribe(new WaypointDetailBinder(this, title, 1), new MultiHandler(this, title)));
    }

    static {
        DEFAULT_INDEX = 0;
    }
}
