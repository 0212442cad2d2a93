package com.veldanix.wikilocandroid.view.maps;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import app.refcache.x_2;

import app.misc.RotationAnimator;

import geo.GeoPoint;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.dtomobile.WlSearchLocation;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailOrWaypoint;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import coordinates.GeoUtils;

import io.realm.Realm;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import jo.n_2;
import jo.q_2;

import app.maps.ArrowLocationLayer;
import app.maps.BearingListener;
import app.maps.RotatableMarkerLayer;

import viewmodel.MapPreferences;

import zo.m_2;

/**
 * The Mapsforge Map Component
 */

public class MapsforgeMapComponent extends RotableMapsforgeMap implements MapControl {

    public RotationAnimator headingRotator;
    public MapViewFragment mapFragment;
    public boolean isLaidOut;
    public OnUserMovedCameraListener onUserMovedCameraListener;
    public MapDrawsHelper drawsHelper = new MapDrawsHelper();
    public HashMap<String, jo.b_2> bitmapCache = new HashMap<>();
    /**
     * Guards onMapReady so it runs at most once, whether it is reached from setAutoCenter or from
     * the first layout.
     */
    public boolean fragmentAttached;
    /**
     * This is false after ACTION_DOWN and true after ACTION_UP. delayedSelection updates the zoom
     * buttons only while it is true.
     */
    public boolean userTouching;


    public MapsforgeMapComponent(Context context, AttributeSet attrs) {
        super(context,attrs);
        headingRotator = new RotationAnimator(gradientDegrees -> setUserHeading(gradientDegrees));
        userTouching = false;
    }

    public String getComponentTag() {
        return "MapsforgeMapComponent";
    }

    /**
     * Bottom padding has no effect on this map.
     */
    @Override
    public void setPaddingBottom(int paddingBottom) {
    }

    @Override
    public final String getAutoCenterName(MapPreferences.MapTypeDef mapType) {
        // Every path closes the Realm in finally. An unknown mapId or an error returns null, and
        // the error is reported.
        Realm realm = Realm.getDefaultInstance();
        try {
            OfflineMapItemDb item = realm.where(OfflineMapItemDb.class).equalTo("mapId",mapType.mapId)
                    .findFirst();
            return item!=null ? item.getCredit() : null;
        }catch(Exception e){
            AndroidUtils.handleException(e, true);
            return null;
        }finally {
            realm.close();
        }
    }
    
    @Override
    public void setOnUserMovedCameraListener(OnUserMovedCameraListener listener) {
        this.onUserMovedCameraListener = listener;
    }
    
    @Override
    public void setMapViewFragmentParent(MapViewFragment f){
        this.mapFragment = f;
    }
    
    @Override
    public final void showCameraPosition(boolean animated, CameraPosition p){
        ap.e model = mapView.getModel().d;
        // Set by the jump branch, which already applied the zoom, so the zoom is not applied a
        // second time further down.
        boolean moveDone = false;

        lo.c_2 geoPoint  = GeoUtils.fromLatLng(p.target);

        if(!geoPoint.equals(model.q())) {
            // The animated path is used only when both the current and the target bearing are 0.
            // Any rotation forces the immediate jump.
            if (animated && getBearing() == 0 && p.bearing == 0) {
                // animated move towards the target center
                lo.c_2 toPoint = GeoUtils.fromLatLng(p.target);
                ap.e.a_2 animatedZoomLevel = model.t;
                animatedZoomLevel.t = a4.b_2.z(model.z,model.u.t());
                animatedZoomLevel.v = a4.b_2.O(toPoint.n, animatedZoomLevel.t);
                animatedZoomLevel.w = a4.b_2.M(toPoint.e, animatedZoomLevel.t);
                animatedZoomLevel.u = 25;
                // notify must be called while holding the object's monitor. It wakes one thread
                // waiting on that object.
                synchronized (animatedZoomLevel) {
                    animatedZoomLevel.notify();
                }
            } else {
                lo.c_2 target = GeoUtils.fromLatLng(p.target);
                // The float zoom is truncated toward zero, e.g. 14.7 becomes 14. A value such as
                // 200 wraps to a negative byte and is rejected below.
                byte zoomLevel = (byte) p.zoom;
                if (zoomLevel < 0)
                    throw new IllegalArgumentException("zoomLevel must not be negative: " + zoomLevel);
                synchronized (model) {
                    model.v = target.e;
                    model.w = target.n;
                    model.z(zoomLevel, false);
                }
                model.p();
                moveDone = true;
            }
        }

        if(getBearing()!=p.bearing) {
            if (bearingRotator == null)
                bearingRotator = new RotationAnimator(new BearingListener(this));
            bearingRotator.rotateTo(getBearing(), p.bearing);
        }else{
            setBearing(p.bearing);
        }
        // This applies the zoom when the center was already at the target or the animated branch
        // ran.
        if(!moveDone && model.u()!=p.zoom)
            model.y((byte)p.zoom, animated);
    }

