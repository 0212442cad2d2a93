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
import com.veldanix.wikilocandroid.prefs.Prefs;

import f.s_2;

import java.util.ArrayList;
import java.util.List;

import m9.u0_2;

import n7.p_2;

import t6.q_2;

import v7.l_2;
import v7.m_2;
import v7.n_2;

import x7.o_2;
import x7.t_2;
import x7.u_2;
import x7.v_2;
import x7.x_2;
import x7.z_2;

public class MapFragment extends v7.d_2 implements MapControl, v7.a_2.g_2, v7.c_2 {

    public static final CameraPosition DEFAULT_CAMERA = new CameraPosition(new LatLng(-60, 8), -1, 0, 0);
    /**
     * Read once when the class loads, so a later flag change has no effect on this process.
     */
    public static final boolean rotationEnabled = FeatureFlags.isFeatureEnabled(AppFeature.MAP_ROTATION_V2);
    public static ArrayList<MapPreferences.MapTypeDef> mapTypes;
    public final o_2 endCap = new o_2();
    public boolean visible = true;
    public v7.a_2 map;
    public MapViewFragment mapViewFragmentParent;
    public x7.i_2 userLocationMarker;
    public x7.d_2 userLocationCircle;
    public t_2 tileOverlay;
    public MapPreferences.MapTypeDef selectedMapType;
    public final MapFragment.MapDrawsHelper drawsHelper = new MapFragment.MapDrawsHelper();
    public MapControl.OnUserMovedCameraListener userMoveListener;
    public FrameLayout mapContainer;
    public final SparseArray<x7.a_2> bitmapCache = new SparseArray<>();
    public final SparseArray<x7.f_2> capCache = new SparseArray<>();
    public boolean mapReadyFlag = false;
    public boolean cameraAnimating = false;
    public CameraPosition lastCameraPosition;
    /**
     * Rotation steps that arrive before the marker exists are ignored.
     */
    public final RotationAnimator userLocationHelper = new RotationAnimator(rotation -> {
        if (userLocationMarker != null) {
            userLocationMarker.c(rotation);
        }
    });
    public final MapCameraHolder cameraController = new MapCameraHolder(new MapCameraHolder.MapCameraCallback() {});

    public static x7.f_2 getCap(MapFragment fragment, int iconResource) {
        // There is one cap per icon id for the lifetime of the fragment.
        if (fragment.capCache.get(iconResource) == null) {
            fragment.capCache.put(iconResource, new x7.f_2(fragment.getBitmapDescriptor(iconResource), 14.0f));
        }
        return fragment.capCache.get(iconResource);
    }

