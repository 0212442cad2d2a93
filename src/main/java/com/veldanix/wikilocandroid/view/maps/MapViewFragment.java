/*
 * Hosts an interactive map inside a fragment and swaps the drawing component between Google's map
 * and a mapsforge view as the map-type relay changes. Callers ask for camera moves, trails and
 * waypoints through this class, which passes them to whichever MapControl is current. Trail
 * requests are kept by uuid, so they can be drawn again once a replacement map reports ready
 * through onMapReady. Follow and heading state live in two BehaviorSubjects that location updates
 * read, and mapSubject replays the latest ready map to late subscribers. Location updates start in
 * onResume and stop in onPause, and onDestroyView clears the subscriptions and the map.
 */
package com.veldanix.wikilocandroid.view.maps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import app.callbacks2.CallbackDispatcher;
import app.callbacks2.ProviderFunctions;
import app.callbacks2.SwitchingCallback;
import app.callbacks3.ActionDispatcher;
import app.callbacks4.ActivityProvider;
import app.callbacks4.SwitchableCallback;
import app.feature.AppFeature;
import app.location3.LocationCheckerFactory;
import app.location3.LocationUseCase;
import app.maps.EnableClickListener;
import app.maps.MapCompassClickListener;
import app.misc.AnalyticsLogger;
import app.misc.ResourceUtils;
import app.misc.RotationAnimator;
import app.oblarel.RealmHelper;
import app.recording.CompassManager;
import app.recording.HeadingMotionListener;
import app.recording.LocationRecorder;
import app.recording.RecordingManager;
import consumers.ActionErrorConsumer;
import app.sync2.LoggedUserProvider;
import app.ui.BaseRealmFragment;
import app.ui.TrailsListFragment;
import app.ui.ZpasSearchFragment;


import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.dtomobile.WlCoordinate;
import com.veldanix.dtomobile.WlLocation;
import com.veldanix.dtomobile.WlSearchLocation;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.data.model.WlLocationDb;
import com.veldanix.wikilocandroid.recording.service.LocationService;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.SelectMapActivity;
import com.veldanix.wikilocandroid.view.views.MapTypeTooltip;

import feature.flags.FeatureFlags;
import geo.GeoPoint;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import permissions.PermissionType;
import permissions.PermissionsController;
import viewmodel.MapPreferences;
import viewmodel.MapPreferences.MapTypeDef;

public class MapViewFragment extends BaseRealmFragment implements MapControl.OnUserMovedCameraListener, View.OnClickListener, GoogleMap.InfoWindowAdapter {

    public static final boolean mapRotationV2Enabled = FeatureFlags.isFeatureEnabled(AppFeature.MAP_ROTATION_V2);

    /**
     * The mode is stored by its enum name, and onCreate turns it back with valueOf, so a fragment
     * made any other way has no arguments and fails in onCreate.
     */
    public static MapViewFragment newInstance(MapControl.MapMode interactionType) {
        MapViewFragment mapViewFragment = new MapViewFragment();
        Bundle args = new Bundle();
        args.putString("ExtraInteractionType", interactionType.name());
        mapViewFragment.setArguments(args);

        return mapViewFragment;
    }

    public interface MapTapListener {
        void onTapped();
    }

    public interface MapOverlayHost {

    }

    /**
     * Bundles a camera target with its zoom and flags; applyCameraUpdate builds one and reads the
     * camera position from its map.
     */
    public static final class CameraUpdate {
        public boolean animate;
        public GeoPoint point;
        public double zoom;
        /**
         * True when zoom should replace the camera's zoom; applyCameraUpdate sets it only for a
         * zoom above 0.
         */
        public boolean updateZoom;
        public MapControl map;

        public CameraUpdate(MapControl map, GeoPoint point, double zoom, boolean animate, boolean updateZoom) {
            this.animate = animate;
            this.updateZoom = updateZoom;
            this.map = map;
            this.zoom = zoom;
            this.point = point;
        }
    }

    /**
     * Listener for selection of way points, trails and search locations.
     */
    public interface MapItemSelectionListener {
        void onWayPointSelected(WayPointDb selectedWayPoint);

        void onTrailSelected(TrailDb trail);

        void onSearchLocationSelected(WlSearchLocation searchLocation);
    }

    public MapOverlayHost overlayHost;
    public MapItemSelectionListener selectionListener;
    public io.reactivex.disposables.CompositeDisposable disposablesPlaceholderNeverUsed;