    @Override
    public final void setAutoCenter(MapPreferences.MapTypeDef mapType) throws Exception{
        // Reloading the same map file is skipped, which keeps the drawn trails. A new file clears
        // all trails.
        if(getMapFilePath()!=null && getMapFilePath().equals(mapType.mapTag))
            return;

        loadMapFile(mapType.mapTag);

        drawsHelper.removeAllTrails();

        if(!fragmentAttached && isUserLocationEnabled()) {
            mapFragment.onMapReady(this);
            fragmentAttached = true;
        }

    }

    @Override
    public void setVisibility(boolean visible) {
        setVisibility(visible? VISIBLE : INVISIBLE);
    }

    @Override
    public final void setGesturesAllowed(GesturesAllowed gesturesAllowed) {
        // Clicks stay on for every mode except none; rotation needs all.
        mapView.setClickable(gesturesAllowed!=GesturesAllowed.none);
        rotationHandler.enabled = gesturesAllowed == GesturesAllowed.all;
    }

    @Override
    public final void onGestureStarted (){
        mapView.getModel().d.C((byte)-1);
        OnUserMovedCameraListener listener = onUserMovedCameraListener;
        if(listener!=null) {
            ((MapViewFragment) listener).resetMap();
            ((MapViewFragment) onUserMovedCameraListener).updateZoomButtons();
        }
    }

    @Override
    public final void onGestureChanged(MapGestureState state){
        // state.fromPoint is added to the current bearing as a delta.
        setBearing(getBearing() + state.fromPoint);
        OnUserMovedCameraListener listener = onUserMovedCameraListener;
        if(listener!=null)
            ((MapViewFragment) listener).resetMap();
    }


    /**
     * The listeners are dropped first. mapView is set to null even when no layers existed, so
     * later calls that use mapView without a null check fail.
     */
    @Override
    public final void clearMap() {
        setMapViewFragmentParent(null);
        setOnUserMovedCameraListener(null);
        setOnClickListener(null);
        if(mapView != null && mapView.getLayerManager() != null && mapView.getLayerManager().u != null && mapView
                .getLayerManager().u.size() > 0){

            ro.a_2 mapViewPrivate = mapView;
            for (uo.a_2 layer : mapViewPrivate.w.u) {
                mapViewPrivate.w.u.l(layer);
                layer.f();
                if(layer instanceof uo.e){
                    ((uo.e)layer).x.d();
                }
                if(layer instanceof m_2){
                    LinkedHashMap labels = ((m_2)layer).H;
                    if(labels!=null)
                        labels.clear();
                }

            }

            // removeCallbacksAndMessages(null) drops every pending callback and message on that
            // handler.
            mapViewPrivate.D.w.removeCallbacksAndMessages(null);
            mapViewPrivate.x.removeCallbacksAndMessages(null);
            ip.b_2 layerManager = mapViewPrivate.w;
            synchronized (layerManager) {
                layerManager.n = true;
                layerManager.interrupt();
            }
            so.a_2 repaint = mapViewPrivate.s;
            repaint.t.a.h(repaint);
            repaint.t.d.h(repaint);
            repaint.t.c.h(repaint);
            repaint.t.b.h(repaint);
            jp.d_2 renderThreadPrivate = mapViewPrivate.n;
            synchronized (renderThreadPrivate) {
                renderThreadPrivate.g.a();
                renderThreadPrivate.f.a();
            }
            hp.c_2 downloadThread = mapViewPrivate.y;
            if(downloadThread!=null){
                downloadThread.d.d();
                downloadThread.e_3.a_5 = null;
            }
            oo.a_2 zoomAnimatorPrivate = mapViewPrivate.A;
            zoomAnimatorPrivate.t.getModel().d.h(zoomAnimatorPrivate);
            ip.b_2 animatorThread = mapViewPrivate.getModel().d.t;
            synchronized (animatorThread) {
                animatorThread.n = true;
                animatorThread.interrupt();
            }

        }
        mapView = null;
    }