    public final x7.a_2 getBitmapDescriptor(int resourceId) {
        // Descriptors are cached per resource id, so each icon is requested from the factory only
        // once.
        if (bitmapCache.get(resourceId) == null) {
            x7.a_2 descriptor;
            try {
                p_2 factory = h3.g_2.s;
                q_2.k(factory, "IBitmapDescriptorFactory is not initialized");
                descriptor = new x7.a_2(factory.p1(resourceId));
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            bitmapCache.put(resourceId, descriptor);
        }
        return bitmapCache.get(resourceId);
    }

    public static List<MapPreferences.MapTypeDef> getMapTypes() {
        // Built on the first call and shared by all fragments. Later calls return the same mutable
        // list. It needs the application context to exist.
        if (mapTypes == null) {
            mapTypes = new ArrayList<>(2);
            mapTypes.add(new MapPreferences.MapTypeDef(VeldanixApp.getAppContext().getString(R.string.onlineMaps_mapTypeHybrid), "GoogleMapComponent", null, 4L));
            mapTypes.add(new MapPreferences.MapTypeDef(VeldanixApp.getAppContext().getString(R.string.onlineMaps_mapTypeTerrain), "GoogleMapComponent", null, 3L));
        }
        return mapTypes;
    }

    @Override
    public final void showCameraPosition(boolean animated, CameraPosition cameraPosition) {
        // DEFAULT_CAMERA is compared with equals, so only a position with the same target, n, tilt
        // and t is skipped.
        if (cameraPosition.equals(DEFAULT_CAMERA)) {
            // placeholder position, nothing to show
            return;
        }

        // Close counts as distance not >= 1.0, so a NaN distance also takes this branch. A
        // position that passes the test but arrives while cameraAnimating is true, or when the
        // live n differs, is dropped here with no camera change.
        if (rotationEnabled && lastCameraPosition.n == cameraPosition.n
                && !(GeoUtils.distance(
                        lastCameraPosition.e.e,
                        lastCameraPosition.e.n,
                        cameraPosition.e.e,
                        cameraPosition.e.n) >= 1.0)
                && (cameraAnimating || getCameraPosition().n == cameraPosition.n)) {
            // same zoom and close positions, only animate the bearing
            if (!cameraAnimating && getCameraPosition().n == cameraPosition.n) {
                final MapCameraHolder holder = cameraController;
                float currentBearing = map.d().t;
                // Folds the bearing into 0–360 for inputs above -360. For example, -90 gives 270
                // and 370 gives 10. Java's % keeps the sign, so -400 gives -40.
                float targetBearing = (cameraPosition.t + 360.0F) % 360.0F;
                if (holder.animation == null) {
                    holder.targetBearing = targetBearing;
                    x0.f_2 spring = new x0.f_2();
                    spring.b = 1.0F;
                    spring.c = false;
                    spring.a(50.0F);
                    spring.i = targetBearing;
                    x0.e animation = new x0.e(new x0.d_2());
                    animation.r = spring;
                    animation.b = currentBearing;
                    animation.c = true;
                    holder.animation = animation;
                    MapCameraUpdateListener updateListener = new MapCameraUpdateListener(holder);
                    // Update listeners have to be attached before the animation starts, or this
                    // throws. The order of the calls below must stay as it is.
                    if (animation.f) {
                        throw new UnsupportedOperationException("Error: Update listeners must be added beforethe animation.");
                    }
                    if (!animation.k.contains(updateListener)) {
                        animation.k.add(updateListener);
                    }
                    x0.b_2 startedAnimation = holder.animation;
                    // Releasing the holder at the end clears holder.animation, so the next
                    // rotation starts a fresh spring instead of retargeting a finished one.
                    x0.b_2.i_2 endListener = () -> holder.release();
                    if (!startedAnimation.j.contains(endListener)) {
                        startedAnimation.j.add(endListener);
                    }
                    holder.animation.g();
                    return;
                }
                // turn towards the new bearing along the shortest way
                double from = holder.targetBearing;
                double to = targetBearing;
                float distance = (float) GeoUtils.angleDistance(from, to);
                // The new target is built from the stored, unnormalized holder.targetBearing plus
                // a signed step. It may therefore leave the 0–360 range, so the spring keeps
                // turning the same way instead of jumping back across 0.
                float newTarget = GeoUtils.rotationDirection((float) GeoUtils.normalizeAngle(holder.targetBearing), (float) GeoUtils.normalizeAngle(to)) * distance + holder.targetBearing;
                holder.animation.f(newTarget);
                holder.targetBearing = newTarget;
            }
            return;
        }
        // A full camera move replaces any bearing spring still running. Without this release, the
        // spring would keep writing bearing updates over the new camera.
        cameraController.release();
        applyCameraUpdate(animated, u0_2.l(cameraPosition));
        lastCameraPosition = cameraPosition;
    }

    /**
     * cameraAnimating is set only after the animated request is sent, and it is cleared on every
     * instant move.
     */
    public final void applyCameraUpdate(boolean animated, f1.c_2 target) {
        if (animated) {
            v7.a_2.a_3 callback = new v7.a_2.a_3() {};
            try {
                map.a.r((a7.b_2) target.n, new v7.f_2(callback));
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            cameraAnimating = true;
        } else {
            cameraAnimating = false;
            map.f(target);
        }
    }

    @Override
    public final void Q(v7.a_2 mapReady) {
        // Map setup runs only for the first map received. The listeners below are registered again
        // on every call.
        if (map == null) {
            map = mapReady;
            f1.c_2 initialUpdate;
            try {
                initialUpdate = new f1.c_2(u0_2.B().B0());
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            mapReady.f(initialUpdate);
            // re-apply the current map type
            MapPreferences.getInstance().setMapType((MapPreferences.MapTypeDef) ((xb.b_2) MapPreferences.getInstance().mapType).H());

            if (mapViewFragmentParent != null) {
                mapViewFragmentParent.onMapReady(this);
                MapViewFragment parent = mapViewFragmentParent;
                try {
                    if (parent == null) {
                        map.a.u(null);
                    } else {
                        map.a.u(new v7.o_2(parent));
                    }
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            }
        }

        try {
            // The parent is read when the event fires, so clearMap detaches these callbacks
            // without unregistering them.
            map.a.E1(new l_2(latLng -> {
                if (mapViewFragmentParent != null) {
                    mapViewFragmentParent.onMapClick(latLng);
                }
            }));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        // The listener is looked up once per call and shared by every marker click.
        HeadingMotionListener headingListener = (HeadingMotionListener) io.a_2.b(HeadingMotionListener.class, null, null);
        try {
            map.a.v(new m_2(marker -> mapViewFragmentParent != null && mapViewFragmentParent.onMarkerClick(marker, headingListener)));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        try {
            map.a.O1(new n_2(marker -> {
                if (mapViewFragmentParent != null) {
                    mapViewFragmentParent.onInfoWindowClick(marker);
                }
            }));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        s_2 uiSettings = map.e();
        try {
            ((w7.e) uiSettings.e_3).Y0();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        s_2 uiSettings1 = map.e();
        try {
            ((w7.e) uiSettings1.e_3).t0();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        s_2 uiSettings2 = map.e();
        try {
            ((w7.e) uiSettings2.e_3).G();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        Context context = p1();
        // h1 is called only when the LOCATION_IDLE permission is missing.
        if (!PermissionsController.Companion.hasPermissions(context, PermissionType.LOCATION_IDLE)) {
            try {
                map.a.h1();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        try {
            map.a.o0(new v7.e(this));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        v7.a_2.b_2 cameraListener = new v7.a_2.b_2() {};
        try {
            map.a.J1(new v7.k_2(cameraListener));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        // DEFAULT_CAMERA uses a zoom of -1 in the constructor. Its n therefore differs from a real
        // camera's, and the first real position after this takes the full update path rather than
        // the bearing-only one.
        lastCameraPosition = DEFAULT_CAMERA;
    }

    @Override
    public final View V0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapContainer = (FrameLayout) super.V0(inflater, container, savedInstanceState);
        // A hidden state set before the view existed is applied here.
        if (!visible) {
            setVisibility(false);
        }
        C1(this);
        return mapContainer;
    }

    @Override
    public final void setGesturesAllowed(MapControl.GesturesAllowed gestureAllowed) {
        switch (gestureAllowed) {
            case none: {
                s_2 uiSettings = map.e();
                // Each case reaches its break inside the try, so no case falls through. A
                // RemoteException is rethrown before the break.
                try {
                    ((w7.e) uiSettings.e_3).i1(false);
                    break;
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            }
            case allButRotation: {
                s_2 uiSettings = map.e();
                try {
                    ((w7.e) uiSettings.e_3).x();
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                s_2 uiSettings1 = map.e();
                try {
                    ((w7.e) uiSettings1.e_3).r1();
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                s_2 uiSettings2 = map.e();
                try {
                    ((w7.e) uiSettings2.e_3).w1();
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                s_2 uiSettings3 = map.e();
                try {
                    ((w7.e) uiSettings3.e_3).k1();
                    break;
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            }
            case all: {
                s_2 uiSettings = map.e();
                try {
                    ((w7.e) uiSettings.e_3).i1(true);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                s_2 uiSettings1 = map.e();
                try {
                    ((w7.e) uiSettings1.e_3).k1();
                    break;
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            }
            default:
                break;
        }
    }

    @Override
    public final void setAutoCenter(MapPreferences.MapTypeDef mapType) {
        // Map types are compared by reference, so passing the same MapTypeDef instance again
        // changes nothing, even if its fields have changed.
        if (selectedMapType != mapType) {
            selectedMapType = mapType;

            int currentType;
            try {
                currentType = map.a.I();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            // The type id is sent only when it differs from the one the map already reports.
            if (currentType != mapType.id) { //if type is different set new
                try {
                    map.a.O0((int) mapType.id);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            }
            t_2 newOverlay = null;
            // The old overlay is removed before the new one is added, so at most one tile overlay
            // is held in tileOverlay.
            if (tileOverlay != null) { //remove overlay
                try {
                    tileOverlay.a.e();
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                tileOverlay = null;
            }
            Integer maxZoom = mapType.maxZoom;
            // A null maxZoom lifts the limit to Float.MAX_VALUE, and a null minZoom below lowers
            // it to 0.
            float maxZoomLevel = maxZoom == null ? Float.MAX_VALUE : maxZoom.intValue();
            try {
                map.a.z0(maxZoomLevel); //Set max zoom level
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            Integer minZoom = mapType.minZoom;
            float minZoomLevel = minZoom == null ? 0.0F : minZoom.intValue();
            try {
                map.a.H0(minZoomLevel); //Set min zoom level
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }

            if (!TextUtils.isEmpty(mapType.urlTemplate)) {
                // The balloon flag is written once, to AppSettings and to the preferences
                // together. apply() stores it asynchronously.
                if (Long.MAX_VALUE != AppSettings.onlineBalloonClosed) {
                    SharedPreferences.Editor editor = Prefs.getPreferences().edit();
                    AppSettings.onlineBalloonClosed = Long.MAX_VALUE;
                    editor.putLong("prefsBallonOnlineClosed", Long.MAX_VALUE);
                    editor.apply();
                }

                v_2 tileProvider;
                if (mapType.isWms) {
                    if (FeatureFlags.isFeatureEnabled(AppFeature.USERAGENT_TILE_PROVIDER)) {
                        tileProvider = new WmsTileProvider(mapType.urlTemplate);
                    } else {
                        tileProvider = new WmsTileProviderLegacy(mapType.urlTemplate);
                    }
                } else if (FeatureFlags.isFeatureEnabled(AppFeature.USERAGENT_TILE_PROVIDER)) {
                    tileProvider = new UrlTileProvider(mapType.urlTemplate);
                } else {
                    tileProvider = new UrlTileProviderLegacy(mapType.urlTemplate);
                }
                u_2 tileOverlayOptions = new u_2();
                tileOverlayOptions.n = tileProvider;
                tileOverlayOptions.e = new z_2(tileProvider);
                try {
                    n7.h_2 overlayDelegate = map.a.Q1(tileOverlayOptions);
                    if (overlayDelegate != null) {
                        newOverlay = new t_2(overlayDelegate);
                    }
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                tileOverlay = newOverlay;
                // When the map returns no delegate, tileOverlay stays null and the calls below are
                // skipped.
                if (newOverlay != null) {
                    // Applied only for map types whose id is not 0.
                    if (mapType.id != 0L) {
                        try {
                            newOverlay.a.f();
                        } catch (RemoteException e) {
                            throw new RuntimeRemoteException(e);
                        }
                    }
                    try {
                        tileOverlay.a.l();
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                    try {
                        tileOverlay.a.d();
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                }
            }
        }
    }

    @Override
    public final int getZoomLevel() {
        // Returns the larger of the type's minZoom and the map's value, cut to int. For example, 3
        // and 2.5 give 3; with no minZoom, 2.5 gives 2. It needs selectedMapType to be set first.
        Integer minZoom = selectedMapType.minZoom;
        if (minZoom != null) {
            float typeMinZoom = minZoom.intValue();
            float mapMinZoom;
            try {
                mapMinZoom = map.a.C();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            return (int) Math.max(typeMinZoom, mapMinZoom);
        }
        float mapMinZoom;
        try {
            mapMinZoom = map.a.C();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        return (int) mapMinZoom;
    }

    @Override
    public final void clearMap() {
        userMoveListener = null;
        mapViewFragmentParent = null;
    }

    @Override
    public final int getPaddingBottom() {
        // Returns the smaller of the type's maxZoom and the map's value, cut to int. For example,
        // 18 and 21.0 give 18. It needs selectedMapType to be set first.
        Integer maxZoom = selectedMapType.maxZoom;
        if (maxZoom != null) {
            float typeMaxZoom = maxZoom.intValue();
            float mapMaxZoom;
            try {
                mapMaxZoom = map.a.C1();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            return (int) Math.min(typeMaxZoom, mapMaxZoom);
        }
        float mapMaxZoom;
        try {
            mapMaxZoom = map.a.C1();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        return (int) mapMaxZoom;
    }

    @Override
    public final LatLngBounds getBounds() {
        w7.d_2 projection;
        try {
            projection = map.a.q();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        x_2 visibleRegion;
        try {
            visibleRegion = projection.p0();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        return visibleRegion.u;
    }

    @Override
    public final CameraPosition getCameraPosition() {
        // Returns null until Q has received the map.
        return map != null ? map.d() : null;
    }

    @Override
    public final void disableUserLocation() {
        // Creates the marker from the last fix when it is missing; otherwise only the existing
        // marker is changed.
        if (userLocationMarker == null) {
            removeAllTrails();
        } else {
            boolean shown;
            try {
                shown = userLocationMarker.a.m();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            if (!shown) {
                userLocationMarker.e(true);
            }
        }
    }

    @Override
    public final void removeAllTrails() {
        // Without a last fix, nothing is created and userLocationMarker stays as it was.
        GeoPoint pos = LocationRecorder.getLastFix();
        if (pos != null) {
            LatLng loc = new LatLng(pos.getLatitude(), pos.getLongitude());
            float accuracy = pos.accuracy;

            x7.j_2 markerOptions = new x7.j_2();
            markerOptions.N0(loc);
            markerOptions.t = getBitmapDescriptor(R.drawable.location_user_arrow);
            markerOptions.D = 10.0F;
            markerOptions.u = 0.5F;
            markerOptions.v = 0.5F;
            userLocationMarker = map.b(markerOptions);

            // Color.argb takes alpha, red, green, blue, so COLOR_COMPONENTS must hold at least
            // four values in that order.
            int[] color = Constants.COLOR_COMPONENTS;
            x7.e circleOptions = new x7.e();
            circleOptions.N0(loc);
            circleOptions.n = accuracy;
            circleOptions.s = 0.0F;
            circleOptions.u = Color.argb(color[0], color[1], color[2], color[3]);
            circleOptions.v = 1.0F;
            userLocationCircle = map.a(circleOptions);
        }
    }

    @Override
    public final void refreshMap() {
        if (userLocationMarker != null) {
            boolean shown;
            try {
                shown = userLocationMarker.a.m();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            if (shown) {
                userLocationMarker.e(false);
            }
        }
    }

    @Override
    public final void updateUserLocation(GeoPoint pos, float heading, boolean animated, boolean resetRotation) {
        // Does nothing until the map is ready and a fix exists. The marker and circle are created
        // once and then only moved and resized.
        if (map != null && pos != null) {
            LatLng loc = new LatLng(pos.getLatitude(), pos.getLongitude());

            if (userLocationMarker == null) {
                x7.j_2 markerOptions = new x7.j_2();
                markerOptions.N0(loc);
                markerOptions.t = getBitmapDescriptor(R.drawable.location_user_arrow);
                markerOptions.D = 10.0F;
                markerOptions.u = 0.5F;
                markerOptions.v = 0.5F;
                userLocationMarker = map.b(markerOptions);
            }

            if (userLocationCircle == null) {
                int[] color = Constants.COLOR_COMPONENTS;
                x7.e circleOptions = new x7.e();
                circleOptions.N0(loc);
                circleOptions.s = 0.0F;
                circleOptions.n = pos.accuracy;
                circleOptions.u = Color.argb(color[0], color[1], color[2], color[3]);
                circleOptions.v = 1.0F;
                userLocationCircle = map.a(circleOptions);
            }

            // map.b can return null; in that case no position, radius or heading is applied.
            if (userLocationMarker != null) {
                userLocationMarker.b(loc);
                try {
                    userLocationCircle.a.b0(loc);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                double radius = pos.accuracy;
                try {
                    userLocationCircle.a.a1(radius);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }

                // 1000 means there is no heading
                if (heading != 1000.0F) {
                    if (!resetRotation) {
                        if (animated) {
                            float currentRotation;
                            try {
                                currentRotation = userLocationMarker.a.c();
                            } catch (RemoteException e) {
                                throw new RuntimeRemoteException(e);
                            }
                            // The marker angle is the heading minus the map's current t, so the
                            // arrow keeps pointing along the heading on a rotated map. For
                            // example, a heading of 90 with t at 30 gives 60.
                            userLocationHelper.rotateTo(currentRotation, heading - map.d().t);
                        } else {
                            userLocationMarker.c(heading - map.d().t);
                        }
                    } else {
                        userLocationMarker.c(0.0F);
                    }
                }
            }
        }
    }

    @Override
    public final void clearSelection() {
        // If no real position has been shown yet, lastCameraPosition is DEFAULT_CAMERA and this
        // call does nothing.
        showCameraPosition(false, lastCameraPosition);
    }

    @Override
    public final void setPaddingBottom(int padding) {
        try {
            map.a.n0(padding, padding);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void setUserLocationIcon(int icoResource) {
        if (userLocationMarker != null) {
            userLocationMarker.a(getBitmapDescriptor(icoResource));
        }
    }

    @Override
    public final void setVisibility(boolean visible) {
        this.visible = visible;
        if (mapContainer != null) {
            mapContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public final void fitBounds(final LatLngBounds bounds, final boolean animated) {
        if (map != null) {
            int height = mapContainer.getHeight();
            int width = mapContainer.getWidth();
            // A view that has not been laid out yet reports a size of 0.
            if (Math.min(height, width) > 0) {
                // The padding is a twentieth of the shorter side. For example, a 1080x1920 view
                // gives 54 px.
                int padding = Math.min(height, width) / 20;
                q_2.k(bounds, "bounds must not be null");
                f1.c_2 update;
                try {
                    update = new f1.c_2(u0_2.B().W0(bounds, width, height, padding));
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                applyCameraUpdate(animated, update);
                lastCameraPosition = map.d();
            } else {
                if (mapContainer != null) {
                    // wait for the layout to know the view size
                    mapContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself before retrying, so it runs once per
                            // layout pass. If the size is still zero, the retry registers a new
                            // one.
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
        return mapType.name;
    }

    @Override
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
        // True once Q has received the map.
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
        return map != null;
    }

    /**
     * createMarker fills exactly one of the two fields, unless it is given null.
     */
    public static final class TrailWaypointTag {
        public TrailDb trail;
        public WayPointDb wayPoint;

        public TrailWaypointTag(TrailDb trail, WayPointDb wayPoint) {
            this.trail = trail;
            this.wayPoint = wayPoint;
        }
    }

    public final class MapDrawsHelper extends MapDrawer {

        @Override
        public final Object drawPolyline(Object a, Object b, int color, boolean startEnd, Object reusePolyline, int lineWidth) {
            LatLng from = (LatLng) a;
            LatLng to = (LatLng) b;
            x7.l_2 mPolyline = (x7.l_2) reusePolyline;
            // The color argument is used as the drawable resource id of the cap icon, and it is
            // also the cache key in capCache.
            x7.f_2 cap = MapFragment.getCap(MapFragment.this, color);
            x7.m_2 polylineOptions = new x7.m_2();
            polylineOptions.n = lineWidth;
            // Fully transparent (alpha 0).
            polylineOptions.s = Color.argb(0, 255, 255, 255);
            polylineOptions.N0(h3.g_2.G(from, to, 0.45f));
            polylineOptions.N0(h3.g_2.G(from, to, 0.55f));
            float zIndex;
            try {
                zIndex = mPolyline.a.c();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            // draw above the reused polyline
            polylineOptions.t = zIndex + 1.0F;

            if (startEnd) {
                q_2.k(cap, "startCap must not be null");
                polylineOptions.x = cap;
            } else {
                q_2.k(cap, "endCap must not be null");
                polylineOptions.y = cap;
            }

            x7.l_2 capPolyline = map.c(polylineOptions);
            // The sign of the tag records which end holds the cap: the id for the start and the
            // negated id for the end. updatePolylineCaps reads this tag back and relies on it.
            Integer tag = startEnd ? color : -color;
            try {
                capPolyline.a.P0(new a7.d_2<>(tag));
                return capPolyline;
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        @Override
        public final Object createMarker(TrailOrWaypoint trailOrWp, Icoordinate coor, int icon, float anchorHeight) {
            x7.j_2 markerOptions = new x7.j_2();
            markerOptions.N0(GeoUtils.toLatLng(coor));
            markerOptions.w = false;
            markerOptions.D = 5; //zIndex
            markerOptions.u = 0.5F;
            markerOptions.v = anchorHeight;
            markerOptions.t = getBitmapDescriptor(icon);
            x7.i_2 marker = map.b(markerOptions);

            if (marker != null) {
                // Anything that is not a TrailDb is cast to WayPointDb, so other types throw
                // ClassCastException. A null trailOrWp gives a tag with both fields null.
                if (trailOrWp instanceof TrailDb) {
                    marker.d(new TrailWaypointTag((TrailDb) trailOrWp, null));
                } else {
                    marker.d(new TrailWaypointTag(null, (WayPointDb) trailOrWp));
                }
            } else {
                marker = null;
            }

            return marker;
        }

        @Override
        public final void setInfoWindowVisible(boolean visible, Object marker) {
            // Expects the Pair built by addSearchMarker, with the marker as second.
            Pair pair = (Pair) marker;
            if (pair != null) {
                Object second = pair.second;
                if (second != null) {
                    ((x7.i_2) second).e(visible);
                }
            }
        }

        @Override
        public final void updateMarker(Object marker, Icoordinate coor, int icon, float anchorHeight) {
            x7.i_2 googleMarker = (x7.i_2) marker;

            if (googleMarker != null) {
                googleMarker.b(GeoUtils.toLatLng(coor));
                float zIndex;
                try {
                    googleMarker.a.G1(anchorHeight);
                    // Resets the z-index to 5, the same value createMarker uses.
                    zIndex = 5;
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                try {
                    googleMarker.a.u0(zIndex);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                googleMarker.a(getBitmapDescriptor(icon));
            }
        }

        @Override
        public final void removeMarkerAndCircle(Object markerAndCircle) {
            // Expects the Pair(circle, marker) built by addSearchMarker. Each half is removed only
            // when it is present.
            Pair pair = (Pair) markerAndCircle;
            if (pair != null) {
                Object first = pair.first;
                if (first != null) {
                    x7.d_2 circle = (x7.d_2) first;
                    try {
                        circle.a.i();
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                }
                Object second = pair.second;
                if (second != null) {
                    x7.i_2 marker = (x7.i_2) second;
                    try {
                        marker.a.i();
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                }
            }
        }

        @Override
        public final Object updatePolyline(Object polyline, List trkPt, int color, int lineWidth, boolean withShadow, float[] polylinePattern) {
            x7.l_2 resultado = (x7.l_2) polyline;
            if (resultado == null) {
                x7.m_2 polylineOptions = new x7.m_2();
                polylineOptions.n = lineWidth;
                polylineOptions.s = color;
                // The z-index, the dash pattern and withShadow take effect only when the polyline
                // is created. Later calls with an existing polyline update only the points, color
                // and width.
                polylineOptions.t = withShadow ? 4.0F : 2.0F; //zIndex
                for (LatLng ll : (List<LatLng>) trkPt) {
                    polylineOptions.e.add(ll);
                }
                if (polylinePattern != null) {
                    // even entries are dashes, odd entries gaps
                    ArrayList patternItems = new ArrayList<>(polylinePattern.length);
                    for (int i = 0; i < polylinePattern.length; i++) {
                        // For example, {10, 5} gives a 10-unit dash and then a 5-unit gap.
                        patternItems.add(i % 2 == 0 ? new x7.g_2(polylinePattern[i]) : new x7.h_2(polylinePattern[i]));
                    }
                    polylineOptions.A = patternItems;
                }
                resultado = map.c(polylineOptions);
            } else {
                List points;
                try {
                    points = resultado.a.i();
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                // Points are compared by reference. A different list with equal contents is still
                // sent again, while the same list instance, even if changed in place, is not
                // resent.
                if (points != trkPt) {
                    try {
                        resultado.a.Y(trkPt);
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                }
                int currentColor;
                try {
                    currentColor = resultado.a.g();
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                if (currentColor != color) {
                    try {
                        resultado.a.f1(color);
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                }
                float currentWidth;
                try {
                    currentWidth = resultado.a.b();
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                float width = lineWidth;
                if (currentWidth != width) {
                    try {
                        resultado.a.s(width);
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                }
            }
            return resultado;
        }

        @Override
        public final Object addSearchMarker(WlSearchLocation wlSearchLocation, Object centerPoint, Object markerPoint, int radius, int strokeColor, int fillColor) {
            x7.e circleOptions = new x7.e();
            circleOptions.N0((LatLng) centerPoint);
            circleOptions.n = radius;
            circleOptions.t = strokeColor;
            circleOptions.u = fillColor;
            circleOptions.v = 1.0F;
            circleOptions.s = 10.0F;
            x7.d_2 circle = map.a(circleOptions);

            x7.j_2 markerOptions = new x7.j_2();
            markerOptions.N0((LatLng) markerPoint);
            markerOptions.t = getBitmapDescriptor(R.drawable.clear_crossing_point);
            markerOptions.D = 5.0F;
            markerOptions.u = 0.5F;
            markerOptions.v = 1.0F;
            x7.i_2 resultado = map.b(markerOptions);
            Pair result;

            // When no marker comes back, null is returned even though the circle was already
            // added.
            if (resultado != null) {
                resultado.d(wlSearchLocation);
                result = new Pair<>(circle, resultado);
            } else {
                result = null;
            }
            return result;
        }

        @Override
        public final List getPolylinePoints(Object polyline) {
            x7.l_2 gPolyline = (x7.l_2) polyline;
            try {
                return gPolyline.a.i();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        @Override
        public final void removePolyline(Object polyline) {
            x7.l_2 gPolyline = (x7.l_2) polyline;
            try {
                gPolyline.a.h();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        @Override
        public final void removeMarker(Object marker) {
            x7.i_2 googleMarker = (x7.i_2) marker;
            if (googleMarker != null) {
                try {
                    googleMarker.a.i();
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            }
        }

        @Override
        public final void clearPolyline(Object polyline) {
            x7.l_2 gPolyline = (x7.l_2) polyline;
            try {
                gPolyline.a.h();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        @Override
        public final void removeLayer(Object polyline) {
            x7.l_2 gPolyline = (x7.l_2) polyline;
            try {
                gPolyline.a.A0(false);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        @Override
        public final void updatePolylineCaps(Object polyline, boolean startEnd, int color) {
            x7.l_2 gPolyline = (x7.l_2) polyline;
            Object key;
            try {
                key = a7.d_2.V1(gPolyline.a.e());
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            // A polyline without a tag is left untouched. That covers one not made by
            // drawPolyline.
            if (key != null) {
                // the tag holds the cap icon, negative when the cap is at the end
                int visibleCapColor = (Integer) key;
                // Tags come from drawPolyline or the end of this method: the icon id when the cap
                // sits at the start, its negation when at the end. For an icon id 7, the tag is 7
                // or -7. A tag of 0 cannot carry the side and reads as an end cap.
                boolean oldStartEnd = visibleCapColor > 0;
                if (!oldStartEnd) {
                    visibleCapColor = -visibleCapColor;
                }

                // Caps are changed only when the side or the icon differs from the tag. The
                // opposite end always receives the plain endCap, so only one end shows an icon.
                if (startEnd && (!oldStartEnd || color != visibleCapColor)) {
                    x7.f_2 cap = MapFragment.getCap(MapFragment.this, color);
                    q_2.k(cap, "startCap must not be null");
                    try {
                        gPolyline.a.Z(cap);
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                    o_2 plainCap = endCap;
                    q_2.k(plainCap, "endCap must not be null");
                    try {
                        gPolyline.a.d0(plainCap);
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                } else if (!startEnd && (oldStartEnd || color != visibleCapColor)) {
                    x7.f_2 cap = MapFragment.getCap(MapFragment.this, color);
                    q_2.k(cap, "endCap must not be null");
                    try {
                        gPolyline.a.d0(cap);
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                    o_2 plainCap = endCap;
                    q_2.k(plainCap, "startCap must not be null");
                    try {
                        gPolyline.a.Z(plainCap);
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                }
                Integer tag = startEnd ? color : -color;
                try {
                    gPolyline.a.P0(new a7.d_2<>(tag));
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                boolean shown;
                try {
                    shown = gPolyline.a.m();
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                // This reverses the A0(false) call from removeLayer, so a hidden cap polyline
                // shows again once its caps are updated.
                if (!shown) {
                    try {
                        gPolyline.a.A0(true);
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                }
            }
        }

        @Override
        public final Object createPoint(double latitude, double longitude) {
            return new LatLng(latitude, longitude);
        }

        @Override
        public final Object toPoint(Icoordinate geoCoordinate) {
            return GeoUtils.toLatLng(geoCoordinate);
        }

        @Override
        public final MapControl getMapControl() {
            return MapFragment.this;
        }

        @Override
        public final int getZoom2() {
            // Truncates, so a zoom of 14.7 gives 14.
            return (int) map.d().n;
        }
    }
}
