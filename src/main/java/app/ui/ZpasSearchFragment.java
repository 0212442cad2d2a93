/*
 * Shows a pager of trails over a map and lets the user add circular start or pass search zones
 * centred on the camera. Zones are written into the host TrailsListFragment's trailListDefinition,
 * after which the host's data source restarts loading. New results come back through updateTrails,
 * which skips work when the trail set is unchanged and otherwise resets selection and redraws the
 * map. The zone panel, the zone-search button and the host's app bar switch visibility together:
 * onClick opens the panel and hideZpasPanel restores the normal view. Views and subscriptions made
 * in onViewReady are released in onDestroyView.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.veldanix.dtomobile.Bbox;
import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.dtomobile.WlCoordinate;
import com.veldanix.dtomobile.WlSearchLocation;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailOrWaypoint;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.MainActivity;
import com.veldanix.wikilocandroid.view.maps.MapControl;
import com.veldanix.wikilocandroid.view.maps.MapDrawer;
import com.veldanix.wikilocandroid.view.maps.MapViewFragment;
import com.veldanix.wikilocandroid.view.views.HintView;

import app.callbacks2.MappingFunction;
import app.callbacks4.BaseActivity;
import app.clicks.ButtonClickHandler;
import app.maps.ui.RealmBackedPagerAdapter;
import app.maps.ui.TrailPagerAdapter;
import app.premium.PremiumFeature;
import app.waypoint.WaypointDetailBinder;
import app.recording.LocationRecorder;
import app.requests.TrailRequest;
import app.sync2.LoggedUserProvider;
import app.trails.TrailUuids;
import app.util.AppUtils;
import geo.TrailListDefinition;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Map of trails with a pager and search by passing areas.
 */
public class ZpasSearchFragment extends TrailPagerFragment implements MapViewFragment.MapOverlayHost, View.OnClickListener {

    public static final int NO_POSITION = 0;

    /**
     * Every use casts this to TrailsListFragment, so a non-null value must be one. When it is
     * null, zone editing, reloading and start/pass buttons are disabled.
     */
    public ZpasHost host;

    public Button btnRefresh;
    public ProgressBar progressBar;
    public TextView noResultsText;
    public String emptyMessage;

    public View zpasPanel;

    public ViewGroup zpasContainer;
    public Button zpasSearchButton;

    public View zpasImage;
    public Button newStartButton;
    public Button newPassButton;
    public Button cancelButton;
    public Button zoomButton;
    public HintView firstHint;
    public HintView secondHint;

    /**
     * While true and the zone panel is hidden, the refresh button shows and the bottom panel stays
     * hidden; updateTrails and opening the zone panel reset it.
     */
    public boolean searching;