    public MapControl.MapMode interactionType;
    public MapPreferences.MapTypeDef currentMapType;
    public MapControl currentMap;
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Starts false; applyInteractionType sets it from the mode's default auto-centre type, user
     * camera moves turn it off, and onLocationUpdate recentres while it is true.
     */
    public final io.reactivex.subjects.BehaviorSubject<Boolean> followModeSubject = io.reactivex.subjects.BehaviorSubject.createDefault(false);
    /**
     * Read by onLocationUpdate to decide whether the camera takes the device heading as its
     * bearing.
     */
    public final io.reactivex.subjects.BehaviorSubject<Boolean> headingModeSubject = io.reactivex.subjects.BehaviorSubject.createDefault(false);
    /**
     * Has no initial value, so subscribers wait until onMapReady publishes the first ready map,
     * and after that they receive the latest one at once.
     */
    public final io.reactivex.subjects.BehaviorSubject<MapControl> mapSubject = io.reactivex.subjects.BehaviorSubject.create();
    /**
     * Publishes without replay, so only subscribers present when the user moves the camera receive
     * the position.
     */
    public final io.reactivex.subjects.PublishSubject<CameraPosition> cameraChanges = io.reactivex.subjects.PublishSubject.create();
    /**
     * Trails asked to be drawn, by uuid, so they can be drawn again when the map changes.
     */
    public final HashMap<String, TrailStyleConfig> trailRequests = new HashMap<>();
    public HeadingMotionListener settings;
    public app.navigate.WaypointNavigator.NavigationState locationCallback;
    public io.reactivex.disposables.Disposable lastSubscription;
    public io.reactivex.disposables.Disposable locationUpdates;
    public io.reactivex.disposables.Disposable mapUserIconSubscription;
    public MapOverlayHost cameraMovedListener;
    public MapTapListener tapListener;
    public kotlin.jvm.functions.Function0<kotlin.Unit> onMapClickListener;
    public View centerUserButton;
    public View recenterButton;
    public View changeMapButton;
    public Button zoomInButton;
    public Button zoomOutButton;
    public ViewGroup mapHolder;
    /**
     * Read only in onCreateView, so it has to be set before the view is created to affect the
     * button.
     */
    public boolean showCenterUser;
    /**
     * One-shot request: the next location update recentres the camera even with follow mode off,
     * then resets it.
     */
    public boolean centerOnNextUpdate;
    public boolean trailsHighlighted = true;
    /**
     * Top margin of the map buttons before any offset; -1 until the first offset animation reads it.
     */
    public int activeMapIndex = -1;
    /**
     * Kept so a map that becomes ready later still gets the padding in onMapReady.
     */
    public int bottomOffset;
    public LocationCheckerFactory locationCheckerFactory;
    public PermissionsController locationPermissions;

