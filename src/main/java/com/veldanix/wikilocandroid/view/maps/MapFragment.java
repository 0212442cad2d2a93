/*
 * Shows the app's map through Google Maps as a SupportMapFragment and implements MapControl on top
 * of it. onCreateView asks for the map asynchronously, and onMapReady keeps the GoogleMap, sets up
 * the UI and sends clicks to the MapViewFragment parent. Camera requests go through
 * showCameraPosition. It either spring-animates only the bearing through cameraController or makes
 * a full move through applyCameraUpdate, and it keeps cameraAnimating and lastCameraPosition up to
 * date for the next request. setAutoCenter switches the base map type, zoom limits and optional
 * tile overlay. MapDrawsHelper draws trails, arrows and markers using the shared icon caches. Many
 * methods use map directly, so they are meant to run after onMapReady.
 */
package com.veldanix.wikilocandroid.view.maps;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.misc.Constants;
import app.misc.MapCameraHolder;
import maputil.MapCameraUpdateListener;
import app.misc.RotationAnimator;

import feature.flags.FeatureFlags;
import app.feature.AppFeature;
import geo.GeoUtils;
import legacytiles.UrlTileProviderLegacy;
import legacytiles.WmsTileProviderLegacy;
import geo.GeoPoint;
import viewmodel.MapPreferences;
import permissions.PermissionType;
import permissions.PermissionsController;
import app.recording.HeadingMotionListener;
import app.recording.LocationRecorder;
import settings.AppSettings;
import app.map.UrlTileProvider;
import tiles.WmsTileProvider;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.dtomobile.WlSearchLocation;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailOrWaypoint;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.AppDependencies;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.CustomCap;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.SphericalUtil;
import com.jakewharton.rxrelay2.BehaviorRelay;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

public class MapFragment extends SupportMapFragment implements MapControl, GoogleMap.OnCameraMoveStartedListener, OnMapReadyCallback {