    /**
     * Created anew in each onViewReady and disposed in onDestroyView, so it holds only
     * subscriptions tied to the current view.
     */
    public io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Geometry fetch for the trail currently selected in the pager; a new fetch disposes the
     * previous one first.
     */
    public io.reactivex.disposables.Disposable loadSubscription;
    /**
     * Last area chosen to frame an empty result, set only by updateTrails when zoom-to-fit is
     * requested.
     */
    public Bbox bbox;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_map_with_pager;
    }

    @Override
    public final void onDestroyView() {
        // Requires onViewReady to have run, since it creates this container; subscriptions end
        // before the views they touch are torn down.
        disposables.dispose();
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }

        super.onDestroyView();
    }

    @Override
    public final void onViewReady(View view) {
        // A disposed CompositeDisposable disposes anything added later, so the one from the
        // previous view cannot be reused.
        disposables = new io.reactivex.disposables.CompositeDisposable();

        progressBar = view.findViewById(R.id.pbLoading);
        noResultsText = view.findViewById(R.id.txtNoResults);
        btnRefresh = view.findViewById(R.id.btRefresh);
        zpasContainer = view.findViewById(R.id.btZpasContainer);
        zpasSearchButton = view.findViewById(R.id.btZpas);
        zpasPanel = view.findViewById(R.id.lyZpas);
        zpasImage = view.findViewById(R.id.imgZpas);
        newStartButton = view.findViewById(R.id.btNewStartZ);
        newPassButton = view.findViewById(R.id.btNewPassZ);
        cancelButton = view.findViewById(R.id.btCancelZ);
        zoomButton = view.findViewById(R.id.btZoomZ);
        firstHint = view.findViewById(R.id.hintZpas1);
        secondHint = view.findViewById(R.id.hintZpas2);
        // The refresh button goes through ButtonClickHandler, not through this fragment's onClick
        // below.
        btnRefresh.setOnClickListener(new ButtonClickHandler(this, 18));
        zpasSearchButton.setOnClickListener(this);
        newStartButton.setOnClickListener(this);
        newPassButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);

        noResultsText.setVisibility(View.VISIBLE);
        // Only one camera listener is supported; an existing one is reported as an exception and
        // then overwritten.
        if (mapFragment.cameraMovedListener != null) {
            com.veldanix.wikilocandroid.utils.AndroidUtils.reportException(new RuntimeException("MapViewFragment doesn't allow to have more than one CameraMovedListener"), true);
        }
        mapFragment.cameraMovedListener = this;
        disposables.add(LoggedUserProvider.observeLoggedUser(getRealm())
            .subscribe(new LoggedUserConsumer(this, 0), new ErrorLoggingConsumer()));
        // Both subscriptions go into disposables so they stop with the view; errors are only
        // logged.
        disposables.add(mapFragment.observeCameraChanges()
            .subscribe(
                new MapErrorConsumer(this, 0),
                new ErrorLoggingConsumer(),
                io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                io.reactivex.internal.functions.Functions.emptyConsumer()
            ));

        // If the host is already loading when the view appears, the spinner is shown so it matches
        // the pending load.
        if (host != null && ((TrailsListFragment) host).trailsDataSource.isActive()) {
            showProgress();
        }
    }

    @Override
    public final void updateBottomPanel(boolean display) {
        updateSearchButtonVisibility();
        // The bottom panel is kept hidden while searching, whatever the caller asked for.
        super.updateBottomPanel(display && !searching);
    }

    @Override
    public final void onTrailSelected(TrailDb trail) {
        // Trail taps are ignored while the zone panel is open, so placing zones on the map does
        // not select trails.
        if (zpasPanel.getVisibility() != View.VISIBLE) {
            onMapItemClicked(trail);
        }
    }

    @Override
    public final void onSearchLocationSelected(WlSearchLocation searchLocation) {
        if (host != null) {
            TrailsListFragment trails = (TrailsListFragment) host;
            // Removing the tapped zone from the definition, then restarting the load, makes
            // results match the remaining zones. The buttons are re-evaluated afterwards, so
            // removing the start zone brings the start button back.
            if (trails.trailListDefinition.getPoints() != null) {
                trails.trailListDefinition.getPoints().remove(searchLocation);
            }
            trails.reloadOnResume = true;
            trails.trailsDataSource.restartLoading();
            trails.updateSearchText();
            trails.updateSearchBar();
        }

        redrawZones();
        updateZoneButtons(true);
    }

    @Override
    public final void onItemSelected(TrailOrWaypoint waypoint) {
        // Callers must pass a TrailDb or null; any other TrailOrWaypoint fails the cast.
        TrailDb trail = (TrailDb) waypoint;
        if (trail != null) {
            trail.getName();
            // Trails with loaded coordinates are drawn as a full selected track. Otherwise an icon
            // is drawn at once and preview geometry is fetched, with WaypointDetailBinder handling
            // the result.
            if (trail.lazyCoordinates() != null) {
                mapFragment.drawTrail(trail, MapControl.TrailStyle.trackSelected, MapControl.CameraFitMode.notChange);
            } else {
                showProgress();
                io.reactivex.Observable request = BaseDataProvider.fetchForLoggedUser(new TrailRequest(trail));
                // Dropping the older fetch stops a slow earlier response from being bound after a
                // different trail is selected.
                if (loadSubscription != null) {
                    loadSubscription.dispose();
                }
                loadSubscription = request.map(MappingFunction.PREVIEW_GEOM)
                    .subscribe(new WaypointDetailBinder(this, trail, 2),
                        new LoggedUserConsumer(this, 1),
                        io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                        io.reactivex.internal.functions.Functions.emptyConsumer());
                mapFragment.drawTrail(trail, MapControl.TrailStyle.iconSelected, MapControl.CameraFitMode.notChange);
            }
        }
    }

    @Override
    public final void onItemDeselected(TrailOrWaypoint waypoint) {
        TrailDb trail = (TrailDb) waypoint;
        // Clears the spinner that a geometry fetch may have shown, then draws the trail back as an
        // unselected icon.
        hideProgress();
        mapFragment.drawTrail(trail, MapControl.TrailStyle.iconOnly, MapControl.CameraFitMode.notChange);
    }

    @Override
    public final RealmBackedPagerAdapter<TrailDb> createAdapter() {
        return new TrailPagerAdapter((BaseActivity) getActivity());
    }

    @Override
    public final void setupPager() {
        // Shows only the trails whose uuids are passed in the arguments.
        if (getArguments() != null && getArguments().containsKey("extraTrailUuids")) {
            Realm realm = getRealm();
            List<String> trailUuids = getArguments().getStringArrayList("extraTrailUuids");
            List<TrailDb> trails = new ArrayList<>(trailUuids != null ? trailUuids.size() : 0);
            // A missing list counts as empty, and uuids with no matching local trail are skipped,
            // so the pager may hold fewer trails than uuids.
            for (String trailUuid : trailUuids != null ? trailUuids : Collections.<String>emptyList()) {
                TrailDb trail = realm.where(TrailDb.class).equalTo("uuid", trailUuid).findFirst();
                if (trail != null) {
                    trails.add(trail);
                }
            }
            // Zoom-to-fit is requested, and the list definition is rebuilt from the same
            // arguments, which requireArguments insists exist.
            updateTrails(trails, true, TrailListDefinition.fromBundle(requireArguments()));
        }
    }

    @Override
    public final void onItemOpened(TrailOrWaypoint waypoint) {
        TrailDb trailDb = (TrailDb) waypoint;
        openTrail(trailDb);
    }

    @Override
    public final void onWayPointSelected(WayPointDb wayPoint) {
        // do nothing
    }

    @Override
    public final String getScreenName() {
        return "TrailsMap";
    }

    @Override
    public final void onPanelHidden() {
        noResultsText.requestLayout();
    }

    @Override
    public final boolean shouldCenterOnItem() {
        // Centering on an item is done only when the host has no pass zones; a null host also
        // disables it.
        return host != null && ((TrailsListFragment) host).countPassLocations() == 0;
    }

    @Override
    public final boolean handlesBackPress() {
        // Back first closes an open zone panel and consumes the event. The panel is null until
        // onViewReady runs, so the press then falls through.
        if (zpasPanel != null && zpasPanel.getVisibility() == View.VISIBLE) {
            hideZpasPanel();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final View getBottomPanelView() {
        return zpasContainer;
    }

    public final void updateTrails(List<TrailDb> trails, boolean shouldZoomToFit, TrailListDefinition trailListDefinition) {
        List<TrailDb> oldTrails = getItems();
        // The first block computes whether old and new lists hold the same trails, and the flag is
        // inverted afterwards. Two null lists count as the same; exactly one null counts as
        // different.
        boolean trailsDiff = trails == null && oldTrails == null;

        if (trails != null && oldTrails != null) {
            // Check if old trails are the same that new ones.
            if (oldTrails.size() != trails.size()) {
                trailsDiff = false;
            } else {
                trailsDiff = true;
                try {
                    // Sameness is checked by reference, not equals, and ignores order. For
                    // example, old [A,B] and new [B,A] are the same, and new [A,A] also passes
                    // because each element is found.
                    for (TrailDb trail : trails) {
                        boolean found = false;

                        for (TrailDb cachedItem : oldTrails) {
                            if (cachedItem == trail) {
                                found = true;
                                break;
                            }

                        }

                        if (!found) {
                            trailsDiff = false;
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any failure while iterating is treated as a change.
                    trailsDiff = false;
                }
            }
        }
        // From here trailsDiff is true when the trail set changed.
        trailsDiff = !trailsDiff;

        // Without an adapter nothing is updated, not even the items.
        if (adapter != null) {
            adapter.setItems(trails);

            if (trailsDiff) {
                // A changed set clears the pager selection. The new uuids are stored in the
                // arguments so setupPager can rebuild the same list when the view is recreated.
                selectedIndex = -1;
                if (getArguments() != null) {
                    getArguments().putStringArrayList("extraTrailUuids", TrailUuids.toUuidList(trails));
                }
                if (trails == null || trails.isEmpty()) {
                    setEmptyText(emptyMessage);

                    if (shouldZoomToFit) {
                        Bbox bbox = null;
                        // For an empty result, the definition's bbox is preferred; otherwise a box
                        // of ±0.02 degrees is built around the main point or the last fix. For
                        // example, latitude 41.40 and longitude 2.17 give arguments 2.15, 41.42,
                        // 2.19, 41.38.
                        if (trailListDefinition.getBbox() != null) {
                            bbox = trailListDefinition.getBbox();
                        } else {
                            WlCoordinate coord = (trailListDefinition.mainPoint() == null) ? LocationRecorder.getLastFix() : trailListDefinition.mainPoint();
                            if (coord != null) {
                                bbox = new Bbox();
                                bbox.setCoordinates(
                                    coord.getLongitude() - 0.02f,
                                    coord.getLatitude() + 0.02f,
                                    coord.getLongitude() + 0.02f,
                                    coord.getLatitude() - 0.02f);

                            }
                        }

                        // With no bbox and no coordinate, the previously stored bbox stays.
                        if (bbox != null) {
                            this.bbox = bbox;
                        }
                    }
                }

                searching = false;
                updateSearchButtonVisibility();
                // Posting defers the map redraw to a later pass of the UI thread's message queue
                // instead of running it inside this call.
                progressBar.post(new MapTrailsUpdater(this, trails, shouldZoomToFit));
            }
        }
    }

    public final void updateSearchButtonVisibility() {
        // The refresh button shows only while searching and with the zone panel closed; every
        // other combination hides it.
        if (searching && zpasPanel.getVisibility() != View.VISIBLE) {
            btnRefresh.setVisibility(View.VISIBLE);
        } else {
            btnRefresh.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == zpasSearchButton) {
            firstHint.dismiss();

            // Non-premium users go to the paywall. Premium users get the panel while the host
            // reports at most 4 zones: 4 still opens it, while 5 shows the max-reached dialog.
            if (LoggedUserProvider.hasPremiumFeatures(getRealm())) {
                if (host == null || ((TrailsListFragment) host).countZpas() <= 4) {
                    mapFragment.setTrailsHighlighted(false);
                    if (getActivity() != null && getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).hideNavigationBar(false);
                    }

                    // Hides the search button, clears the selection and the host app bar, then
                    // opens the panel; hideZpasPanel undoes these steps.
                    zpasSearchButton.setVisibility(View.GONE);
                    searching = false;

                    deselectItem();

                    if (host != null) {
                        TrailsListFragment trails = (TrailsListFragment) host;
                        trails.appBarLayout.setVisibility(View.GONE);
                    }

                    zpasPanel.setVisibility(View.VISIBLE);
                    updateZoneButtons(true);
                } else {
                    AndroidUtils.showDialogResource(getActivity(), R.string.trailMap_zpas_errorMaxReached);
                }
            } else {
                PaywallActivity.start(requireActivity(), PremiumFeature.SEARCH_BY_PASSING_AREA);
            }
        } else if (v == newStartButton || v == newPassButton) {
            // A new zone is centred on the camera target with a radius matching the zone image
            // drawn over the map.
            CameraPosition position = mapFragment.getCameraPosition();
            LatLng center = (position != null) ? position.target : null;
            if (host != null && center != null) {
                double latitude = center.latitude;
                double longitude = center.longitude;
                int radius = computeRadiusMeters(center);
                boolean isStart = v == newStartButton;
                TrailsListFragment trails = (TrailsListFragment) host;
                // The zone is stored only when the host's map is showing, but loading restarts and
                // the panel closes either way.
                if (trails.mapFragment != null && trails.isMapVisible()) {
                    // When the definition has no search locations yet, its location is cleared
                    // before the first zone is added.
                    if (AppUtils.countSearchLocations(trails.trailListDefinition) == 0) {
                        trails.trailListDefinition.clearLocation();
                    }
                    TrailListDefinition definition = trails.trailListDefinition;
                    WlSearchLocation.ZoneType type = isStart ? WlSearchLocation.ZoneType.START : WlSearchLocation.ZoneType.PASS;
                    Icoordinate coordinate = new WlCoordinate(latitude, longitude);
                    WlSearchLocation location = new WlSearchLocation();
                    location.setLatitude(coordinate.getLatitude());
                    location.setLongitude(coordinate.getLongitude());
                    location.setRadius(radius);
                    location.setZoneType(type);
                    if (definition.getPoints() == null) {
                        definition.setPoints(new ArrayList<>(1));
                    }
                    // only one start zone is allowed, a new one replaces the previous
                    if (WlSearchLocation.ZoneType.START == type) {
                        definition.getPoints().remove(AppUtils.findStartLocation(definition));
                    }
                    definition.getPoints().add(location);
                    trails.updateSearchText();
                    trails.updateSearchBar();
                }
                trails.trailsDataSource.restartLoading();
                trails.reloadOnResume = true;
                redrawZones();
                hideZpasPanel();
                secondHint.dismiss();
            }

        } else if (v == cancelButton) {
            hideZpasPanel();
            updateSearchButtonVisibility();
        } else if (v == zoomButton) {
            // Zooms to level 15, then re-checks the buttons after 500 ms so the radius reflects
            // the new camera.
            mapFragment.moveCamera(true, null, 15.0f, null);
            zoomButton.postDelayed(() -> updateZoneButtons(true), 500);
        }
    }

    public final int computeRadiusMeters(LatLng center) {
        // Measures from the centre to the visible east edge at the camera's latitude, which is
        // half the visible width in metres.
        double radius = com.google.maps.android.SphericalUtil.computeDistanceBetween(
            center,
            new LatLng(mapFragment.getCameraPosition().target.latitude, mapFragment.getVisibleRegion().latLngBounds.northeast.longitude)
        );

        // Scale the distance to the map edge by the share of the panel covered by the zone image
        double ratio = (double) zpasImage.getWidth() / zpasPanel.getWidth();
        // Example: a half width of 4000 m with a 300 px image in a 1000 px panel gives 1200 m.
        // Before layout, both widths are 0, giving NaN, which the int cast turns into 0.
        radius *= ratio;
        return (int) radius;
    }

    public final void hideZpasPanel() {
        // Reverses what opening the panel did: trails are highlighted again, the navigation bar
        // and search button return, and the app bar reappears.
        mapFragment.setTrailsHighlighted(true);
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showNavigationBar(false);
        }

        zpasSearchButton.setVisibility(View.VISIBLE);

        if (host != null) {
            TrailsListFragment trails = (TrailsListFragment) host;
            trails.appBarLayout.setVisibility(View.VISIBLE);
        }

        zpasPanel.setVisibility(View.GONE);
    }

    public final void updateZoneButtons(boolean refreshBounds) {
        CameraPosition position = mapFragment.getCameraPosition();
        LatLng center = (position != null) ? position.target : null;
        if (center != null) {
            // always show the cancel button
            cancelButton.setVisibility(View.VISIBLE);

            int radius = computeRadiusMeters(center);
            // A zero radius usually means the views are not laid out yet. All buttons are hidden
            // and one retry is posted with refreshBounds false, so the retry cannot repost itself.
            if (radius == 0 && refreshBounds) {
                newStartButton.setVisibility(View.INVISIBLE);
                newPassButton.setVisibility(View.INVISIBLE);
                zoomButton.setVisibility(View.INVISIBLE);
                cancelButton.post(() -> updateZoneButtons(false));
            } else {
                // For example, a radius of 2500 m or a second zero shows only the zoom button,
                // while 1500 m offers start and pass buttons when the host allows them.
                if (radius > 2000 || radius == 0) {
                    newStartButton.setVisibility(View.INVISIBLE);
                    newPassButton.setVisibility(View.INVISIBLE);
                    zoomButton.setVisibility(View.VISIBLE);
                } else {
                    zoomButton.setVisibility(View.GONE);

                    // Hide the start button if a start zone already exists
                    if (host != null && AppUtils.findStartLocation(((TrailsListFragment) host).trailListDefinition) == null) {
                        newStartButton.setVisibility(View.VISIBLE);
                    } else {
                        newStartButton.setVisibility(View.INVISIBLE);
                    }

                    // Hide the pass button if 4 pass locations have already been set
                    if (host != null && ((TrailsListFragment) host).countPassLocations() < 4) {
                        newPassButton.setVisibility(View.VISIBLE);
                    } else {
                        newPassButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    public final void redrawZones() {
        MapControl activeMap = mapFragment.getActiveMap();
        // Every drawn zone marker is removed and the map is cleared before redrawing. This happens
        // only when an active map has user location enabled, the same condition the drawing below
        // requires.
        if (activeMap != null && activeMap.isUserLocationEnabled()) {
            MapDrawer drawsHelper = activeMap.getDrawsHelper();
            Iterator<WlSearchLocation> iterator = drawsHelper.searchMarkers.keySet().iterator();
            while (iterator.hasNext()) {
                WlSearchLocation location = iterator.next();
                drawsHelper.removeMarker(drawsHelper.searchMarkers.get(location));
            }
            drawsHelper.searchMarkers.clear();
        }

        if (host != null && ((TrailsListFragment) host).getSearchLocations() != null) {
            for (WlSearchLocation location : ((TrailsListFragment) host).getSearchLocations()) {
                MapControl map = mapFragment.getActiveMap();
                if (map != null && map.isUserLocationEnabled()) {
                    MapDrawer drawer = map.getDrawsHelper();
                    // Start zones are outlined in green and pass zones in the accent color.
                    int strokeColor = androidx.core.content.res.ResourcesCompat.getColor(mapFragment.getResources(),
                            location.getZoneType() == WlSearchLocation.ZoneType.START
                            ? R.color.colorGreen
                            : R.color.colorAccent, null);
                    if (!drawer.searchMarkers.containsKey(location)) {
                        Object centerPoint = drawer.createPoint(location.getLatitude(), location.getLongitude());
                        // point on the zone border, used to size the drawn circle
                        LatLng edge = com.google.maps.android.SphericalUtil.computeOffset(new LatLng(location.getLatitude(), location.getLongitude()),
                                location.getRadius(), 45.0);
                        Object zone = drawer.createSearchMarker(location, centerPoint,
                                drawer.createPoint(edge.latitude, edge.longitude), location.getRadius(), strokeColor,
                                androidx.core.content.res.ResourcesCompat.getColor(VeldanixApp.getAppContext().getResources(), R.color.fillZpass, null));
                        // Only created markers are recorded, so a zone whose marker failed is
                        // tried again on the next redraw.
                        if (zone != null) {
                            drawer.searchMarkers.put(location, zone);
                        }
                    }
                }
            }
        }

        // The button reads as the feature's entry point until a zone exists, then as an action to
        // add another.
        if (host == null || ((TrailsListFragment) host).countZpas() == 0) {
            zpasSearchButton.setText(R.string.trailMap_zpasSearchByPassingArea);
        } else {
            zpasSearchButton.setText(R.string.trailMap_addPassingArea);
        }
    }

    public final void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public final void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public final void setEmptyText(String data) {
        // The message is kept even before the view exists, so updateTrails can reuse it when
        // results come back empty.
        emptyMessage = data;
        if (noResultsText != null) {
            noResultsText.setText(data);
            // For non-empty text, the bottom panel is shown only when there are no items;
            // updateBottomPanel still hides it while searching.
            if (!TextUtils.isEmpty(data)) {
                boolean showPanel = getItems() == null || getItems().isEmpty();
                updateBottomPanel(showPanel);
            }
        }
    }

    public interface ZpasHost {
    }
}