    @Override
    public String getScreenName() {
        return "map";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when the fragment was built without newInstance, and valueOf
        // throws when the stored name matches no MapMode.
        interactionType = MapControl.MapMode.valueOf(requireArguments().getString("ExtraInteractionType"));
        settings = (HeadingMotionListener) org.koin.java.KoinJavaComponent.get(HeadingMotionListener.class);
        // Both lambdas defer their lookups until the factory uses them, so the activity need not
        // be attached at this point.
        locationCheckerFactory = new LocationCheckerFactory(() -> requireActivity(), () -> disposables);
        locationPermissions = new PermissionsController(this, () -> requireContext(), () -> requireActivity(),
                PermissionType.LOCATION_IDLE, new CallbackDispatcher(this, 0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_view, container, false);
        mapHolder = view.findViewById(R.id.mapView_holder);
        centerUserButton = view.findViewById(R.id.mapView_centerUser);
        recenterButton = view.findViewById(R.id.mapView_recenter);
        changeMapButton = view.findViewById(R.id.mapView_changeMap);
        zoomInButton = view.findViewById(R.id.mapView_zoomIn);
        zoomOutButton = view.findViewById(R.id.mapView_zoomOut);
        centerUserButton.setOnClickListener(this);
        changeMapButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        recenterButton.setOnClickListener(new MapCompassClickListener(this));
        // Sets the button from showCenterUser as it stands when the view is built.
        centerUserButton.setVisibility(showCenterUser ? View.VISIBLE : View.GONE);
        // This call happens here because the buttons exist only now; a call made before this point
        // returned early on the null button.
        applyInteractionType();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The relay is a BehaviorRelay, so when it already holds a map type onMapTypeChanged runs
        // at once and the first map component is placed right after the view exists.
        disposables.add(((com.jakewharton.rxrelay2.BehaviorRelay<MapPreferences.MapTypeDef>) MapPreferences.getInstance().subject)
                .subscribe(this::onMapTypeChanged, error -> AndroidUtils.reportException(error, true)));
        // Keeps the recenter button's selected state in step with follow mode; the subject replays
        // its value, so the button is correct from the start.
        disposables.add(followModeSubject.subscribe(following -> {
            if (recenterButton != null) {
                recenterButton.setSelected(following);
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with cancelLoading(true) in onPause, which nulls locationUpdates, so each resume
        // subscribes again.
        startLocationUpdates();
    }

    @Override
    public void onPause() {
        cancelLoading(true);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // clear, unlike dispose, leaves the composite usable, so a later onViewCreated on the same
        // fragment can add subscriptions again.
        disposables.clear();
        if (lastSubscription != null) {
            lastSubscription.dispose();
            lastSubscription = null;
        }
        if (currentMap != null) {
            // The map drops its drawings before the references go, and mapHolder becomes null, so
            // onMapTypeChanged ignores relay values until a new view exists.
            currentMap.clearMap();
        }
        currentMap = null;
        currentMapType = null;
        mapHolder = null;
        super.onDestroyView();
    }

    /**
     * Puts the map component that draws the given map type in the holder: Google's map for the
     * online types, the mapsforge view for an offline map file.
     */
    public final void onMapTypeChanged(MapPreferences.MapTypeDef mapType) throws Exception {
        // Null mapHolder means the view is gone, so no component can be placed.
        if (mapType == null || mapHolder == null) {
            return;
        }
        // The type's viewTag selects the component: only the value "GoogleMapComponent" selects
        // Google's map, and anything else, including a null tag, selects the mapsforge view.
        boolean google = "GoogleMapComponent".equals(mapType.viewTag);
        // A new component is made only when the kind changes; a change between two Google types,
        // for example, keeps the same MapFragment.
        if (google && !(currentMap instanceof MapFragment)) {
            removeCurrentMap();
            MapFragment mapFragment = new MapFragment();
            mapFragment.setMapViewFragmentParent(this);
            mapFragment.setOnUserMovedCameraListener(this);
            currentMap = mapFragment;
            // Committing now, not later, means currentMap is attached before the code below calls
            // into it.
            getChildFragmentManager().beginTransaction().replace(R.id.mapView_holder, mapFragment, "googleMap").commitNowAllowingStateLoss();
        } else if (!google && !(currentMap instanceof MapsforgeMapComponent)) {
            removeCurrentMap();
            MapsforgeMapComponent mapsforge = new MapsforgeMapComponent(requireContext(), null);
            mapsforge.setMapViewFragmentParent(this);
            mapsforge.setOnUserMovedCameraListener(this);
            // The mapsforge view is a plain View added straight to the holder, with no fragment
            // transaction.
            mapHolder.addView(mapsforge, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            currentMap = mapsforge;
        }
        // Google's map takes its type once ready (onMapReady); a mapsforge view is ready only
        // once setAutoCenter has loaded its file.
        if (!google || currentMap.isUserLocationEnabled()) {
            currentMap.setAutoCenter(mapType);
            currentMapType = mapType;
            redrawTrails();
        }
        // Repeats the visibility rule of applyInteractionType, so the button stays right after
        // each type change.
        changeMapButton.setVisibility(interactionType.allowChangeMapType() ? View.VISIBLE : View.GONE);
    }

    public final void removeCurrentMap() {
        // Each branch below matches one of the two ways onMapTypeChanged attaches a component.
        if (currentMap == null) {
            return;
        }
        currentMap.clearMap();
        if (currentMap instanceof MapFragment) {
            getChildFragmentManager().beginTransaction().remove((MapFragment) currentMap).commitNowAllowingStateLoss();
        } else if (currentMap instanceof View) {
            mapHolder.removeView((View) currentMap);
        }
        currentMap = null;
        // Nulling currentMapType makes the trail and location methods do nothing until a new map
        // is ready.
        currentMapType = null;
    }

    /**
     * Called by the map component once it can draw.
     */
    public final void onMapReady(MapControl map) {
        // A component replaced before it finished loading may still call back; only the current
        // one is accepted.
        if (map != currentMap) {
            return;
        }
        MapPreferences.MapTypeDef mapType = ((com.jakewharton.rxrelay2.BehaviorRelay<MapPreferences.MapTypeDef>) MapPreferences.getInstance().subject).getValue();
        // Applies the type only when onMapTypeChanged could not, so a type already set is not
        // loaded twice; a failure is reported and the type is still recorded.
        if (currentMapType == null && mapType != null) {
            try {
                map.setAutoCenter(mapType);
            } catch (Exception e) {
                AndroidUtils.reportException(e, true);
            }
            currentMapType = mapType;
        }
        // Padding, gestures and the user layer are applied here because setPaddingBottom and
        // setInteractionType skip or defer a map that is not yet ready.
        map.setPaddingBottom(bottomOffset);
        map.setGesturesAllowed(interactionType.gesturesAllowed);
        if (interactionType.showUserLocation) {
            map.addUserLocationLayer();
        }
        redrawTrails();
        updateZoomButtons();
        // Published last, so subscribers such as the icon and gesture callbacks receive a map that
        // already has its type, padding and trails.
        mapSubject.onNext(map);
    }

    /**
     * This and the next three getters all return currentMap, which is null before a component is
     * placed and after onDestroyView.
     */
    public final MapControl getCurrentMap() {
        return currentMap;
    }

    public final MapControl getMapView() {
        return currentMap;
    }

    public final MapControl getMapControl() {
        return currentMap;
    }

    public final MapControl getActiveMap() {
        return currentMap;
    }

    public final io.reactivex.Observable<MapControl> getMapObservable() {
        return mapSubject;
    }

    /**
     * Emits each time the user moves the camera.
     */
    public final io.reactivex.Observable<CameraPosition> observeCameraChanges() {
        return cameraChanges;
    }

    /**
     * Buttons and follow state change at once; gestures change through GesturesUpdater on the
     * current map, or on the next ready one when none is ready yet.
     */
    public final void setInteractionType(MapControl.MapMode mode) {
        interactionType = mode;
        applyInteractionType();
        // take(1) on the BehaviorSubject yields the current map at once when one exists, else the
        // next one, and then completes.
        disposables.add(mapSubject.take(1).subscribe(new GesturesUpdater(this)));
    }

    public final void applyInteractionType() {
        if (recenterButton == null) {
            return;
        }
        // Visibility follows the mode's flags; the follow and heading subjects are reset from its
        // default auto-centre type: none gives false and false, followAndHeading gives true and
        // true, and any other type gives true and false.
        recenterButton.setVisibility(interactionType.showUserLocation ? View.VISIBLE : View.GONE);
        changeMapButton.setVisibility(interactionType.allowChangeMapType() ? View.VISIBLE : View.GONE);
        int zoomVisibility = interactionType.showZoomButtons ? View.VISIBLE : View.GONE;
        zoomInButton.setVisibility(zoomVisibility);
        zoomOutButton.setVisibility(zoomVisibility);
        followModeSubject.onNext(interactionType.autoCenterDefaultType != MapControl.AutoCenterType.none);
        headingModeSubject.onNext(interactionType.autoCenterDefaultType == MapControl.AutoCenterType.followAndHeading);
    }

    /**
     * Sets the icon of the user's location on every map this fragment shows from now on; null
     * hides it.
     */
    public final void subscribeMapChanges(MapControl.UserLocationIcon userLocationIcon) {
        // The earlier icon subscription is disposed so only the latest icon is set on each map;
        // mapSubject replays its latest map, so the icon is applied to a map already shown.
        if (mapUserIconSubscription != null) {
            mapUserIconSubscription.dispose();
        }
        mapUserIconSubscription = mapSubject.subscribe(new SwitchableCallback(userLocationIcon, 8));
        disposables.add(mapUserIconSubscription);
    }

    public final void startLocationUpdates() {
        // Nothing starts without the mode's user location or the idle location permission;
        // onLocationPermissionGranted calls this again once access is granted.
        if (!interactionType.showUserLocation || !PermissionsController.Companion.hasPermissions(requireContext(), PermissionType.LOCATION_IDLE)) {
            return;
        }
        // A live subscription is kept, so repeated resumes do not subscribe twice.
        if (locationUpdates == null || locationUpdates.isDisposed()) {
            try {
                Intent intent = new Intent(requireContext(), LocationService.class);
                intent.putExtra("command", "requestIdleLocationUpdates");
                // startService can throw IllegalStateException, as when the platform forbids
                // starting a service from the background; the smoothed-location stream is
                // subscribed all the same.
                requireContext().startService(intent);
            } catch (IllegalStateException unused) {
            }
            locationUpdates = LocationRecorder.observeSmoothedLocations()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onLocationUpdate, error -> AndroidUtils.reportException(error, true));
            disposables.add(locationUpdates);
        }
    }

    public final void onLocationUpdate(GeoPoint point) {
        // Updates that come before the map has a type are dropped, not queued.
        if (currentMap == null || currentMapType == null) {
            return;
        }
        boolean heading = headingModeSubject.getValue();
        // 1000 is passed when heading mode is off or settings is null, and the check below
        // compares against it to keep the camera's current bearing instead.
        float bearing = heading && settings != null ? (float) settings.getDisplayHeading() : 1000.0F;
        currentMap.moveCamera(point, bearing, true, heading);
        // Example: with follow off and centerOnNextUpdate true, one update recentres at the
        // current zoom, or 15 with no camera position, and the flag is reset so later updates do
        // not.
        if (followModeSubject.getValue() || centerOnNextUpdate) {
            centerOnNextUpdate = false;
            CameraPosition current = currentMap.getCameraPosition();
            float currentBearing = current != null ? current.bearing : 0.0F;
            currentMap.showCameraPosition(true, new CameraPosition(new LatLng(point.getLatitude(), point.getLongitude()),
                    current != null ? current.zoom : 15.0F, 0.0F, heading && bearing != 1000.0F ? bearing : currentBearing));
        }
    }

    /**
     * Stops the pending location work: the near-waypoint tracking and, when asked, the user's
     * location updates.
     */
    public final void cancelLoading(boolean stopLocationUpdates) {
        // lastSubscription is only disposed here, not nulled; onDestroyView disposes it again and
        // nulls it.
        if (lastSubscription != null && !lastSubscription.isDisposed()) {
            lastSubscription.dispose();
        }
        if (stopLocationUpdates && locationUpdates != null) {
            // CompositeDisposable.remove also disposes the removed subscription, and the null lets
            // startLocationUpdates subscribe again.
            disposables.remove(locationUpdates);
            locationUpdates = null;
        }
    }

    public final void onLocationPermissionGranted() {
        startLocationUpdates();
        // The map's own user-location layer is added only when a map already exists; a later map
        // gets it in onMapReady.
        if (currentMap != null && interactionType.showUserLocation) {
            currentMap.addUserLocationLayer();
        }
    }

    /**
     * Moves the camera to a point. stopFollowing turns follow mode off first, follow turns it on;
     * a zoom of 0 keeps the current zoom.
     */
    public final void applyCameraUpdate(GeoPoint point, boolean animate, float zoom, boolean stopFollowing, boolean follow) {
        // Both flags are applied in order, so when both are true follow mode ends up on.
        if (stopFollowing) {
            followModeSubject.onNext(false);
        }
        if (follow) {
            followModeSubject.onNext(true);
        }
        if (point == null || currentMap == null) {
            return;
        }
        // Example: zoom 12 sets updateZoom and the camera zooms to 12; zoom 0 keeps the current
        // zoom, or uses 0 when the map has no camera position.
        CameraUpdate update = new CameraUpdate(currentMap, point, zoom, animate, zoom > 0.0F);
        CameraPosition current = update.map.getCameraPosition();
        float targetZoom = update.updateZoom || current == null ? (float) update.zoom : current.zoom;
        update.map.showCameraPosition(update.animate, new CameraPosition(
                new LatLng(update.point.getLatitude(), update.point.getLongitude()), targetZoom, 0.0F, current != null ? current.bearing : 0.0F));
    }

    /**
     * A null target keeps the camera's centre and a null zoom or bearing keeps the current one.
     */
    public final void moveCamera(boolean animate, LatLng target, Float zoom, Float bearing) {
        if (currentMap == null) {
            return;
        }
        CameraPosition current = currentMap.getCameraPosition();
        // Without a current position the target has to come from the caller; this return also
        // keeps current.target from being read on a null position.
        if (current == null && target == null) {
            return;
        }
        currentMap.showCameraPosition(animate, new CameraPosition(
                target != null ? target : current.target,
                zoom != null ? zoom : (current != null ? current.zoom : 15.0F),
                0.0F,
                bearing != null ? bearing : (current != null ? current.bearing : 0.0F)));
    }

    /**
     * Moving the camera by request turns follow mode off first, so the next location update does
     * not pull it back.
     */
    public final void centerMap(boolean animate, LatLng target, Float zoom, Float bearing) {
        followModeSubject.onNext(false);
        moveCamera(animate, target, zoom, bearing);
    }

    public final void animateToBounds(LatLngBounds bounds, boolean animate) {
        // A null bounds leaves both the camera and follow mode unchanged.
        if (currentMap != null && bounds != null) {
            followModeSubject.onNext(false);
            currentMap.fitBounds(bounds, animate);
        }
    }

    public final void moveToBounds(LatLngBounds bounds, boolean animate) {
        animateToBounds(bounds, animate);
    }

    public final CameraPosition getCameraPosition() {
        return currentMap != null ? currentMap.getCameraPosition() : null;
    }

    /**
     * Builds the four corners from the map's bounds: near-right is the south latitude with the
     * east longitude, and far-left the north latitude with the west longitude.
     */
    public final com.google.android.gms.maps.model.VisibleRegion getVisibleRegion() {
        LatLngBounds bounds = currentMap.getBounds();
        return new com.google.android.gms.maps.model.VisibleRegion(
                bounds.southwest, new LatLng(bounds.southwest.latitude, bounds.northeast.longitude),
                new LatLng(bounds.northeast.latitude, bounds.southwest.longitude), bounds.northeast, bounds);
    }

    public final void setPaddingBottom(int paddingBottom) {
        bottomOffset = paddingBottom;
        // a map that is not ready yet takes bottomOffset in onMapReady
        if (currentMap != null && currentMap.isUserLocationEnabled()) {
            currentMap.setPaddingBottom(paddingBottom);
        }
    }

    public final void setPaddingBottom(Integer paddingBottom) {
        setPaddingBottom(paddingBottom.intValue());
    }

    /**
     * Draws a trail in a style and moves the camera as fitMode says. The request is kept, so the
     * trail is drawn again on a new map.
     */
    public final void drawTrail(TrailDb trail, MapControl.TrailStyle style, MapControl.CameraFitMode fitMode) {
        // Deleted Realm objects are refused before their uuid or coordinates are read.
        if (trail == null || !trail.isValid()) {
            return;
        }
        // A second request for the same uuid replaces the first one's style.
        trailRequests.put(trail.getUuid(), new TrailStyleConfig(trail, style));
        // With highlighting off the trail is stored with its real style but drawn as icon only,
        // and setTrailsHighlighted redraws with the stored style later.
        drawTrailOnMap(trail, trailsHighlighted ? style : MapControl.TrailStyle.iconOnly);
        fitCamera(trail, fitMode);
    }

    public final void showTrail(TrailDb trail, MapControl.TrailStyle style, MapControl.CameraFitMode fitMode) {
        drawTrail(trail, style, fitMode);
    }

    /**
     * Replaces the drawn trails with the given ones.
     */
    public final void setTrails(HashMap<String, TrailStyleConfig> trails) {
        // Iterates a copy of the keys because entries are removed from trailRequests inside the
        // loop.
        for (String uuid : new ArrayList<>(trailRequests.keySet())) {
            if (!trails.containsKey(uuid)) {
                trailRequests.remove(uuid);
                removeTrailFromMap(uuid);
            }
        }
        // Every given trail is drawn with notChange, so replacing the set never moves the camera.
        for (TrailStyleConfig config : trails.values()) {
            drawTrail(config.trail, config.styleType, MapControl.CameraFitMode.notChange);
        }
    }

    /**
     * Draws the trail being recorded up to the last point.
     */
    public final void drawTrackingLine(TrailDb trail, GeoPoint lastPoint) {
        // Draws with the recording style and no camera move; lastPoint takes no part in the
        // drawing.
        drawTrail(trail, MapControl.TrailStyle.trackWithWaypoints, MapControl.CameraFitMode.notChange);
    }

    /**
     * Forgets the drawn layers, so every requested trail is drawn anew.
     */
    public final void clearDrawsCache() {
        // The layer caches are cleared only on a map that has a type; redrawTrails then rebuilds
        // each cache through drawTrailOnMap.
        if (currentMap != null && currentMapType != null) {
            currentMap.getDrawsHelper().clearAll();
        }
        redrawTrails();
    }

    public final void setTrailsHighlighted(boolean highlighted) {
        // Redraws only on a real change, since each redraw walks every stored trail.
        if (trailsHighlighted != highlighted) {
            trailsHighlighted = highlighted;
            redrawTrails();
        }
    }

    /**
     * Invalid trails are skipped but stay in trailRequests, and nothing is drawn without a ready,
     * typed map.
     */
    public final void redrawTrails() {
        if (currentMap == null || currentMapType == null) {
            return;
        }
        for (TrailStyleConfig config : new ArrayList<>(trailRequests.values())) {
            if (config.trail != null && config.trail.isValid()) {
                drawTrailOnMap(config.trail, trailsHighlighted ? config.styleType : MapControl.TrailStyle.iconOnly);
            }
        }
    }

    public final void removeTrailFromMap(String uuid) {
        if (currentMap == null || currentMapType == null) {
            return;
        }
        // Removing the cache first means a later draw of the same uuid starts from an empty cache.
        MapDrawer drawer = currentMap.getDrawsHelper();
        TrailLayerCache cache = (TrailLayerCache) drawer.trailCaches.remove(uuid);
        if (cache != null) {
            cache.clearTrail();
        }
    }

    /**
     * Draws into a per-uuid layer cache, so a redraw in the same style updates the existing
     * polyline and markers instead of adding new ones.
     */
    @SuppressWarnings("unchecked")
    public final void drawTrailOnMap(TrailDb trail, MapControl.TrailStyle style) {
        if (currentMap == null || currentMapType == null) {
            return;
        }
        MapDrawer drawer = currentMap.getDrawsHelper();
        TrailLayerCache cache = (TrailLayerCache) drawer.trailCaches.get(trail.getUuid());
        // A style change discards the whole cache, because the polyline, start marker and
        // waypoints were built for the old style.
        if (cache != null && cache.style != style) {
            cache.clearTrail();
            cache = null;
        }
        if (cache == null) {
            cache = new TrailLayerCache(drawer, style);
            drawer.trailCaches.put(trail.getUuid(), cache);
        }
        List<WlLocation> coordinates = trail.getCoordinates();
        // Points are built only for styles that show the line; otherwise the cache keeps any
        // earlier points.
        if (style.isShowTrail() && coordinates != null && !coordinates.isEmpty()) {
            List points = new ArrayList<>(coordinates.size());
            double length = 0;
            WlLocation previous = null;
            for (WlLocation location : coordinates) {
                points.add(drawer.toPoint(location));
                if (previous != null) {
                    // The length sums each consecutive pair: points A, B and C give distance(A,B)
                    // plus distance(B,C), and a single point gives 0.
                    length += geo.GeoUtils.distance(previous, location);
                }
                previous = location;
            }
            cache.trailPoints = points;
            cache.trailLength = length;
            // The earlier polyline is passed back in so the drawer can reuse it.
            cache.trailObject = drawer.drawTrail(cache.trailObject, points,
                    getResources().getColor(style.getPolylineColorResource()), style.getPolylineWidth(), style.isMainTrack());
        }
        // The start falls back to the first coordinate, and with neither present no start marker
        // is drawn.
        Icoordinate start = trail.getStartCoordinate() != null ? trail.getStartCoordinate()
                : (coordinates != null && !coordinates.isEmpty() ? coordinates.get(0) : null);
        if (start != null) {
            int icon;
            float anchor;
            // The two pointer drawables are anchored at 1.0, and the activity icon of the default
            // case at 0.5.
            switch (style.getStartRepresentation()) {
                case startPin:
                    icon = R.drawable.pointer_small;
                    anchor = 1.0F;
                    break;
                case selectedActivity:
                    icon = R.drawable.pointer_big;
                    anchor = 1.0F;
                    break;
                default:
                    icon = ResourceUtils.findActivityIconId(trail.getActivityTypeId());
                    anchor = 0.5F;
                    break;
            }
            if (cache.startMarker == null) {
                cache.startMarker = drawer.createMarker(trail, start, icon, anchor);
            } else {
                drawer.updateMarker(cache.startMarker, start, icon, anchor);
            }
        }
        if (style.isShowWaypoints() && trail.getWaypoints() != null) {
            for (WayPointDb wayPoint : trail.getWaypoints()) {
                // Waypoints already keyed by id in the cache are skipped, so redraws add only new
                // ones.
                if (cache.waypointMarkers.get(wayPoint.getId()) == null) {
                    cache.addWaypoint(wayPoint, false);
                }
            }
        }
        // Arrows need at least two points and an arrow resource above 0.
        if (style.getArrowResource() > 0 && cache.trailPoints != null && cache.trailPoints.size() > 1) {
            cache.updateArrows();
        }
    }

    public final void fitCamera(TrailDb trail, MapControl.CameraFitMode fitMode) {
        // notChange returns before the trail's coordinates are read.
        if (currentMap == null || fitMode == MapControl.CameraFitMode.notChange) {
            return;
        }
        List<WlLocation> coordinates = trail.getCoordinates();
        Icoordinate start = trail.getStartCoordinate() != null ? trail.getStartCoordinate()
                : (coordinates != null && !coordinates.isEmpty() ? coordinates.get(0) : null);
        if (start == null) {
            return;
        }
        LatLng startPoint = new LatLng(start.getLatitude(), start.getLongitude());
        LatLngBounds visible = currentMap.getBounds();
        switch (fitMode) {
            case zoomToTrailStartPoint:
                moveCamera(true, startPoint, 15.0F, null);
                break;
            case panToIncludeStartPoint:
                // With no visible bounds known the camera pans anyway, unlike the enlarge case,
                // which then does nothing.
                if (visible == null || !visible.contains(startPoint)) {
                    moveCamera(true, startPoint, null, null);
                }
                break;
            case enlargeToIncludeStartPoint:
                if (visible != null && !visible.contains(startPoint)) {
                    animateToBounds(visible.including(startPoint), true);
                }
                break;
            default: {
                // Bounds hold the start point plus every coordinate, so a trail with no
                // coordinates gives bounds of the start point alone.
                LatLngBounds.Builder builder = LatLngBounds.builder().include(startPoint);
                if (coordinates != null) {
                    for (WlLocation location : coordinates) {
                        builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
                    }
                }
                LatLngBounds trailBounds = builder.build();
                if (fitMode == MapControl.CameraFitMode.enlargeToIncludeAllTrack && visible != null) {
                    // Enlarges only when a corner of the trail lies outside the visible area,
                    // keeping the current view inside the new bounds.
                    if (!visible.contains(trailBounds.northeast) || !visible.contains(trailBounds.southwest)) {
                        animateToBounds(visible.including(trailBounds.northeast).including(trailBounds.southwest), true);
                    }
                } else {
                    // zoomToTrailBounds animates only when the map already has a type; every other
                    // mode in this branch always animates.
                    animateToBounds(trailBounds, fitMode != MapControl.CameraFitMode.zoomToTrailBounds || currentMapType != null);
                }
                break;
            }
        }
    }

    public final void highlightWayPoint(TrailDb trail, WayPointDb wayPoint) {
        // Acts only on trails drawn on the current map, whose uuid is a key in the drawer's cache.
        if (currentMap != null && currentMapType != null && currentMap.getDrawsHelper().trailCaches.containsKey(trail.getUuid())) {
            currentMap.getDrawsHelper().addWaypointToTrail(trail, wayPoint, true);
        }
    }

    public final void unhighlightWayPoint(TrailDb trail, WayPointDb wayPoint) {
        if (currentMap != null && currentMapType != null && currentMap.getDrawsHelper().trailCaches.containsKey(trail.getUuid())) {
            currentMap.getDrawsHelper().addWaypointToTrail(trail, wayPoint, false);
        }
    }

    /**
     * The user moved the camera: follow mode ends and camera listeners hear of it.
     */
    public final void resetMap() {
        // Only emits a change to follow mode when it was on, so the recenter button is not updated
        // needlessly.
        if (followModeSubject.getValue()) {
            followModeSubject.onNext(false);
        }
        CameraPosition position = getCameraPosition();
        if (position != null) {
            cameraChanges.onNext(position);
        }
    }

    public final void updateZoomButtons() {
        // Also returns before the view exists and in modes that hide the zoom buttons.
        if (currentMap == null || zoomInButton == null || !interactionType.showZoomButtons) {
            return;
        }
        CameraPosition position = currentMap.getCameraPosition();
        if (position != null) {
            // Each button is disabled at its limit: zoom in at the map's maximum, and zoom out at
            // the value getZoomLevel returns.
            zoomInButton.setEnabled(position.zoom < currentMap.getMaxZoomLevel());
            zoomOutButton.setEnabled(position.zoom > currentMap.getZoomLevel());
        }
    }

    public final void onMapTapped() {
        // Both listeners are optional and called in this order.
        if (tapListener != null) {
            tapListener.onTapped();
        }
        if (onMapClickListener != null) {
            onMapClickListener.invoke();
        }
    }

    public final void onMapClick(LatLng latLng) {
        onMapTapped();
    }

    public final boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker, HeadingMotionListener headingListener) {
        Object tag = marker.getTag();
        if (selectionListener == null || tag == null) {
            return false;
        }
        // A tag carrying a trail selects the trail even when it also carries a waypoint; true
        // reports the click as handled.
        if (tag instanceof MapFragment.TrailWaypointTag) {
            MapFragment.TrailWaypointTag trailWaypointTag = (MapFragment.TrailWaypointTag) tag;
            if (trailWaypointTag.trail != null) {
                selectionListener.onTrailSelected(trailWaypointTag.trail);
            } else if (trailWaypointTag.wayPoint != null) {
                selectionListener.onWayPointSelected(trailWaypointTag.wayPoint);
            }
            return true;
        }
        if (tag instanceof WlSearchLocation) {
            selectionListener.onSearchLocationSelected((WlSearchLocation) tag);
            return true;
        }
        return false;
    }

    public final void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
        marker.hideInfoWindow();
    }

    @Override
    public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
        // Returning null from both adapter methods makes Google's map use its default info window.
        return null;
    }

    @Override
    public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v == centerUserButton) {
            // The use case runs only when the permission is already held; otherwise the controller
            // asks for it.
            if (locationPermissions.checkAndAskPermissions()) {
                locationCheckerFactory.runUseCase(LocationUseCase.IDLE, new SwitchingCallback(this, 0));
            }
        } else if (v == changeMapButton) {
            Intent intent = new Intent(requireContext(), SelectMapActivity.class);
            CameraPosition position = getCameraPosition();
            if (position != null) {
                // The camera target, zoom and map bounds go to the selection screen only when a
                // position exists; without one the screen opens with no extras.
                intent.putExtra("extraCoordinate", position.target);
                intent.putExtra("extraZoom", position.zoom);
                intent.putExtra("extraBBox", currentMap.getBounds());
            }
            startActivity(intent);
        } else if (v == zoomInButton || v == zoomOutButton) {
            CameraPosition position = getCameraPosition();
            if (position != null) {
                // Steps one zoom level from the current zoom, such as 14 to 15, keeping target and
                // bearing.
                moveCamera(true, null, position.zoom + (v == zoomInButton ? 1.0F : -1.0F), null);
            }
        }
    }
}