    @Override
    public final void initMapView() {
        super.initMapView();

        // This runs until the first layout with a non-zero width, then removes itself. It is
        // skipped while the Activity is finishing. The context must be an Activity, or the cast
        // fails.
        getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!((Activity) getContext()).isFinishing()){
                        if (getWidth() > 0) {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            isLaidOut = true;
                            if(!fragmentAttached && isUserLocationEnabled()) {
                                mapFragment.onMapReady(MapsforgeMapComponent.this);
                                fragmentAttached = true;
                            }
                        }
                    }
                }
            });

        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Each callback queues another run 100 ms later, and earlier posts are not
                // removed, so a long scroll queues many runs. Returning false reports the event as
                // not consumed.
                mapView.postDelayed(delayedSelection, 100);
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mapView.postDelayed(delayedSelection, 100);
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent ev) {
                if (mapFragment != null) {
                    boolean hit = false;

                    // When the map is not clickable no layer is hit-tested, so every confirmed tap
                    // goes to onMapTapped.
                    if(mapView.isClickable()) {
                        for (uo.a_2 layer : mapView.getLayerManager().u) {
                            if (layer instanceof xo.b_2) {
                                lo.g_2 layerPoint = mapView.getMapViewProjection().b(layer.d());
                                float tapX = ev.getX(),
                                      tapY = ev.getY();
                                if(((xo.b_2) layer).l(layerPoint, new lo.g_2(tapX, tapY))){
                                    hit = true;
                                    break;
                                }
                            }
                        }
                    }
                    if(!hit)
                        mapFragment.onMapTapped();
                }
                return false;
            }

            final Runnable delayedSelection = new Runnable() {
                @Override
                public void run() {
                    OnUserMovedCameraListener listener = onUserMovedCameraListener;
                    if(listener!=null) {
                        ((MapViewFragment) listener).resetMap();
                        drawsHelper.onCameraMoved();
                        if (MapsforgeMapComponent.this.userTouching) {
                            ((MapViewFragment) onUserMovedCameraListener).updateZoomButtons();
                        }
                    }
                }
            };
        };

        GestureDetector detector = new GestureDetector(getContext(), gestureListener) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                boolean res = super.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    OnUserMovedCameraListener listener = onUserMovedCameraListener;
                    if(listener!=null)
                        ((MapViewFragment) listener).updateZoomButtons();
                    userTouching = true;
                } else if(event.getAction() == MotionEvent.ACTION_DOWN){
                    userTouching = false;
                }
                return res;
            }
        };

        mapView.setGestureDetector(detector);
    }

    @Override
    public final void enableUserLocation() {
        ip.b_2 layerManager = mapView.getLayerManager();
        synchronized (layerManager) {
            // The flag and its notify change only on a real transition, under the same lock, so
            // waiters see the new value.
            if (!layerManager.e) {
                layerManager.e = true;
                layerManager.notify();
            }
        }
    }


    @Override
    public final void disableUserLocation() {
        uo.a_2 location = overlayLayer;
        if(location == null)
            addUserLocationLayer();
        else
            location.k(true);
    }

    @Override
    public final void addUserLocationLayer() {
        Context applicationContext = getContext().getApplicationContext();
        // This replaces the reference to any previous location layer.
        overlayLayer = new ArrowLocationLayer(applicationContext);
        mapView.getLayerManager().u.e(overlayLayer);
        ArrowLocationLayer location = overlayLayer;
        location.accuracyCircle.j(location.e);
        location.arrowMarker.j(location.e);
    }

    @Override
    public final void refreshMap() {
        uo.a_2 location = overlayLayer;
        if(location !=null)
            location.k(false);
    }

    @Override
    public final void clearSelection() {
        ip.b_2 layerManager = mapView.getLayerManager();
        synchronized (layerManager) {
            if (layerManager.e) {
                layerManager.e = false;
                layerManager.notify();
            }
        }
    }


    @Override
    public final void moveCamera(GeoPoint point, float headingDegrees, boolean smoothly, boolean moveCameraToo) {
        // Nothing happens until the user location layer exists.
        if(overlayLayer !=null) {
            setUserPosition(point);
            // 1000 marks a missing heading
            if(headingDegrees!=1000.0F){
                if(smoothly)
                    headingRotator.rotateTo(overlayLayer.heading, headingDegrees);
                else
                    setUserHeading(headingDegrees);
            }
        }
    }

    @Override
    public final void fitBounds(LatLngBounds bounds, boolean animated) {
        // Missing bounds or either missing corner are ignored without error, as is a null mapView.
        if (mapView==null || bounds==null || bounds.northeast==null || bounds.southwest ==null)
            return;

        lo.b_2 mapSize = mapView.getModel().c.q();
        if (mapSize == null)
            throw new RuntimeException("map dimension can not be null");
        lo.a_2 boundingBox = new lo.a_2(bounds.southwest.latitude, bounds.southwest.longitude,
                bounds.northeast.latitude, bounds.northeast.longitude);
        int curZoom = x_2.u(mapSize, boundingBox, mapView.getModel().a.t());
        // A rotable map fits one zoom level further out. The value is narrowed back to a byte and
        // then clamped to 0.
        if(rotable) {
            curZoom--;
            curZoom = (byte) curZoom;
        }
        if(curZoom<0)
            curZoom = 0;

        ap.e model = mapView.getModel().d;
        // bounds crossing the antimeridian are shifted by a full turn
        double east = bounds.southwest.longitude <= bounds.northeast.longitude ? bounds.northeast.longitude
                : bounds.northeast.longitude + 360;
        lo.c_2 mapCenter = GeoUtils.fromLatLng(
                new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                        (east + bounds.southwest.longitude) / 2));

        if (curZoom < 0)
            throw new IllegalArgumentException("zoomLevel must not be negative: " + curZoom);
        synchronized (model) {
            model.v = mapCenter.e;
            model.w = mapCenter.n;
            model.z((byte) curZoom, animated);
        }
        model.p();
    }

    @Override
    public final int getZoomLevel() {
        // A fixed value that does not follow the map; getZoom gives the current level.
        return 3;
    }

    @Override
    public CameraPosition getCameraPosition() {
        CameraPosition p;
        // A center of exactly (0, 0) counts as unset. That case, a missing map model or a zoom of
        // 0 or less all fall back to (0, 0), zoom 15, bearing 0.
        if (mapView != null && mapView.getModel() != null && mapView.getModel().d != null && (mapView
                .getModel().d.q().e != 0 || mapView.getModel().d.q().n != 0)) {
            lo.c_2 centerGeo = mapView.getModel().d.q();
            float z = mapView.getModel().d.u();
            if(z>0)
                p = new CameraPosition(new LatLng(centerGeo.e, centerGeo.n),z,0,getBearing());
            else
                p = new CameraPosition(new LatLng(0,0), 15,0,0);
        } else {
            p = new CameraPosition(new LatLng(0,0), 15,0,0);
        }
        return p;
    }

    @Override
    public LatLngBounds getBounds() {
        // A rotable map derives its box from the view's width and height instead of mapView's own
        // bounding box.
        lo.a_2 bb;
        if(rotable)
            bb = x_2.h(mapView.getModel().d.r(), new
                    lo.b_2(getWidth(), getHeight()), mapView.getModel().a.t());
        else
            bb = mapView.getBoundingBox();

        // LatLngBounds takes the southwest corner first, then the northeast corner.
        return new LatLngBounds(new LatLng(bb.s, bb.t), new LatLng(bb.e, bb.n));
    }

    @Override
    public final boolean isMapTypeChangeAllowed() {
        return true;
    }

    @Override
    public MapDrawer getDrawsHelper() {
        return drawsHelper;
    }

    public float getZoom(){
        return mapView.getModel().d.u();
    }

    @Override
    public final int getMaxZoomLevel() {
        return 19;
    }

    @Override
    public void setUserLocationIcon(int drawable) {
        if(overlayLayer !=null) {
            Resources r = VeldanixApp.getAppContext().getResources();
            jo.b_2 arrowIcon = no.c_2.a(e0.f_2.a_2.a(r, drawable, null));
            overlayLayer.arrowMarker.o(arrowIcon);
        }
    }

    public void setUserHeading(float headingDegrees) {
        // An unchanged heading causes no redraw.
        if(overlayLayer !=null && overlayLayer.heading!=headingDegrees){
            overlayLayer.heading = headingDegrees;
            overlayLayer.arrowMarker.rotation = headingDegrees;
            overlayLayer.i();
        }
    }

    public void setUserPosition(GeoPoint point) {
        ArrowLocationLayer location = overlayLayer;
        if(location !=null && point != null) {
            // Locks are always taken in the order location layer first, then marker or circle.
            // Other code that nests these locks must keep the same order.
            synchronized (location) {
                xo.b_2 arrow = location.arrowMarker;
                // The arrow and the circle each get their own point object.
                lo.c_2 arrowPosition = new lo.c_2(point.getLatitude(), point.getLongitude());
                synchronized (arrow) {
                    arrow.v = arrowPosition;
                }
                xo.a_2 circle = location.accuracyCircle;
                lo.c_2 circleCenter = new lo.c_2(point.getLatitude(), point.getLongitude());
                synchronized (circle) {
                    circle.t = circleCenter;
                }
                xo.a_2 accuracyCircle = location.accuracyCircle;
                float accuracy = point.accuracy;
                synchronized (accuracyCircle) {
                    accuracyCircle.l(accuracy);
                }
                location.i();
            }
        }
    }

    @Override
    public final boolean isUserLocationEnabled() {
        // This needs both a completed layout and a loaded map file.
        return isLaidOut && getMapFilePath() != null;
    }

    public final RotatableMarkerLayer createMarkerLayer(lo.c_2 position, jo.b_2 bitmap, float anchorY,
                                                     final WayPointDb wayPoint, final TrailDb trail) {
        float height = bitmap.getHeight();
        // The offset is half the height minus height times anchorY, truncated to int. For a 40 px
        // bitmap, anchorY 1 gives -20 and anchorY 0.5 gives 0.
        float offset = height / 2.0F - height * anchorY;
        // Markers with neither a waypoint nor a trail get no tap handling.
        if (wayPoint == null && trail == null) {
            return new RotatableMarkerLayer(position, bitmap, (int) offset);
        }
        // markers bound to a trail or waypoint report taps to the fragment
        return new RotatableMarkerLayer(position, bitmap, (int) offset) {
            @Override
            public final boolean onTap(lo.g_2 layerXY, lo.g_2 tapXY) {
                if (l(layerXY, tapXY)) {
                    // A trail takes precedence over a waypoint. The tap counts as handled even
                    // when no listener is set. mapFragment must be set by the time a bound marker
                    // is tapped.
                    if (trail != null) {
                        MapViewFragment.OnMapItemClickListener listener = MapsforgeMapComponent.this.mapFragment.onMapItemClickListener;
                        if (listener != null)
                            listener.onTrailClick(trail);
                    } else {
                        MapViewFragment.OnMapItemClickListener listener = MapsforgeMapComponent.this.mapFragment.onMapItemClickListener;
                        if (listener != null)
                            listener.onWaypointClick(wayPoint);
                    }
                    return true;
                }
                return false;
            }
        };
    }

    public final jo.b_2 loadBitmap(int bitmapId){
        // Keys are "res_" plus the resource id, e.g. "res_42". This method only ever adds entries
        // to the cache.
        String cacheKey = "res_" + bitmapId;
        if(bitmapCache.containsKey(cacheKey)){
            jo.b_2 bitmap = bitmapCache.get(cacheKey);
            // a() is called on every return, cache hits included.
            bitmap.a();
            return bitmap;
        }
        Resources r = getResources();
        jo.b_2 bitmap = no.c_2.a(e0.f_2.a_2.a(r, bitmapId, null));
        bitmap.a();
        bitmapCache.put(cacheKey,bitmap);
        return bitmap;
    }


    public final class MapDrawsHelper extends MapDrawer {

        @Override
        public final MapControl getMapControl() {
            return MapsforgeMapComponent.this;
        }

        @Override
        public final void onDrawsCleared() {
            MapsforgeMapComponent.this.removeOverlayLayer();
        }

        @Override
        public final Object createPoint(double lat, double lng) {
            return new lo.c_2(lat, lng);
        }

        @Override
        public final Object toPoint(Icoordinate waypoint) {
            return GeoUtils.fromCoordinate(waypoint);
        }

        @Override
        public final Object createMarker(TrailOrWaypoint trailOrWaypoint, Icoordinate position, int
                bitmapResourceId, float anchorY) {
            RotatableMarkerLayer marker;
            // Anything that is not a TrailDb is cast to WayPointDb and fails for other types.
            if(trailOrWaypoint instanceof TrailDb)
                marker = MapsforgeMapComponent.this.createMarkerLayer(new lo.c_2(position.getLatitude(), position.getLongitude()), loadBitmap(bitmapResourceId),
                        anchorY, null, (TrailDb) trailOrWaypoint);
            else
                marker = MapsforgeMapComponent.this.createMarkerLayer(new lo.c_2(position.getLatitude(), position.getLongitude()), loadBitmap(bitmapResourceId),
                        anchorY, (WayPointDb) trailOrWaypoint, null);


            mapView.getLayerManager().u.e(marker);
            return marker;
        }

        @Override
        public final void removeMarkerSafely(Object marker) {
            RotatableMarkerLayer markerLayer = (RotatableMarkerLayer) marker;
            // Unlike removeMarker, this tolerates a null mapView or layer manager.
            if(markerLayer != null && mapView != null && mapView.getLayerManager()!=null)
                mapView.getLayerManager().u.l(markerLayer);
        }

        @Override
        public final void removeMarker(Object marker) {
            RotatableMarkerLayer markerLayer = (RotatableMarkerLayer)marker;
            if(markerLayer!=null)
                mapView.getLayerManager().u.l(markerLayer);
        }

        @Override
        public final void removeLayer(Object layer) {
            ((RotatableMarkerLayer)layer).k(false);
        }

        @Override
        public final void removePolyline(Object polyline) {
            xo.c_2 line = (xo.c_2)polyline;
            if(line!=null && mapView != null && mapView.getLayerManager()!=null)
                mapView.getLayerManager().u.l(line);
        }

        @Override
        public final void removeSearchCircle(Object markers) {
            Pair markerComponent = (Pair)markers;
            if(markerComponent!=null) {
                if(markerComponent.first!=null)
                    mapView.getLayerManager().u.l((uo.a_2) markerComponent.first);
                if(markerComponent.second!=null)
                    mapView.getLayerManager().u.l((uo.a_2) markerComponent.second);
            }
        }

        @Override
        public final void updateMarker( Object o, Icoordinate position, int bitmapResourceId, float anchorY) {
            RotatableMarkerLayer gmarker = (RotatableMarkerLayer)o;
            lo.c_2 point = GeoUtils.fromCoordinate(position);
            synchronized (gmarker) {
                gmarker.v = point;
            }
            jo.b_2 b = loadBitmap(bitmapResourceId);
            gmarker.o(b);
            float height = b.getHeight();
            // The same offset formula as createMarkerLayer.
            int u = (int) (height / 2 - height * anchorY);
            synchronized (gmarker) {
                gmarker.w = u;
            }
        }

        @Override
        public final void updateMarkerState(Object o, boolean visible, int bitmapResourceId) {
            RotatableMarkerLayer gmarker = (RotatableMarkerLayer)o;
            gmarker.o(loadBitmap(bitmapResourceId));
            // The bitmap is always replaced, but i() runs only when the selection really changes.
            if(gmarker.selected!=visible){
                gmarker.selected = visible;
                gmarker.i();
            }
            if(!gmarker.s)
                gmarker.k(true);
        }

        @Override
        public final Object addArrow(Object startO, Object endO, int bitmap,
                                  boolean lastArrow, Object polyline, int polylineIdx) {

            lo.c_2 start = (lo.c_2)startO;
            lo.c_2 end = (lo.c_2)endO;
            xo.c_2 pline = (xo.c_2)polyline;
            float brng = (float) GeoUtils.bearingBetween(start.e, start.n, end.e, end.n);
            final lo.c_2 mid = GeoUtils.fromLatLng(h3.g_2.G(new LatLng(start.e, start.n),
                    new LatLng(end.e, end.n), 0.5));
            RotatableMarkerLayer arrow = MapsforgeMapComponent.this.createMarkerLayer(mid,loadBitmap
                    (bitmap),0,null,null);
            arrow.bearing= brng;
            // The rotation is the bearing turned half a circle, e.g. a bearing of 90 gives a
            // rotation of 270.
            arrow.rotation= brng+180;
            int idx = 0;
            // the arrow goes right above its polyline
            for (uo.a_2 layer : mapView.getLayerManager().u) {
                if (layer == pline) {
                    uo.c_2 layers = mapView.getLayerManager().u;
                    synchronized (layers) {
                        layers.g(idx + 1, arrow);
                    }
                    break;
                }
                idx++;
            }
            return arrow;
        }

        @Override
        public final Object addPolyline(Object polyline, List points, int lineColor, int lineWidth,
                                     boolean
                outline, float[] dashes) {
            if(polyline==null) {
                polyline = new xo.c_2(RotableMapsforgeMap.createPaint(lineColor, lineWidth, dashes), no.c_2.b);
                ((xo.c_2)polyline).v.addAll(points);
                boolean added = false;
                if(!outline) {
                    int idx = 0;
                    // inner lines go before the first existing polyline
                    for (uo.a_2 layer : mapView.getLayerManager().u) {
                        if(layer instanceof xo.c_2){
                            uo.c_2 layers = mapView.getLayerManager().u;
                            synchronized (layers) {
                                layers.g(idx, (xo.c_2)polyline);
                            }
                            added = true;
                            break;
                        }
                        idx++;
                    }
                }
                if(!added)
                    mapView.getLayerManager().u.e((xo.c_2) polyline);
            }else{
                n_2 paint = RotableMapsforgeMap.createPaint(lineColor, lineWidth, dashes);
                xo.c_2 line = (xo.c_2)polyline;
                synchronized (line) {
                    line.w = paint;
                }
                line.i();
            }
            return polyline;
        }

        @Override
        public final List getPoints(Object polyline) {
            // Returns the polyline's own list, so changes to it change the polyline.
            return ((xo.c_2)polyline).v;
        }

        @Override
        public final void setSelected(boolean selected, Object markers) {
            Pair markerComponent = (Pair)markers;
            // Only the second element, the marker, takes the selection.
            if(markerComponent!=null  && markerComponent.second!=null)
                ((xo.b_2)markerComponent.second).k(selected);
        }

        @Override
        public final Object addSearchCircle(WlSearchLocation search, Object center, Object markerPos,
                                         int radius, int regionLineColor, int regionColor) {
            lo.c_2 searchc = (lo.c_2)center;
            lo.c_2 markerc = (lo.c_2)markerPos;

            no.f_2 fillPaint = new no.f_2();
            fillPaint.b(regionColor);
            fillPaint.p(q_2.FILL);
            no.f_2 strokePaint = new no.f_2();
            strokePaint.b(regionLineColor);
            strokePaint.d(10.0F);
            strokePaint.p(q_2.STROKE);
            strokePaint.n(jo.d_2.ROUND);
            strokePaint.o(jo.m_2.ROUND);
            xo.a_2 circle = new xo.a_2(searchc, (float) radius, fillPaint, strokePaint);
            mapView.getLayerManager().u.e(circle);

            jo.b_2 bitmap = loadBitmap(R.drawable.clear_crossing_point);
            // The anchor is half the bitmap height, negated, e.g. a 40 px bitmap gives -20.
            int anchorY = -bitmap.getHeight() / 2;
            SearchLocationMarker m = new SearchLocationMarker(this, markerc, bitmap, anchorY, search);
            mapView.getLayerManager().u.e(m);

            // removeSearchCircle and setSelected expect this pair order: the circle first, then
            // the marker.
            return new Pair<>(circle, m);
        }

        @Override
        public final int getZoom2(){
            // The fractional zoom is truncated, e.g. 14.8 gives 14.
            return (int) MapsforgeMapComponent.this.getZoom();
        }

    }
}