    /**
     * Placeholder camera with zoom -1, which no map reports. It is the starting reference after
     * onMapReady, and showCameraPosition ignores it when it is requested.
     */
    public static final CameraPosition DEFAULT_CAMERA = new CameraPosition(new LatLng(-60, 8), -1, 0, 0);
    /**
     * Read once when the class loads, so toggling the flag later has no effect until the process
     * restarts.
     */
    public static final boolean rotationEnabled = FeatureFlags.isFeatureEnabled(AppFeature.MAP_ROTATION_V2);
    /**
     * Static and built on first use by getMapTypes, so every instance shares the same list.
     */
    public static ArrayList<MapPreferences.MapTypeDef> mapTypes;
    /**
     * One RoundCap instance that showArrow reuses for the end of an arrow polyline that has no
     * icon.
     */
    public final RoundCap endCap = new RoundCap();
    /**
     * Remembers the requested visibility so onCreateView can apply it if setVisibility ran before
     * the view existed.
     */
    public boolean visible = true;
    public GoogleMap map;
    public MapViewFragment mapViewFragmentParent;
    public Marker userLocationMarker;
    public Circle userLocationCircle;
    public TileOverlay tileOverlay;
    public MapPreferences.MapTypeDef selectedMapType;
    public final MapFragment.MapDrawsHelper drawsHelper = new MapFragment.MapDrawsHelper();
    public MapControl.OnUserMovedCameraListener userMoveListener;
    public FrameLayout mapContainer;
    /**
     * Descriptors keyed by drawable resource id. Each resource is decoded once and then reused by
     * every marker, cap and icon change.
     */
    public final SparseArray<BitmapDescriptor> bitmapCache = new SparseArray<>();
    /**
     * CustomCap objects keyed by icon resource id and filled by getCap. They are built on top of
     * bitmapCache.
     */
    public final SparseArray<CustomCap> capCache = new SparseArray<>();
    public boolean mapReadyFlag = false;
    /**
     * True while an animated camera update is running. applyCameraUpdate sets it and its callback
     * clears it, and showCameraPosition reads it to decide whether a bearing-only spring may
     * start.
     */
    public boolean cameraAnimating = false;
    /**
     * The last position applied by a full camera move or fitBounds. Bearing-only updates leave it
     * unchanged, so the zoom and distance checks always compare against the last real move.
     */
    public CameraPosition lastCameraPosition;
    /**
     * Animates the user marker's rotation. Each frame value is pushed into the marker only if the
     * marker exists.
     */
    public final RotationAnimator userLocationHelper = new RotationAnimator(rotation -> {
        if (userLocationMarker != null) {
            userLocationMarker.setRotation(rotation);
        }
    });
    /**
     * Holds the bearing spring state. Its BearingTarget keeps the current target, zoom and tilt
     * and only swaps in the given bearing, using moveCamera so no animation callbacks fire.
     */
    public final MapCameraHolder cameraController = new MapCameraHolder(new MapCameraUpdateListener.BearingTarget() {
        @Override
        public void setBearing(float bearing) {
            if (map != null) {
                CameraPosition position = map.getCameraPosition();
                map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(position.target, position.zoom, position.tilt, bearing)));
            }
        }
    });

    /**
     * Builds at most one CustomCap per icon resource, with a reference width of 14, and returns it
     * from the cache afterwards. It is static and takes the fragment explicitly because the inner
     * helper calls it with MapFragment.this.
     */
    public static CustomCap getCap(MapFragment fragment, int iconResource) {
        if (fragment.capCache.get(iconResource) == null) {
            fragment.capCache.put(iconResource, new CustomCap(fragment.getBitmapDescriptor(iconResource), 14.0f));
        }
        return fragment.capCache.get(iconResource);
    }

    /**
     * Looks up the descriptor in bitmapCache first. On a miss it decodes the resource and stores
     * it, so a later call with the same id returns the same instance.
     */
    public final BitmapDescriptor getBitmapDescriptor(int resourceId) {
        if (bitmapCache.get(resourceId) == null) {
            BitmapDescriptor descriptor;
            descriptor = BitmapDescriptorFactory.fromResource(resourceId);
            bitmapCache.put(resourceId, descriptor);
        }
        return bitmapCache.get(resourceId);
    }

    /**
     * Builds the two built-in Google types on first call. Their ids 4 and 3 match
     * GoogleMap.MAP_TYPE_HYBRID and MAP_TYPE_TERRAIN, with labels from resources and no tile tag.
     * Later calls return the same list.
     */
    public static List<MapPreferences.MapTypeDef> getMapTypes() {
        if (mapTypes == null) {
            mapTypes = new ArrayList<>(2);
            mapTypes.add(new MapPreferences.MapTypeDef(VeldanixApp.getAppContext().getString(R.string.onlineMaps_mapTypeHybrid), "GoogleMapComponent", null, 4L));
            mapTypes.add(new MapPreferences.MapTypeDef(VeldanixApp.getAppContext().getString(R.string.onlineMaps_mapTypeTerrain), "GoogleMapComponent", null, 3L));
        }
        return mapTypes;
    }

    @Override
    public final void showCameraPosition(boolean animated, CameraPosition cameraPosition) {
        // Expects onMapReady to have run, since lastCameraPosition and map are used without a null
        // check.
        if (cameraPosition.equals(DEFAULT_CAMERA)) {
            // placeholder position, nothing to show
            return;
        }

        // Takes the bearing-only path when rotation is on, the zoom matches the last full move,
        // the targets differ by less than 1.0 by GeoUtils.distance, and either an animation is
        // running or the current zoom already matches. If an animation is running, the inner check
        // fails and the request is dropped without changing lastCameraPosition.
        if (rotationEnabled && lastCameraPosition.zoom == cameraPosition.zoom
                && !(GeoUtils.distance(
                        lastCameraPosition.target.latitude,
                        lastCameraPosition.target.longitude,
                        cameraPosition.target.latitude,
                        cameraPosition.target.longitude) >= 1.0)
                && (cameraAnimating || getCameraPosition().zoom == cameraPosition.zoom)) {
            // same zoom and close positions, only animate the bearing
            if (!cameraAnimating && getCameraPosition().zoom == cameraPosition.zoom) {
                // Only reached when no camera animation is running and the map already shows the
                // requested zoom.
                final MapCameraHolder holder = cameraController;
                float currentBearing = map.getCameraPosition().bearing;
                // Brings the requested bearing into 0..360. For example, -30 becomes (330 % 360) =
                // 330, and 370 becomes (730 % 360) = 10.
                float targetBearing = (cameraPosition.bearing + 360.0F) % 360.0F;
                // With no spring running, a new one is built starting from the current bearing. A
                // damping ratio of 1.0 gives no overshoot, and a stiffness of 50 matches
                // SpringForce.STIFFNESS_VERY_LOW.
                if (holder.animation == null) {
                    holder.targetBearing = targetBearing;
                    SpringForce spring = new SpringForce();
                    spring.setDampingRatio(1.0F);
                    spring.setStiffness(50.0F);
                    spring.setFinalPosition(targetBearing);
                    // The spring drives a detached FloatValueHolder rather than a view. Its values
                    // reach the map through the MapCameraUpdateListener created from the holder.
                    SpringAnimation animation = new SpringAnimation(new FloatValueHolder());
                    animation.setSpring(spring);
                    animation.setStartValue(currentBearing);
                    holder.animation = animation;
                    MapCameraUpdateListener updateListener = new MapCameraUpdateListener(holder);
                    animation.addUpdateListener(updateListener);
                    SpringAnimation startedAnimation = holder.animation;
                    // When the spring ends or is canceled, the end listener calls release on the
                    // holder, which is the same call made before a full move.
                    DynamicAnimation.OnAnimationEndListener endListener = (a, canceled, value, velocity) -> holder.release();
                    startedAnimation.addEndListener(endListener);
                    holder.animation.start();
                    return;
                }
                // turn towards the new bearing along the shortest way
                double from = holder.targetBearing;
                double to = targetBearing;
                float distance = (float) GeoUtils.angleDifference(from, to);
                float newTarget = GeoUtils.rotationDirection((float) GeoUtils.normalizeDegrees(holder.targetBearing), (float) GeoUtils.normalizeDegrees(to)) * distance + holder.targetBearing;
                // Redirects the running spring without restarting it, so the rotation keeps its
                // current velocity.
                holder.animation.animateToFinalPosition(newTarget);
                holder.targetBearing = newTarget;
            }
            return;
        }
        // A full move first releases the bearing spring state, then applies the whole position and
        // makes it the new reference for later comparisons.
        cameraController.release();
        applyCameraUpdate(animated, CameraUpdateFactory.newCameraPosition(cameraPosition));
        lastCameraPosition = cameraPosition;
    }

    /**
     * The only place that moves the camera for a request. It keeps cameraAnimating in step with
     * whether an animation is pending.
     */
    public final void applyCameraUpdate(boolean animated, CameraUpdate target) {
        if (animated) {
            // The animation can either finish or be canceled by another camera move. Both paths
            // clear the flag so later bearing-only requests are not blocked.
            GoogleMap.CancelableCallback callback = new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    cameraAnimating = false;
                }

                @Override
                public void onCancel() {
                    cameraAnimating = false;
                }
            };
            map.animateCamera(target, callback);
            cameraAnimating = true;
        } else {
            // A direct move finishes at once, so the flag is cleared before moving.
            cameraAnimating = false;
            map.moveCamera(target);
        }
    }

    @Override
    public final void onMapReady(GoogleMap mapReady) {
        // The map is stored and set up only on the first delivery. The listeners and UI settings
        // below are set again on every call.
        if (map == null) {
            map = mapReady;
            CameraUpdate initialUpdate;
            // Starts with a zoom-out step before any position is shown.
            initialUpdate = CameraUpdateFactory.zoomOut();
            mapReady.moveCamera(initialUpdate);
            // re-apply the current map type
            MapPreferences.getInstance().setMapType((MapPreferences.MapTypeDef) ((BehaviorRelay) MapPreferences.getInstance().subject).getValue());

            // The parent also acts as the info window adapter, so it supplies the contents of
            // marker info windows.
            if (mapViewFragmentParent != null) {
                mapViewFragmentParent.onMapReady(this);
                MapViewFragment parent = mapViewFragmentParent;
                map.setInfoWindowAdapter(parent);
            }
        }

        // The listeners read mapViewFragmentParent when a click happens, so after clearMap sets it
        // to null, clicks are ignored.
        map.setOnMapClickListener(latLng -> {
            if (mapViewFragmentParent != null) {
                mapViewFragmentParent.onMapClick(latLng);
            }
        });

        // Resolved once per onMapReady from Koin and captured by the marker click listener.
        HeadingMotionListener headingListener = (HeadingMotionListener) org.koin.java.KoinJavaComponent.get(HeadingMotionListener.class);
        // Returning false when there is no parent, or when the parent declines, lets Google Maps
        // run its default marker behaviour.
        map.setOnMarkerClickListener(marker -> mapViewFragmentParent != null && mapViewFragmentParent.onMarkerClick(marker, headingListener));

        map.setOnInfoWindowClickListener(marker -> {
            if (mapViewFragmentParent != null) {
                mapViewFragmentParent.onInfoWindowClick(marker);
            }
        });

        // The built-in toolbar, compass and my-location button are turned off. The user location
        // is drawn by this class as a marker and circle instead.
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        UiSettings uiSettings1 = map.getUiSettings();
        uiSettings1.setCompassEnabled(false);
        UiSettings uiSettings2 = map.getUiSettings();
        uiSettings2.setMyLocationButtonEnabled(false);
        Context context = requireContext();
        // Indoor maps stay enabled only when the app holds the idle location permission.
        if (!PermissionsController.Companion.hasPermissions(context, PermissionType.LOCATION_IDLE)) {
            map.setIndoorEnabled(false);
        }

        // The fragment itself is registered for camera move starts, and its handler does nothing.
        map.setOnCameraMoveStartedListener(this);

        GoogleMap.OnCameraIdleListener cameraListener = () -> {};
        map.setOnCameraIdleListener(cameraListener);
        // Sets the placeholder reference. Its zoom of -1 never equals a requested zoom, so the
        // first real showCameraPosition always makes a full move.
        lastCameraPosition = DEFAULT_CAMERA;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by SupportMapFragment is kept as a FrameLayout. It is used for
        // visibility changes and for measuring size in fitBounds.
        mapContainer = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        if (!visible) {
            setVisibility(false);
        }
        // The map arrives later through onMapReady. Until then, methods that use map must not be
        // called.
        getMapAsync(this);
        return mapContainer;
    }

    /**
     * Needs a ready map. Each case sets gestures through the map's UiSettings.
     */
    @Override
    public final void setGesturesAllowed(MapControl.GesturesAllowed gestureAllowed) {
        switch (gestureAllowed) {
            case none: {
                UiSettings uiSettings = map.getUiSettings();
                uiSettings.setAllGesturesEnabled(false);
                break;
            }
            // Enables scroll, zoom and tilt one by one and switches only rotation off. Gestures
            // not listed here keep their current setting.
            case allButRotation: {
                UiSettings uiSettings = map.getUiSettings();
                uiSettings.setScrollGesturesEnabled(true);
                UiSettings uiSettings1 = map.getUiSettings();
                uiSettings1.setZoomGesturesEnabled(true);
                UiSettings uiSettings2 = map.getUiSettings();
                uiSettings2.setTiltGesturesEnabled(true);
                UiSettings uiSettings3 = map.getUiSettings();
                uiSettings3.setRotateGesturesEnabled(false);
                break;
            }
            // Rotation is also enabled explicitly after enabling every gesture.
            case all: {
                UiSettings uiSettings = map.getUiSettings();
                uiSettings.setAllGesturesEnabled(true);
                UiSettings uiSettings1 = map.getUiSettings();
                uiSettings1.setRotateGesturesEnabled(true);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void setAutoCenter(MapPreferences.MapTypeDef mapType) {
        // Compares by reference, so passing the same MapTypeDef object again does nothing, even if
        // its fields changed.
        if (selectedMapType != mapType) {
            selectedMapType = mapType;

            int currentType;
            currentType = map.getMapType();
            // The base Google map type comes from mapId and is only set when it differs from the
            // current one.
            if (currentType != mapType.mapId) { //if type is different set new
                map.setMapType((int) mapType.mapId);
            }
            TileOverlay newOverlay = null;
            // The previous tile overlay is always removed, so a type without a tile tag ends up
            // showing only the base map.
            if (tileOverlay != null) { //remove overlay
                tileOverlay.remove();
                tileOverlay = null;
            }
            // Missing limits mean no limit. A null zoomMax becomes Float.MAX_VALUE and a null
            // zoomMin becomes 0.
            Integer maxZoom = mapType.zoomMax;
            float maxZoomLevel = maxZoom == null ? Float.MAX_VALUE : maxZoom.intValue();
            map.setMaxZoomPreference(maxZoomLevel); //Set max zoom level
            Integer minZoom = mapType.zoomMin;
            float minZoomLevel = minZoom == null ? 0.0F : minZoom.intValue();
            map.setMinZoomPreference(minZoomLevel); //Set min zoom level

            // A non-empty mapTag marks a tiled online layer that is drawn as an overlay above the
            // base type.
            if (!TextUtils.isEmpty(mapType.mapTag)) {
                // The first time a tiled layer is shown, it stores Long.MAX_VALUE as the
                // balloon-closed value in both the static setting and shared preferences. Later
                // switches skip the write.
                if (Long.MAX_VALUE != AppSettings.onlineBalloonClosed) {
                    SharedPreferences.Editor editor = AppDependencies.INSTANCE.getSharedPreferences().edit();
                    AppSettings.onlineBalloonClosed = Long.MAX_VALUE;
                    editor.putLong("prefsBallonOnlineClosed", Long.MAX_VALUE);
                    editor.apply();
                }

                TileProvider tileProvider;
                // isWms chooses between the WMS and URL providers. The USERAGENT_TILE_PROVIDER
                // flag chooses between the current and legacy class of each.
                if (mapType.isWms) {
                    if (FeatureFlags.isFeatureEnabled(AppFeature.USERAGENT_TILE_PROVIDER)) {
                        tileProvider = new WmsTileProvider(mapType.mapTag);
                    } else {
                        tileProvider = new WmsTileProviderLegacy(mapType.mapTag);
                    }
                } else if (FeatureFlags.isFeatureEnabled(AppFeature.USERAGENT_TILE_PROVIDER)) {
                    tileProvider = new UrlTileProvider(mapType.mapTag);
                } else {
                    tileProvider = new UrlTileProviderLegacy(mapType.mapTag);
                }
                TileOverlayOptions tileOverlayOptions = new TileOverlayOptions();
                tileOverlayOptions.tileProvider(tileProvider);
                newOverlay = map.addTileOverlay(tileOverlayOptions);
                tileOverlay = newOverlay;
                if (newOverlay != null) {
                    // A mapId of 0 is GoogleMap.MAP_TYPE_NONE. When a Google base map is drawn
                    // beneath, tile fade-in is turned off.
                    if (mapType.mapId != 0L) {
                        newOverlay.setFadeIn(false);
                    }
                    tileOverlay.setVisible(true);
                    // Clears the new overlay's tile cache, so its tiles are requested again rather
                    // than taken from the cache.
                    tileOverlay.clearTileCache();
                }
            }
        }
    }

    /**
     * Returns the minimum zoom: the larger of the type's zoomMin and the map's limit, truncated.
     * For example, a type min of 5 with a map min of 2.0 gives 5. Needs selectedMapType to be set.
     */
    @Override
    public final int getZoomLevel() {
        Integer minZoom = selectedMapType.zoomMin;
        if (minZoom != null) {
            float typeMinZoom = minZoom.intValue();
            float mapMinZoom;
            mapMinZoom = map.getMinZoomLevel();
            return (int) Math.max(typeMinZoom, mapMinZoom);
        }
        float mapMinZoom;
        mapMinZoom = map.getMinZoomLevel();
        return (int) mapMinZoom;
    }

    @Override
    public final void clearMap() {
        // Drops the listener and parent references. The map's click listeners stay installed but
        // become no-ops.
        userMoveListener = null;
        mapViewFragmentParent = null;
    }

    /**
     * The smaller of the type's zoomMax and the map's maximum, truncated. For example, a type max
     * of 17 with a map max of 21.0 gives 17.
     */
    @Override
    public final int getMaxZoomLevel() {
        Integer maxZoom = selectedMapType.zoomMax;
        if (maxZoom != null) {
            float typeMaxZoom = maxZoom.intValue();
            float mapMaxZoom;
            mapMaxZoom = map.getMaxZoomLevel();
            return (int) Math.min(typeMaxZoom, mapMaxZoom);
        }
        float mapMaxZoom;
        mapMaxZoom = map.getMaxZoomLevel();
        return (int) mapMaxZoom;
    }

    @Override
    public final LatLngBounds getBounds() {
        // Returns the axis-aligned box around the visible region, which can cover more than a
        // tilted or rotated view shows.
        VisibleRegion visibleRegion;
        visibleRegion = map.getProjection().getVisibleRegion();
        return visibleRegion.latLngBounds;
    }

    @Override
    public final CameraPosition getCameraPosition() {
        // Returns null before the map is ready.
        return map != null ? map.getCameraPosition() : null;
    }

    @Override
    public final void disableUserLocation() {
        // Creates the marker and circle layer when none exists, otherwise makes the marker visible
        // again. The accuracy circle is not touched.
        if (userLocationMarker == null) {
            addUserLocationLayer();
        } else {
            boolean shown;
            shown = userLocationMarker.isVisible();
            if (!shown) {
                userLocationMarker.setVisible(true);
            }
        }
    }

    @Override
    public final void addUserLocationLayer() {
        // Does nothing when the recorder has no fix yet. The layer is then built later by
        // moveCamera.
        GeoPoint pos = LocationRecorder.getLastFix();
        if (pos != null) {
            LatLng loc = new LatLng(pos.getLatitude(), pos.getLongitude());
            float accuracy = pos.accuracy;

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(loc);
            markerOptions.icon(getBitmapDescriptor(R.drawable.location_user_arrow));
            // The marker's zIndex 10 puts it above trail markers (5). The circle's zIndex 1 puts
            // it below trail lines (2 or 4).
            markerOptions.zIndex(10.0F);
            markerOptions.anchor(0.5F, 0.5F);
            userLocationMarker = map.addMarker(markerOptions);

            // Color.argb takes alpha first, so the four components are read as alpha, red, green
            // and blue.
            int[] color = Constants.COLOR_COMPONENTS;
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(loc);
            circleOptions.radius(accuracy);
            circleOptions.strokeWidth(0.0F);
            circleOptions.fillColor(Color.argb(color[0], color[1], color[2], color[3]));
            circleOptions.zIndex(1.0F);
            userLocationCircle = map.addCircle(circleOptions);
        }
    }

    @Override
    public final void refreshMap() {
        // Hides the user marker if it is showing and leaves the accuracy circle as it is.
        if (userLocationMarker != null) {
            boolean shown;
            shown = userLocationMarker.isVisible();
            if (shown) {
                userLocationMarker.setVisible(false);
            }
        }
    }

    @Override
    public final void moveCamera(GeoPoint pos, float heading, boolean animated, boolean resetRotation) {
        // Despite taking camera-style arguments, it only updates the user location marker and
        // circle. The camera itself is not moved.
        if (map != null && pos != null) {
            LatLng loc = new LatLng(pos.getLatitude(), pos.getLongitude());

            // Creates the marker and circle lazily on the first fix, with the same icon, anchor,
            // colours and zIndex as addUserLocationLayer.
            if (userLocationMarker == null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(loc);
                markerOptions.icon(getBitmapDescriptor(R.drawable.location_user_arrow));
                markerOptions.zIndex(10.0F);
                markerOptions.anchor(0.5F, 0.5F);
                userLocationMarker = map.addMarker(markerOptions);
            }

            if (userLocationCircle == null) {
                int[] color = Constants.COLOR_COMPONENTS;
                CircleOptions circleOptions = new CircleOptions();
                circleOptions.center(loc);
                circleOptions.strokeWidth(0.0F);
                circleOptions.radius(pos.accuracy);
                circleOptions.fillColor(Color.argb(color[0], color[1], color[2], color[3]));
                circleOptions.zIndex(1.0F);
                userLocationCircle = map.addCircle(circleOptions);
            }

            if (userLocationMarker != null) {
                userLocationMarker.setPosition(loc);
                userLocationCircle.setCenter(loc);
                double radius = pos.accuracy;
                // The circle radius is the fix accuracy in metres, as CircleOptions and Circle use
                // metres.
                userLocationCircle.setRadius(radius);

                // 1000 means there is no heading
                if (heading != 1000.0F) {
                    // Marker rotation is relative to the screen, so the camera bearing is
                    // subtracted. For example, heading 90 with bearing 30 gives a rotation of 60.
                    if (!resetRotation) {
                        if (animated) {
                            float currentRotation;
                            currentRotation = userLocationMarker.getRotation();
                            // The animated path hands the current and target rotation to
                            // userLocationHelper, which sets the marker's rotation on each step.
                            userLocationHelper.rotateTo(currentRotation, heading - map.getCameraPosition().bearing);
                        } else {
                            userLocationMarker.setRotation(heading - map.getCameraPosition().bearing);
                        }
                    } else {
                        userLocationMarker.setRotation(0.0F);
                    }
                }
            }
        }
    }

    @Override
    public final void clearSelection() {
        // Shows lastCameraPosition again without animation. With rotation on, no animation running
        // and the zoom unchanged, it takes the bearing-only path. A panned map then keeps its
        // target and only turns, while a map zoomed away gets a full move back.
        showCameraPosition(false, lastCameraPosition);
    }

    @Override
    public final void setPaddingBottom(int padding) {
        // Only the bottom inset is set. Google Maps then centres the camera and places its
        // controls within the remaining area.
        map.setPadding(0, 0, 0, padding);
    }

    @Override
    public final void setUserLocationIcon(int icoResource) {
        if (userLocationMarker != null) {
            userLocationMarker.setIcon(getBitmapDescriptor(icoResource));
        }
    }

    @Override
    public final void setVisibility(boolean visible) {
        this.visible = visible;
        if (mapContainer != null) {
            // INVISIBLE rather than GONE keeps the view's size, so fitBounds can still measure it
            // while it is hidden.
            mapContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public final void fitBounds(final LatLngBounds bounds, final boolean animated) {
        if (map != null) {
            int height = mapContainer.getHeight();
            int width = mapContainer.getWidth();
            // Padding is one twentieth of the smaller side. A 1080x1920 view gets 54 px around the
            // bounds.
            if (Math.min(height, width) > 0) {
                int padding = Math.min(height, width) / 20;
                CameraUpdate update;
                update = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                applyCameraUpdate(animated, update);
                // Records the camera right after applying the update, as the reference for later
                // showCameraPosition calls.
                lastCameraPosition = map.getCameraPosition();
            } else {
                if (mapContainer != null) {
                    // wait for the layout to know the view size
                    mapContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mapContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            fitBounds(bounds, animated);
                        }
                    });
                }
            }
        }
    }

    @Override
    public final String getAutoCenterName(MapPreferences.MapTypeDef mapType) {
        // Returns the type's display name unchanged.
        return mapType.name;
    }

    @Override
    public final void onCameraMoveStarted(int reason) {
    }

    public final View getMapView() {
        return mapContainer;
    }

    @Override
    public final void enableUserLocation() {
    }

    @Override
    public final MapDrawer getDrawsHelper() {
        return drawsHelper;
    }

    @Override
    public final boolean isUserLocationEnabled() {
        // Reports true as soon as the map is ready, whether or not a location marker exists.
        return map != null;
    }

    @Override
    public final void setMapViewFragmentParent(MapViewFragment mapViewFragmentParent) {
        this.mapViewFragmentParent = mapViewFragmentParent;
    }

    @Override
    public final void setOnUserMovedCameraListener(MapControl.OnUserMovedCameraListener userMoveListener) {
        this.userMoveListener = userMoveListener;
    }

    @Override
    public final boolean isMapTypeChangeAllowed() {
        // Map types can be changed only once the map is ready, because setAutoCenter calls the map
        // directly.
        return map != null;
    }

    /**
     * Attached as the tag of trail and waypoint markers so click handlers can tell which object
     * was tapped. createMarker fills exactly one of the two fields.
     */
    public static final class TrailWaypointTag {
        public TrailDb trail;
        public WayPointDb wayPoint;

        public TrailWaypointTag(TrailDb trail, WayPointDb wayPoint) {
            this.trail = trail;
            this.wayPoint = wayPoint;
        }
    }

    /**
     * MapDrawer implementation for Google Maps. Points are LatLng, trails and arrows are Polyline,
     * trail markers are Marker, and search markers are Pair of Circle and Marker.
     */
    public final class MapDrawsHelper extends MapDrawer {

        @Override
        public final Object createArrow(Object a, Object b, int color, boolean startEnd, Object reusePolyline, int lineWidth) {
            // reusePolyline must be non-null, because its zIndex is read to place the arrow above
            // it. The color argument is used as the cap's icon resource id.
            LatLng from = (LatLng) a;
            LatLng to = (LatLng) b;
            Polyline mPolyline = (Polyline) reusePolyline;
            CustomCap cap = MapFragment.getCap(MapFragment.this, color);
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(lineWidth);
            // The line is fully transparent, so only the cap icon shows. It spans 45% to 55% of
            // the segment, which puts the icon near the segment's midpoint.
            polylineOptions.color(Color.argb(0, 255, 255, 255));
            polylineOptions.add(SphericalUtil.interpolate(from, to, 0.45f));
            polylineOptions.add(SphericalUtil.interpolate(from, to, 0.55f));
            float zIndex;
            zIndex = mPolyline.getZIndex();
            // draw above the reused polyline
            polylineOptions.zIndex(zIndex + 1.0F);

            // Putting the icon on the start or end cap selects which end of the short segment
            // shows it.
            if (startEnd) {
                polylineOptions.startCap(cap);
            } else {
                polylineOptions.endCap(cap);
            }

            Polyline capPolyline = map.addPolyline(polylineOptions);
            // The tag records the cap side in its sign: for example 5 for a start cap and -5 for
            // an end cap. showArrow decodes this, so the value must be positive.
            Integer tag = startEnd ? color : -color;
            capPolyline.setTag(tag);
            return capPolyline;
        }

        @Override
        public final Object createMarker(TrailOrWaypoint trailOrWp, Icoordinate coor, int icon, float anchorHeight) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(app.bounds.GeoUtils.toLatLng(coor));
            markerOptions.draggable(false);
            // zIndex 5 places trail markers above trail lines (2 or 4) and below the user marker
            // (10).
            markerOptions.zIndex(5); //zIndex
            // Centred horizontally. anchorHeight sets the vertical anchor, where 1.0 means the
            // bottom edge sits on the coordinate.
            markerOptions.anchor(0.5F, anchorHeight);
            markerOptions.icon(getBitmapDescriptor(icon));
            Marker marker = map.addMarker(markerOptions);

            if (marker != null) {
                if (trailOrWp instanceof TrailDb) {
                    marker.setTag(new TrailWaypointTag((TrailDb) trailOrWp, null));
                } else {
                    marker.setTag(new TrailWaypointTag(null, (WayPointDb) trailOrWp));
                }
            } else {
                marker = null;
            }

            return marker;
        }

        @Override
        public final void setMarkerVisible(boolean visible, Object marker) {
            // Expects the Pair made by createSearchMarker and toggles only its marker. The circle
            // keeps its visibility.
            Pair pair = (Pair) marker;
            if (pair != null) {
                Object second = pair.second;
                if (second != null) {
                    ((Marker) second).setVisible(visible);
                }
            }
        }

        @Override
        public final void updateMarker(Object marker, Icoordinate coor, int icon, float anchorHeight) {
            // Works on a plain Marker from createMarker and resets position, anchor, zIndex 5 and
            // icon. A null marker is ignored.
            Marker googleMarker = (Marker) marker;

            if (googleMarker != null) {
                googleMarker.setPosition(app.bounds.GeoUtils.toLatLng(coor));
                float zIndex;
                googleMarker.setAnchor(0.5F, anchorHeight);
                zIndex = 5;
                googleMarker.setZIndex(zIndex);
                googleMarker.setIcon(getBitmapDescriptor(icon));
            }
        }

        @Override
        public final void removeMarker(Object markerAndCircle) {
            // Removes both the circle and the marker of a search-marker Pair. Each side is checked
            // for null separately.
            Pair pair = (Pair) markerAndCircle;
            if (pair != null) {
                Object first = pair.first;
                if (first != null) {
                    Circle circle = (Circle) first;
                    circle.remove();
                }
                Object second = pair.second;
                if (second != null) {
                    Marker marker = (Marker) second;
                    marker.remove();
                }
            }
        }

        @Override
        public final Object drawTrailWithOffsets(Object polyline, List trkPt, int color, int lineWidth, boolean withShadow, float[] polylinePattern) {
            Polyline resultado = (Polyline) polyline;
            // Without an existing polyline, a new one is built. zIndex is 4 with a shadow and 2
            // without, and both stay below markers.
            if (resultado == null) {
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.width(lineWidth);
                polylineOptions.color(color);
                polylineOptions.zIndex(withShadow ? 4.0F : 2.0F); //zIndex
                for (LatLng ll : (List<LatLng>) trkPt) {
                    polylineOptions.add(ll);
                }
                if (polylinePattern != null) {
                    // even entries are dashes, odd entries gaps
                    ArrayList patternItems = new ArrayList<>(polylinePattern.length);
                    for (int i = 0; i < polylinePattern.length; i++) {
                        patternItems.add(i % 2 == 0 ? new Dash(polylinePattern[i]) : new Gap(polylinePattern[i]));
                    }
                    polylineOptions.pattern(patternItems);
                }
                resultado = map.addPolyline(polylineOptions);
            } else {
                // An existing polyline only gets its points, colour and width updated. Its pattern
                // and zIndex stay as they were when it was created.
                List points;
                points = resultado.getPoints();
                // Compares the list objects, not their contents, so setPoints runs unless trkPt is
                // the same object that getPoints returned.
                if (points != trkPt) {
                    resultado.setPoints(trkPt);
                }
                int currentColor;
                currentColor = resultado.getColor();
                if (currentColor != color) {
                    resultado.setColor(color);
                }
                float currentWidth;
                currentWidth = resultado.getWidth();
                float width = lineWidth;
                if (currentWidth != width) {
                    resultado.setWidth(width);
                }
            }
            return resultado;
        }

        @Override
        public final Object createSearchMarker(WlSearchLocation wlSearchLocation, Object centerPoint, Object markerPoint, int radius, int strokeColor, int fillColor) {
            // The radius is in metres. The circle uses zIndex 1 and a stroke 10 px wide, so it
            // sits below trail lines.
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center((LatLng) centerPoint);
            circleOptions.radius(radius);
            circleOptions.strokeColor(strokeColor);
            circleOptions.fillColor(fillColor);
            circleOptions.zIndex(1.0F);
            circleOptions.strokeWidth(10.0F);
            Circle circle = map.addCircle(circleOptions);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position((LatLng) markerPoint);
            markerOptions.icon(getBitmapDescriptor(R.drawable.clear_crossing_point));
            markerOptions.zIndex(5.0F);
            // The anchor at the bottom centre puts the icon's lower edge on markerPoint.
            markerOptions.anchor(0.5F, 1.0F);
            Marker resultado = map.addMarker(markerOptions);
            Pair result;

            // The search location is stored as the marker's tag. The result is null if the map
            // returned no marker.
            if (resultado != null) {
                resultado.setTag(wlSearchLocation);
                result = new Pair<>(circle, resultado);
            } else {
                result = null;
            }
            return result;
        }

        @Override
        public final List getPoints(Object polyline) {
            Polyline gPolyline = (Polyline) polyline;
            return gPolyline.getPoints();
        }

        @Override
        public final void removeTrail(Object polyline) {
            Polyline gPolyline = (Polyline) polyline;
            gPolyline.remove();
        }

        @Override
        public final void removeMarkerObject(Object marker) {
            Marker googleMarker = (Marker) marker;
            if (googleMarker != null) {
                googleMarker.remove();
            }
        }

        @Override
        public final void removeArrow(Object polyline) {
            Polyline gPolyline = (Polyline) polyline;
            gPolyline.remove();
        }

        /**
         * Hides the polyline instead of removing it, so showArrow can show it again later.
         */
        @Override
        public final void removeLayer(Object polyline) {
            Polyline gPolyline = (Polyline) polyline;
            gPolyline.setVisible(false);
        }

        /**
         * Does nothing for a polyline without a tag. Only polylines made by createArrow carry one.
         */
        @Override
        public final void showArrow(Object polyline, boolean startEnd, int color) {
            Polyline gPolyline = (Polyline) polyline;
            Object key;
            key = gPolyline.getTag();
            if (key != null) {
                // the tag holds the cap icon, negative when the cap is at the end
                int visibleCapColor = (Integer) key;
                // Decodes the tag from createArrow. A positive value means a start cap, and a
                // negative value flipped back gives the icon id.
                boolean oldStartEnd = visibleCapColor > 0;
                if (!oldStartEnd) {
                    visibleCapColor = -visibleCapColor;
                }

                // Caps change only when the side or the icon differs from the tag. The other end
                // is reset to the shared RoundCap.
                if (startEnd && (!oldStartEnd || color != visibleCapColor)) {
                    CustomCap cap = MapFragment.getCap(MapFragment.this, color);
                    gPolyline.setStartCap(cap);
                    RoundCap plainCap = endCap;
                    gPolyline.setEndCap(plainCap);
                } else if (!startEnd && (oldStartEnd || color != visibleCapColor)) {
                    CustomCap cap = MapFragment.getCap(MapFragment.this, color);
                    gPolyline.setEndCap(cap);
                    RoundCap plainCap = endCap;
                    gPolyline.setStartCap(plainCap);
                }
                // The tag is rewritten with the new side and icon, and a hidden polyline is made
                // visible again.
                Integer tag = startEnd ? color : -color;
                gPolyline.setTag(tag);
                boolean shown;
                shown = gPolyline.isVisible();
                if (!shown) {
                    gPolyline.setVisible(true);
                }
            }
        }

        @Override
        public final Object createPoint(double latitude, double longitude) {
            return new LatLng(latitude, longitude);
        }

        @Override
        public final Object toPoint(Icoordinate geoCoordinate) {
            return app.bounds.GeoUtils.toLatLng(geoCoordinate);
        }

        @Override
        public final MapControl getMapControl() {
            return MapFragment.this;
        }

        @Override
        public final int getTruncatedZoom() {
            // Drops the fractional part of the current zoom, so 14.7 becomes 14.
            return (int) map.getCameraPosition().zoom;
        }
    }
}
