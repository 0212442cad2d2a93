/*
 * Shows the offline maps screen by merging three lists into one adapter: saved maps from the
 * database on each resume, local map files scanned on a background thread, and maps returned by
 * the API for a track, the current location or a searched place. While the screen is started, a
 * handler re-checks download status every 1500 ms for as long as any listed map is still
 * downloading. A counter keeps the progress indicator visible until every pending API request has
 * finished. Tapping a row opens either the full map viewer or the map detail screen.
 */
package com.veldanix.wikilocandroid.maps;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.maps.model.LatLng;
import com.veldanix.wikilocandroid.DBRoutes;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.VeldanixApp.DownloadCompleteListener;
import com.veldanix.wikilocandroid.VeldanixApp.TrackerName;
import com.veldanix.wikilocandroid.api.VeldanixApiClient;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.navigate.SelectPlaces;
import com.veldanix.wikilocandroid.utils.DownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OffLineMapsDownloadManagerActivity extends WLAndroidActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DownloadCompleteListener {

    /**
     * Zoom passed to the map viewer together with a searched location.
     */
    public static final float ZOOM_FOR_SEARCHED_LOCATIONS = 13F;
    public static final String EXTRA_TRACK_ID = "extraTrackId";
    public static final String EXTRA_TRACK_LATITUDE = "extraTrackLatitude";
    public static final String EXTRA_TRACK_LONGITUDE = "extraTrackLongitude";
    public static final String EXTRA_SEARCHED_LATITUDE = "extraSearchedLatitude";
    public static final String EXTRA_SEARCHED_LONGITUDE = "extraSearchedLongitude";
    public static final String EXTRA_SEARCHED_ZOOM = "extraSearchedZoom";

    /**
     * Request code that onActivityResult matches to recognise the SelectPlaces result.
     */
    public static int RQ_SELECT_PLACES = 2;

    private ListView lvlMaps;
    private View pgbLoading;
    private TextView txtSearchMap;

    /**
     * Written by LocalFilesLoader on a background thread and read by LocalMapsUpdater once it has
     * been posted to the UI thread.
     */
    ArrayList<File> filesWithDotMap;

    /** The lat long for the location selected with the search to show the maps around */
    protected LatLng searchLocation;
    /**
     * Country code returned by the place search, used to restrict the results to that country.
     * Null when the search result carries no country code.
     */
    protected String searchCountryCode;

    /**
     * Package-private so the helper runnables and the API callback can update it.
     */
    MapsListAdapter lstAdapter;
    /**
     * True between onStart and onStop; status polling reposts itself only while this is set.
     */
    private boolean isShowing;
    /**
     * Bound to the thread that creates the activity, so polled updates run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Zero when no track was passed; a nonzero value switches the screen to recommended maps for
     * that track.
     */
    private long trackId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setupLayout, because setupLayout chooses the header and title from it.
        trackId = getIntent().getLongExtra(EXTRA_TRACK_ID, 0);
        setupLayout();
        Location lastLocation = VeldanixApp.getSingleton().getLastKnownLocation();
        double lat = getIntent().getDoubleExtra(EXTRA_TRACK_LATITUDE, 0);
        double lng = getIntent().getDoubleExtra(EXTRA_TRACK_LONGITUDE, 0);
        // Zero coordinates count as absent. The last known location is used only when the intent
        // gave none and a network is available.
        if (lat == 0 && lng == 0 && lastLocation != null && Utils.isNetworkAvailable(this)) {
            lat = lastLocation.getLatitude();
            lng = lastLocation.getLongitude();
        }
        // The API is queried only when both coordinates are nonzero or a track id is present, so a
        // point with either coordinate exactly 0 loads nothing unless a track is given.
        if ((lat != 0 && lng != 0) || trackId != 0) loadMapsFromApi(lat, lng, "", trackId);
    }

    @Override
    protected void setupLayout() {
        loadLayout(R.layout.offlinemapsdownloadmanagerroute);
        ((TextView) findViewById(R.id.actionBarCustomTxtTitle)).setText(getString(R.string.maps));
        lvlMaps = (ListView) findViewById(R.id.list);
        pgbLoading = findViewById(R.id.offlineMapsBtnLoading);
        lstAdapter = new MapsListAdapter(this);
        if (trackId == 0) {
            View filter = getLayoutInflater().inflate(R.layout.offlinemapsdownloadmanagerrouteheader, lvlMaps, false);
            txtSearchMap = (TextView) filter.findViewById(R.id.offlinemapsdownloadmanagerrouteTxtSelectPlace);
            // TYPE_NULL keeps the soft keyboard from opening; a tap opens the place picker through
            // onClick instead.
            txtSearchMap.setInputType(InputType.TYPE_NULL);
            lvlMaps.addHeaderView(filter);
            txtSearchMap.setOnClickListener(this);
            lstAdapter.setApiMapsTitle(getString(R.string.otherMapsAvailable));
        }
        else {
            hideLocalMaps();
            lstAdapter.setApiMapsTitle(getString(R.string.recommendedMaps));
        }
        lvlMaps.setAdapter(lstAdapter);
        lvlMaps.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        Log.v("Veldanix", "OffLineMapsDownloadManagerActivity onResume");
        super.onResume();
        ((VeldanixApp) getApplication()).plusActivity();

        // Database maps are set first, then their download status is polled, then the file scan
        // starts; the scan fills in local files later on the UI thread.
        lstAdapter.setMapsFromDb(getMapsFromDb());
        updateDownloadingMaps(true);
        new Thread(new LocalFilesLoader(this)).start();
    }

    @Override
    protected void onPause() {
        Log.v("Veldanix", "OffLineMapsDownloadManagerActivity onPause");
        super.onPause();
        ((VeldanixApp) getApplication()).minusActivity();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isShowing = true;
        // Registers for download-complete events only while started; onStop clears the listener
        // and cancels pending polls.
        VeldanixApp.getSingleton().setDownloadCompleteListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShowing = false;
        VeldanixApp.getSingleton().setDownloadCompleteListener(null);
        handler.removeCallbacks(updateDownloadingRunnable);
    }

    private List<OfflineMapDescription> getMapsFromDb() {
        DBRoutes dbRoutes = new DBRoutes();
        List<OfflineMapDescription> lstMaps = dbRoutes.getDbMapsDescriptions();
        // Statuses are refreshed and saved before filtering, so a map whose status has just become
        // NotDownloaded is pruned in the same pass.
        updateMaps(lstMaps, true);
        List<OfflineMapDescription> lstMapsToDelete = new ArrayList<OfflineMapDescription>();
        // Maps that are not downloaded, and plain local files, are dropped from the list and
        // deleted from the database; local files reappear through the disk scan instead.
        for (OfflineMapDescription map : lstMaps)
            if (map.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.NotDownloaded
                    || map.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.LocalFile)
                lstMapsToDelete.add(map);
        lstMaps.removeAll(lstMapsToDelete);
        dbRoutes.deleteOfflineMapDescription(lstMapsToDelete);
        dbRoutes.close();
        return lstMaps;
    }

    private void loadMapsFromApi(double lat, double lng, String countryCode, long trackId) {
        // Clears earlier API results so a new search does not show stale maps while it loads.
        lstAdapter.setMapsFromApi(null);
        VeldanixApiClient.getOfflineMaps(new OfflineMapsCallback(this), lat, lng, countryCode, trackId);
        showProgress();
    }

    private void showProgress() {
        pgbLoading.setVisibility(View.VISIBLE);
        // Counts overlapping requests; each request ends with a hideProgress call from the
        // callback.
        pgbShowingProcess++;
    }

    /**
     * For example, two searches in flight raise the count to 2; the first hideProgress leaves 1
     * and the indicator stays visible, and the second hides it. Clamping at 0 keeps an extra hide
     * from making the count negative.
     */
    private int pgbShowingProcess = 0;
    final void hideProgress() {
        pgbShowingProcess--;
        pgbShowingProcess = Math.max(0, pgbShowingProcess);
        if (pgbShowingProcess <= 0)
        pgbLoading.setVisibility(View.INVISIBLE);
    }

    private Runnable updateDownloadingRunnable = new UpdateDownloadingRunnable(this);

    final void updateDownloadingMaps(boolean informError) {
        if (lstAdapter != null)
            if (updateMaps(lstAdapter.getModelList(), informError)) {
                handler.removeCallbacks(updateDownloadingRunnable);
                if (isShowing)
                    handler.postDelayed(updateDownloadingRunnable, 1500);
            }
    }

    /**
     * Refreshes each API-backed map (idApi 0 or more) through DownloadUtils.updateStatus, saves
     * those for which it returns true, and returns whether any of them is Downloading. The
     * database is opened lazily on the first save and closed once at the end.
     */
    final boolean updateMaps(List<OfflineMapDescription> maps, boolean informError) {
        boolean hasDownloading = false;
        DBRoutes dbRoutes = null;
        for (OfflineMapDescription map : maps)
            if (map.getIdApi() >= 0) {
                if (DownloadUtils.updateStatus(map, informError)) {
                    if (dbRoutes == null) dbRoutes = new DBRoutes();
                    dbRoutes.saveOfflineMapDescription(map);
                }
                if (map.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.Downloading)
                    hasDownloading = true;
            }
        if (dbRoutes != null) dbRoutes.close();
        return hasDownloading;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        Log.d("Veldanix", "onItemClick " + position);
        // Returns null for the search header row, which is skipped.
        OfflineMapDescription map = (OfflineMapDescription) adapter.getItemAtPosition(position);
        if (map == null) return;
        DBRoutes dbRoutes = new DBRoutes();
        // The map is saved before its database id is passed to the next screen.
        dbRoutes.saveOfflineMapDescription(map);
        dbRoutes.close();
        Utils.log(Log.DEBUG, "Veldanix", "Map selected:" + map.getName());
        if (map.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.AlredyDownloadedAndUptodate) {
            Intent intent = new Intent(this, BigOfflineMap.class);
            intent.putExtra("extraMapDetail", map.getIdBdd());
            intent.putExtra("extraMapDetailSkiped", true);
            // The searched point is passed only when the search box has text, both coordinates are
            // nonzero and the search gave no country code; the viewer then opens at zoom 13 on
            // that point.
            if (txtSearchMap != null && txtSearchMap.getText() != null && txtSearchMap.getText().length() > 0
                    && searchLocation != null && searchLocation.latitude != 0 && searchLocation.longitude != 0) {
                if (searchCountryCode == null || searchCountryCode.length() == 0) {
                    intent.putExtra(EXTRA_SEARCHED_LATITUDE, searchLocation.latitude);
                    intent.putExtra(EXTRA_SEARCHED_LONGITUDE, searchLocation.longitude);
                    intent.putExtra(EXTRA_SEARCHED_ZOOM, ZOOM_FOR_SEARCHED_LOCATIONS);
                }
            }
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, OfflineMapsDetailActivity.class);
            intent.putExtra("extraMapDetail", map.getIdBdd());
            startActivity(intent);
        }
    }

    @Override
    public void onDownloadComplete() {
        updateDownloadingMaps(true);
    }

    @Override
    public void onClick(View v) {
        // Only the search field is handled here; list rows go through onItemClick.
        if (v == txtSearchMap) {
            if (Utils.checkInternetAndShowAlert(this)) {
                openSelectPlaces();
            }
        }
    }

    private void openSelectPlaces() {
        Intent intent = new Intent();
        intent.setClass(this, SelectPlaces.class);
        startActivityForResult(intent, RQ_SELECT_PLACES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQ_SELECT_PLACES && resultCode == RESULT_OK) {
                String searchName = data.getStringExtra("extraName");
                // A null name becomes empty so the analytics label and the title still get a
                // string.
                if (searchName == null) searchName = "";
                VeldanixApp.getSingleton().getTracker(TrackerName.APP_TRACKER)
                    .send(new HitBuilders.EventBuilder().setCategory("offlineMaps").setAction("searchMap").setLabel(searchName).build());
                txtSearchMap.setText(searchName);
                searchLocation = new LatLng(data.getDoubleExtra("extraLatitude", 0), data.getDoubleExtra("extraLongitude", 0));
                // The country code is reset when the result has none, so a code from an earlier
                // search is not reused.
                if (data.hasExtra("extraCountryCode"))
                    searchCountryCode = data.getStringExtra("extraCountryCode");
                else
                    searchCountryCode = null;
                // The title uses the text before the first comma; for example, a name of "Girona,
                // Spain" gives "Girona".
                lstAdapter.setApiMapsTitle(getString(R.string.mapsNear, searchName.split(",")[0]));
                hideLocalMaps();
                // A track id of 0 makes this a plain location search.
                loadMapsFromApi(data.getDoubleExtra("extraLatitude", 0), data.getDoubleExtra("extraLongitude", 0), searchCountryCode, 0);
            }
    }

    private void hideLocalMaps() {
        lstAdapter.setShowLocalMaps(false);
    }

}
