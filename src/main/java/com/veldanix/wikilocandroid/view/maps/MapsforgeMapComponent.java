/*
 * Adapts a Mapsforge map view to the app's map-control interface. It turns camera positions,
 * bounds and drawing requests given as Google Maps model types (LatLng, CameraPosition,
 * LatLngBounds) into Mapsforge map positions and overlay layers. The inner drawer builds markers,
 * direction arrows, trail polylines and search circles on the map's shared layer list, and takes
 * marker bitmaps from a cache keyed by resource id. The parent fragment gets onMapReady from the
 * first layout pass or from setAutoCenter, whichever finds both a measured view and a loaded map
 * file, and fragmentAttached stops a second call. Gesture callbacks push camera changes to the
 * fragment by casting the moved-camera listener to MapViewFragment.
 */
package com.veldanix.wikilocandroid.view.maps;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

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

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.graphics.Cap;
import org.mapsforge.core.graphics.Join;
import org.mapsforge.core.graphics.Paint;
import org.mapsforge.core.graphics.Style;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.Dimension;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.MapPosition;
import org.mapsforge.core.model.Point;
import org.mapsforge.core.util.LatLongUtils;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.layer.Layer;
import org.mapsforge.map.layer.Layers;
import org.mapsforge.map.layer.overlay.Circle;
import org.mapsforge.map.layer.overlay.Marker;
import org.mapsforge.map.layer.overlay.Polyline;
import org.mapsforge.map.model.IMapViewPosition;
import org.mapsforge.map.util.MapPositionUtil;

import androidx.core.content.res.ResourcesCompat;

import com.google.maps.android.SphericalUtil;

import app.maps.ArrowLocationLayer;
import app.maps.BearingListener;
import app.maps.RotatableMarkerLayer;

import viewmodel.MapPreferences;

/**
 * The Mapsforge Map Component
 */

public class MapsforgeMapComponent extends RotableMapsforgeMap implements MapControl {

    /**
     * Animates the user arrow's heading, and each animated step goes to setUserHeading.
     */
    public RotationAnimator headingRotator;
    /**
     * Parent fragment that receives readiness, tap and selection calls. Marker taps and onMapReady
     * dereference it without a check, so it must be set before those can happen.
     */
    public MapViewFragment mapFragment;
    /**
     * Set only by the first global layout with a non-zero width. Together with a loaded map file
     * it makes isUserLocationEnabled true.
     */
    public boolean isLaidOut;
    /**
     * Gesture callbacks cast this to MapViewFragment, so any listener set here must be one.
     */
    public OnUserMovedCameraListener onUserMovedCameraListener;
    public MapDrawsHelper drawsHelper = new MapDrawsHelper();
    /**
     * Keyed by "res_" plus the drawable resource id. This class only ever adds entries.
     */
    public HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Set after the first onMapReady and not cleared here, so the fragment is told at most once.
     */
    public boolean fragmentAttached;
    /**
     * The touch detector sets this true on ACTION_UP and false on ACTION_DOWN, so it is true once
     * a touch has just ended. delayedSelection refreshes the zoom buttons only in that state.
     */
    public boolean userTouching;


    public MapsforgeMapComponent(Context context, AttributeSet attrs) {
        super(context,attrs);
        // The heading animator must exist before moveCamera asks for a smooth rotation.
        headingRotator = new RotationAnimator(gradientDegrees -> setUserHeading(gradientDegrees));
        userTouching = false;
    }

    public String getComponentTag() {
        return "MapsforgeMapComponent";
    }

    @Override
    public void setPaddingBottom(int paddingBottom) {
    }

    /**
     * Looks up the offline map item whose mapId matches the given type and returns its credit
     * text. It returns null when no item matches or when the query throws, and a throw is first
     * reported through AndroidUtils.
     */
    @Override
    public final String getAutoCenterName(MapPreferences.MapTypeDef mapType) {
        // getDefaultInstance opens a reference that must be closed again, which the finally block
        // does on every path, including the early returns.
        Realm realm = Realm.getDefaultInstance();
        try {
            OfflineMapItemDb item = realm.where(OfflineMapItemDb.class).equalTo("mapId",mapType.mapId)
                    .findFirst();
            return item!=null ? item.getCredit() : null;
        }catch(Exception e){
            AndroidUtils.reportException(e, true);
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
    
    /**
     * Applies p in up to three steps: center, then bearing, then zoom. The animated pan is used
     * only when the current and target bearings are both zero. Otherwise it jumps straight to the
     * target with its zoom, and moveDone skips the later zoom step. Example: current bearing 0,
     * target bearing 90, animated true gives a jump to the target, then a rotation from 0 to 90.
     */
    @Override
    public final void showCameraPosition(boolean animated, CameraPosition p){
        IMapViewPosition model = mapView.getModel().mapViewPosition;
        boolean moveDone = false;

        LatLong geoPoint  = GeoUtils.fromLatLng(p.target);

        if(!geoPoint.equals(model.getCenter())) {
            if (animated && getBearing() == 0 && p.bearing == 0) {
                // animated move towards the target center
                LatLong toPoint = GeoUtils.fromLatLng(p.target);
                model.animateTo(toPoint);
            } else {
                LatLong target = GeoUtils.fromLatLng(p.target);
                // Casting truncates a fractional zoom, so 14.7 becomes level 14.
                byte zoomLevel = (byte) p.zoom;
                if (zoomLevel < 0)
                    throw new IllegalArgumentException("zoomLevel must not be negative: " + zoomLevel);
                model.setMapPosition(new MapPosition(target, zoomLevel), false);
                moveDone = true;
            }
        }

        // The bearing rotator is created lazily, on the first call whose target bearing differs
        // from the current one. When the bearings are equal, setBearing simply reapplies the
        // value.
        if(getBearing()!=p.bearing) {
            if (bearingRotator == null)
                bearingRotator = new RotationAnimator(new BearingListener(this));
            bearingRotator.rotateTo(getBearing(), p.bearing);
        }else{
            setBearing(p.bearing);
        }
        // The integer model zoom is compared with the float target. A target such as 14.7 never
        // equals it, so setZoomLevel runs with 14 whenever the center was only panned.
        if(!moveDone && model.getZoomLevel()!=p.zoom)
            model.setZoomLevel((byte)p.zoom, animated);
    }

    /**
     * Loads the map file named by mapType.mapTag, then clears every drawing made through the
     * drawer. If the view was already laid out, it also tells the fragment the map is ready, which
     * needs mapFragment to be set.
     */
    @Override
    public final void setAutoCenter(MapPreferences.MapTypeDef mapType) throws Exception{
        // The same path means the file is already loaded, so nothing is reloaded and the existing
        // drawings are kept.
        if(getMapFilePath()!=null && getMapFilePath().equals(mapType.mapTag))
            return;

        loadMapFile(mapType.mapTag);

        drawsHelper.clearAll();

        if(!fragmentAttached && isUserLocationEnabled()) {
            mapFragment.onMapReady(this);
            fragmentAttached = true;
        }

    }

    @Override
    public void setVisibility(boolean visible) {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        setVisibility(visible? VISIBLE : INVISIBLE);
    }

    /**
     * GesturesAllowed.none makes the map unclickable, which also turns off marker hit-testing in
     * onSingleTapConfirmed. Only GesturesAllowed.all enables rotation, and any other value keeps
     * clicks without rotation.
     */
    @Override
    public final void setGesturesAllowed(GesturesAllowed gesturesAllowed) {
        mapView.setClickable(gesturesAllowed!=GesturesAllowed.none);
        rotationTracker.rotationEnabled = gesturesAllowed == GesturesAllowed.all;
    }

    @Override
    public final void onGestureStarted (){
        // zoom takes a level difference, so this zooms out by one level from the current zoom.
        mapView.getModel().mapViewPosition.zoom((byte)-1);
        OnUserMovedCameraListener listener = onUserMovedCameraListener;
        if(listener!=null) {
            ((MapViewFragment) listener).resetMap();
            ((MapViewFragment) onUserMovedCameraListener).updateZoomButtons();
        }
    }

    @Override
    public final void onGestureChanged(MapGestureState state){
        // state.angleDelta is added to the current bearing as a delta.
        setBearing(getBearing() + state.angleDelta);
        OnUserMovedCameraListener listener = onUserMovedCameraListener;
        if(listener!=null)
            ((MapViewFragment) listener).resetMap();
    }


    /**
     * Detaches the fragment and all listeners, then destroys the map view's layers only if any
     * exist. mapView is set to null in every case, so afterwards only methods that check mapView
     * for null, such as fitBounds and getCameraPosition, can run.
     */
    @Override
    public final void clearMap() {
        setMapViewFragmentParent(null);
        setOnUserMovedCameraListener(null);
        setOnClickListener(null);
        if(mapView != null && mapView.getLayerManager() != null && mapView.getLayerManager().getLayers() != null && mapView
                .getLayerManager().getLayers().size() > 0){

            mapView.destroyAll();

        }
        mapView = null;
    }

    @Override
    public final void initMapView() {
        // mapView is used right after this call, so the superclass setup must run first.
        super.initMapView();

        getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The context is cast to Activity, so this view must be inflated with an
                    // Activity context. While the activity is finishing, the listener stays
                    // registered and does nothing.
                    if (!((Activity) getContext()).isFinishing()){
                        // A zero width means the view has not been measured yet. The listener
                        // removes itself on the first real layout, so the ready check below runs
                        // once.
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

        // Double taps and scrolls schedule delayedSelection 100 ms later. Returning false leaves
        // these events to Mapsforge's own handling. Each scroll event posts the runnable again, so
        // a drag queues one run per event.
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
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
                // Hit-tests every Marker layer at the tap point. Only a tap that misses all
                // markers reaches onMapTapped, and a marker's own onTap handles the rest. When the
                // map is unclickable, hit stays false and every tap counts as a map tap.
                if (mapFragment != null) {
                    boolean hit = false;

                    if(mapView.isClickable()) {
                        for (Layer layer : mapView.getLayerManager().getLayers()) {
                            if (layer instanceof Marker) {
                                // The marker's geographic position is projected to screen pixels
                                // so that it can be compared with the tap's pixel coordinates.
                                Point layerPoint = mapView.getMapViewProjection().toPixels(layer.getPosition());
                                float tapX = ev.getX(),
                                      tapY = ev.getY();
                                if(((Marker) layer).contains(layerPoint, new Point(tapX, tapY))){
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

            // Runs on the view's thread after the delay. It resets the fragment's map state and
            // redraws the direction arrows, and it refreshes the zoom buttons only when a touch
            // has just ended.
            final Runnable delayedSelection = new Runnable() {
                @Override
                public void run() {
                    OnUserMovedCameraListener listener = onUserMovedCameraListener;
                    if(listener!=null) {
                        ((MapViewFragment) listener).resetMap();
                        drawsHelper.updateArrows();
                        if (MapsforgeMapComponent.this.userTouching) {
                            ((MapViewFragment) onUserMovedCameraListener).updateZoomButtons();
                        }
                    }
                }
            };
        };

        // Wraps the standard detector to track finger state around each event. ACTION_POINTER_DOWN
        // and ACTION_POINTER_UP carry other action values, so only the first finger down and the
        // last finger up change userTouching.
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
        // pause() changes the flag and notifies only on a real transition, under the same lock,
        // so waiters see the new value.
        mapView.getLayerManager().pause();
    }


    @Override
    public final void disableUserLocation() {
        Layer location = overlayLayer;
        if(location == null)
            addUserLocationLayer();
        else
            location.setVisible(true);
    }

    /**
     * Each call creates a new ArrowLocationLayer, stores it in overlayLayer and appends it to the
     * layer list. disableUserLocation calls this only when no layer exists yet. The arrow and
     * circle sublayers get the map's display model explicitly.
     */
    @Override
    public final void addUserLocationLayer() {
        Context applicationContext = getContext().getApplicationContext();
        overlayLayer = new ArrowLocationLayer(applicationContext);
        mapView.getLayerManager().getLayers().add(overlayLayer);
        ArrowLocationLayer location = overlayLayer;
        location.circleLayer.setDisplayModel(mapView.getModel().displayModel);
        location.arrowLayer.setDisplayModel(mapView.getModel().displayModel);
    }

    @Override
    public final void refreshMap() {
        Layer location = overlayLayer;
        if(location !=null)
            location.setVisible(false);
    }

    @Override
    public final void clearSelection() {
        mapView.getLayerManager().proceed();
    }


    /**
     * Updates only the user-location overlay, and only once that overlay exists. The position is
     * always set, and the heading is skipped when it equals the 1000 marker. A smooth change
     * animates from the overlay's current heading through headingRotator, and each of its steps
     * calls setUserHeading.
     */
    @Override
    public final void moveCamera(GeoPoint point, float headingDegrees, boolean smoothly, boolean moveCameraToo) {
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

    /**
     * Picks the highest zoom at which the box fits the view, using one level less on rotatable
     * maps and never going below 0, and centers the map on the box's midpoint. Example: SW lng 175
     * and NE lng -165 give east = 195 and a center of 185, which the LatLng constructor wraps to
     * -175.
     */
    @Override
    public final void fitBounds(LatLngBounds bounds, boolean animated) {
        if (mapView==null || bounds==null || bounds.northeast==null || bounds.southwest ==null)
            return;

        // The dimension is null until the map view has been measured, so calling this before
        // layout throws.
        Dimension mapSize = mapView.getModel().mapViewDimension.getDimension();
        if (mapSize == null)
            throw new RuntimeException("map dimension can not be null");
        BoundingBox boundingBox = new BoundingBox(bounds.southwest.latitude, bounds.southwest.longitude,
                bounds.northeast.latitude, bounds.northeast.longitude);
        // zoomForBounds compares the box with the view size measured in tiles of the display
        // model's tile size.
        int curZoom = LatLongUtils.zoomForBounds(mapSize, boundingBox, mapView.getModel().displayModel.getTileSize());
        if(rotable) {
            curZoom--;
            curZoom = (byte) curZoom;
        }
        if(curZoom<0)
            curZoom = 0;

        IMapViewPosition model = mapView.getModel().mapViewPosition;
        // bounds crossing the antimeridian are shifted by a full turn
        double east = bounds.southwest.longitude <= bounds.northeast.longitude ? bounds.northeast.longitude
                : bounds.northeast.longitude + 360;
        LatLong mapCenter = GeoUtils.fromLatLng(
                new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                        (east + bounds.southwest.longitude) / 2));

        if (curZoom < 0)
            throw new IllegalArgumentException("zoomLevel must not be negative: " + curZoom);
        model.setMapPosition(new MapPosition(mapCenter, (byte) curZoom), animated);
    }

    @Override
    public final int getZoomLevel() {
        return 3;
    }

    /**
     * Builds the camera from the map's center, its integer zoom, tilt 0 and the current bearing.
     * It falls back to (0,0) at zoom 15 with bearing 0 when the map or its position is missing,
     * when the center is exactly (0,0), or when the zoom is 0. Example: center (10,20) at zoom 0
     * still gives the fallback.
     */
    @Override
    public CameraPosition getCameraPosition() {
        CameraPosition p;
        if (mapView != null && mapView.getModel() != null && mapView.getModel().mapViewPosition != null && (mapView
                .getModel().mapViewPosition.getCenter().latitude != 0 || mapView.getModel().mapViewPosition.getCenter().longitude != 0)) {
            LatLong centerGeo = mapView.getModel().mapViewPosition.getCenter();
            float z = mapView.getModel().mapViewPosition.getZoomLevel();
            if(z>0)
                p = new CameraPosition(new LatLng(centerGeo.latitude, centerGeo.longitude),z,0,getBearing());
            else
                p = new CameraPosition(new LatLng(0,0), 15,0,0);
        } else {
            p = new CameraPosition(new LatLng(0,0), 15,0,0);
        }
        return p;
    }

    /**
     * Rotatable maps compute the box from the map position and this component's own width and
     * height. Other maps use the box of the map view itself.
     */
    @Override
    public LatLngBounds getBounds() {
        BoundingBox bb;
        if(rotable)
            bb = MapPositionUtil.getBoundingBox(mapView.getModel().mapViewPosition.getMapPosition(), new
                    Dimension(getWidth(), getHeight()), mapView.getModel().displayModel.getTileSize());
        else
            bb = mapView.getBoundingBox();

        return new LatLngBounds(new LatLng(bb.minLatitude, bb.minLongitude), new LatLng(bb.maxLatitude, bb.maxLongitude));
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
        return mapView.getModel().mapViewPosition.getZoomLevel();
    }

    public final int getMaxZoomLevel() {
        return 19;
    }

    /**
     * Converts the drawable on every call, without using bitmapCache. Before the location overlay
     * exists, the call does nothing.
     */
    @Override
    public void setUserLocationIcon(int drawable) {
        if(overlayLayer !=null) {
            Resources r = VeldanixApp.getAppContext().getResources();
            Bitmap arrowIcon = AndroidGraphicFactory.convertToBitmap(ResourcesCompat.getDrawable(r, drawable, null));
            overlayLayer.arrowLayer.setBitmap(arrowIcon);
        }
    }

    /**
     * Keeps the overlay's heading and the arrow's bearing equal. It skips the redraw when the
     * value is unchanged, so animator steps that repeat a value cost nothing.
     */
    public void setUserHeading(float headingDegrees) {
        if(overlayLayer !=null && overlayLayer.heading!=headingDegrees){
            overlayLayer.heading = headingDegrees;
            overlayLayer.arrowLayer.bearing = headingDegrees;
            overlayLayer.requestRedraw();
        }
    }

    /**
     * Holds the location layer's monitor while it moves the arrow and the circle and sets the
     * radius, so any code that locks the same layer sees all three change together. circleLayer is
     * fetched twice, and both names refer to the same Circle, whose radius Mapsforge takes in
     * meters.
     */
    public void setUserPosition(GeoPoint point) {
        ArrowLocationLayer location = overlayLayer;
        if(location !=null && point != null) {
            synchronized (location) {
                Marker arrow = location.arrowLayer;
                LatLong arrowPosition = new LatLong(point.getLatitude(), point.getLongitude());
                arrow.setLatLong(arrowPosition);
                Circle circle = location.circleLayer;
                LatLong circleCenter = new LatLong(point.getLatitude(), point.getLongitude());
                circle.setLatLong(circleCenter);
                Circle accuracyCircle = location.circleLayer;
                float accuracy = point.accuracy;
                accuracyCircle.setRadius(accuracy);
                location.requestRedraw();
            }
        }
    }

    @Override
    public final boolean isUserLocationEnabled() {
        // Gates onMapReady: the view must have had a real layout and a map file must be loaded.
        return isLaidOut && getMapFilePath() != null;
    }

    /**
     * Mapsforge centers a marker bitmap on its position, so offset = h/2 - h*anchorY moves it to
     * the requested anchor. Example: h = 40 and anchorY = 1 give -20, which lifts the bitmap so
     * its bottom sits on the point, and anchorY = 0.5 gives 0. Markers without a trail or waypoint
     * ignore taps.
     */
    public final RotatableMarkerLayer createMarkerLayer(LatLong position, Bitmap bitmap, float anchorY,
                                                     final WayPointDb wayPoint, final TrailDb trail) {
        float height = bitmap.getHeight();
        float offset = height / 2.0F - height * anchorY;
        if (wayPoint == null && trail == null) {
            return new RotatableMarkerLayer(position, bitmap, (int) offset);
        }
        // markers bound to a trail or waypoint report taps to the fragment
        return new RotatableMarkerLayer(position, bitmap, (int) offset) {
            @Override
            public final boolean onTap(LatLong tapLatLong, Point layerXY, Point tapXY) {
                // A tap inside the bitmap is consumed by returning true. When both a trail and a
                // waypoint are given, only the trail is reported. mapFragment is dereferenced
                // here, so it must still be set when the marker is tapped.
                if (contains(layerXY, tapXY)) {
                    if (trail != null) {
                        MapViewFragment.MapItemSelectionListener listener = MapsforgeMapComponent.this.mapFragment.selectionListener;
                        if (listener != null)
                            listener.onTrailSelected(trail);
                    } else {
                        MapViewFragment.MapItemSelectionListener listener = MapsforgeMapComponent.this.mapFragment.selectionListener;
                        if (listener != null)
                            listener.onWayPointSelected(wayPoint);
                    }
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Each return adds one reference to the shared bitmap, whether it was freshly converted or
     * taken from the cache. Nothing in this class decrements that count, so cached bitmaps stay
     * alive for as long as the component does.
     */
    public final Bitmap loadBitmap(int bitmapId){
        String cacheKey = "res_" + bitmapId;
        if(bitmapCache.containsKey(cacheKey)){
            Bitmap bitmap = bitmapCache.get(cacheKey);
            // incrementRefCount() is called on every return, cache hits included.
            bitmap.incrementRefCount();
            return bitmap;
        }
        Resources r = getResources();
        Bitmap bitmap = AndroidGraphicFactory.convertToBitmap(ResourcesCompat.getDrawable(r, bitmapId, null));
        bitmap.incrementRefCount();
        bitmapCache.put(cacheKey,bitmap);
        return bitmap;
    }


    /**
     * Implements the generic drawer with Mapsforge objects. The Object parameters and results are
     * LatLong points, RotatableMarkerLayer markers and arrows, Polyline trails, and Pair(circle,
     * marker) search markers from createSearchMarker.
     */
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
            return new LatLong(lat, lng);
        }

        @Override
        public final Object toPoint(Icoordinate waypoint) {
            return GeoUtils.fromCoordinate(waypoint);
        }

        /**
         * A TrailDb becomes a trail marker. Anything else is cast to WayPointDb, so another
         * TrailOrWaypoint subtype throws ClassCastException. The marker is appended to the end of
         * the layer list.
         */
        @Override
        public final Object createMarker(TrailOrWaypoint trailOrWaypoint, Icoordinate position, int
                bitmapResourceId, float anchorY) {
            RotatableMarkerLayer marker;
            if(trailOrWaypoint instanceof TrailDb)
                marker = MapsforgeMapComponent.this.createMarkerLayer(new LatLong(position.getLatitude(), position.getLongitude()), loadBitmap(bitmapResourceId),
                        anchorY, null, (TrailDb) trailOrWaypoint);
            else
                marker = MapsforgeMapComponent.this.createMarkerLayer(new LatLong(position.getLatitude(), position.getLongitude()), loadBitmap(bitmapResourceId),
                        anchorY, (WayPointDb) trailOrWaypoint, null);


            mapView.getLayerManager().getLayers().add(marker);
            return marker;
        }

        /**
         * Checks mapView and its layer manager for null first, so it can run after clearMap.
         */
        @Override
        public final void removeArrow(Object marker) {
            RotatableMarkerLayer markerLayer = (RotatableMarkerLayer) marker;
            if(markerLayer != null && mapView != null && mapView.getLayerManager()!=null)
                mapView.getLayerManager().getLayers().remove(markerLayer);
        }

        @Override
        public final void removeMarkerObject(Object marker) {
            RotatableMarkerLayer markerLayer = (RotatableMarkerLayer)marker;
            if(markerLayer!=null)
                mapView.getLayerManager().getLayers().remove(markerLayer);
        }

        /**
         * Only hides the layer, which stays in the layer list. showArrow makes it visible again.
         */
        @Override
        public final void removeLayer(Object layer) {
            ((RotatableMarkerLayer)layer).setVisible(false);
        }

        @Override
        public final void removeTrail(Object polyline) {
            Polyline line = (Polyline)polyline;
            if(line!=null && mapView != null && mapView.getLayerManager()!=null)
                mapView.getLayerManager().getLayers().remove(line);
        }

        /**
         * Expects the Pair built by createSearchMarker and removes each half that is non-null.
         */
        @Override
        public final void removeMarker(Object markers) {
            Pair markerComponent = (Pair)markers;
            if(markerComponent!=null) {
                if(markerComponent.first!=null)
                    mapView.getLayerManager().getLayers().remove((Layer) markerComponent.first);
                if(markerComponent.second!=null)
                    mapView.getLayerManager().getLayers().remove((Layer) markerComponent.second);
            }
        }

        /**
         * Moves the marker and swaps its bitmap, then reapplies the anchor offset for the new
         * height with the createMarkerLayer formula. Each update takes another bitmap reference
         * through loadBitmap.
         */
        @Override
        public final void updateMarker( Object o, Icoordinate position, int bitmapResourceId, float anchorY) {
            RotatableMarkerLayer gmarker = (RotatableMarkerLayer)o;
            LatLong point = GeoUtils.fromCoordinate(position);
            gmarker.setLatLong(point);
            Bitmap b = loadBitmap(bitmapResourceId);
            gmarker.setBitmap(b);
            float height = b.getHeight();
            int u = (int) (height / 2 - height * anchorY);
            gmarker.setVerticalOffset(u);
        }

        /**
         * The bitmap is set from the cache on every call. The marker is made visible even if
         * removeLayer hid it earlier.
         */
        @Override
        public final void showArrow(Object o, boolean visible, int bitmapResourceId) {
            RotatableMarkerLayer gmarker = (RotatableMarkerLayer)o;
            gmarker.setBitmap(loadBitmap(bitmapResourceId));
            // The bitmap is always replaced, but requestRedraw() runs only when the selection
            // really changes.
            if(gmarker.selected!=visible){
                gmarker.selected = visible;
                gmarker.requestRedraw();
            }
            if(!gmarker.isVisible())
                gmarker.setVisible(true);
        }

        /**
         * Places an arrow at the great-circle midpoint of a segment, with its bearing set to the
         * bearing from start to end and its rotation turned another 180 degrees. anchorY 0 gives
         * an offset of h/2, so the bitmap's top edge sits on the midpoint.
         */
        @Override
        public final Object createArrow(Object startO, Object endO, int bitmap,
                                  boolean lastArrow, Object polyline, int polylineIdx) {

            LatLong start = (LatLong)startO;
            LatLong end = (LatLong)endO;
            Polyline pline = (Polyline)polyline;
            float brng = (float) GeoUtils.bearingBetween(start.latitude, start.longitude, end.latitude, end.longitude);
            final LatLong mid = GeoUtils.fromLatLng(SphericalUtil.interpolate(new LatLng(start.latitude, start.longitude),
                    new LatLng(end.latitude, end.longitude), 0.5));
            RotatableMarkerLayer arrow = MapsforgeMapComponent.this.createMarkerLayer(mid,loadBitmap
                    (bitmap),0,null,null);
            arrow.bearing= brng;
            arrow.rotation= brng+180;
            // When the polyline is not in the layer list, the loop ends without inserting the
            // arrow, and the arrow is still returned.
            int idx = 0;
            // the arrow goes right above its polyline
            for (Layer layer : mapView.getLayerManager().getLayers()) {
                if (layer == pline) {
                    Layers layers = mapView.getLayerManager().getLayers();
                    synchronized (layers) {
                        layers.add(idx + 1, arrow);
                    }
                    break;
                }
                idx++;
            }
            return arrow;
        }

        /**
         * With no polyline given, builds one from points. An outline line is appended to the end
         * of the layer list. Any other line is inserted just before the first existing Polyline,
         * or appended when there is none. With an existing polyline, only its paint is replaced
         * and points is ignored.
         */
        @Override
        public final Object drawTrailWithOffsets(Object polyline, List points, int lineColor, int lineWidth,
                                     boolean
                outline, float[] dashes) {
            if(polyline==null) {
                polyline = new Polyline(RotableMapsforgeMap.createPaint(lineColor, lineWidth, dashes), AndroidGraphicFactory.INSTANCE);
                ((Polyline)polyline).getLatLongs().addAll(points);
                boolean added = false;
                if(!outline) {
                    int idx = 0;
                    // inner lines go before the first existing polyline
                    for (Layer layer : mapView.getLayerManager().getLayers()) {
                        if(layer instanceof Polyline){
                            Layers layers = mapView.getLayerManager().getLayers();
                            synchronized (layers) {
                                layers.add(idx, (Polyline)polyline);
                            }
                            added = true;
                            break;
                        }
                        idx++;
                    }
                }
                if(!added)
                    mapView.getLayerManager().getLayers().add((Polyline) polyline);
            }else{
                Paint paint = RotableMapsforgeMap.createPaint(lineColor, lineWidth, dashes);
                Polyline line = (Polyline)polyline;
                line.setPaintStroke(paint);
                line.requestRedraw();
            }
            return polyline;
        }

        /**
         * Returns the polyline's own point list, the same list that drawTrailWithOffsets fills
         * with addAll.
         */
        @Override
        public final List getPoints(Object polyline) {
            return ((Polyline)polyline).getLatLongs();
        }

        /**
         * Toggles only the marker half of a search Pair, and the region circle stays as it is.
         */
        @Override
        public final void setMarkerVisible(boolean selected, Object markers) {
            Pair markerComponent = (Pair)markers;
            if(markerComponent!=null  && markerComponent.second!=null)
                ((Marker)markerComponent.second).setVisible(selected);
        }

        /**
         * Draws the search region as a circle of radius meters around center, filled in
         * regionColor and stroked 10 px wide in regionLineColor with round caps and joins. The
         * marker is added after the circle, so it is drawn above it. The returned Pair is what
         * removeMarker and setMarkerVisible expect.
         */
        @Override
        public final Object createSearchMarker(WlSearchLocation search, Object center, Object markerPos,
                                         int radius, int regionLineColor, int regionColor) {
            LatLong searchc = (LatLong)center;
            LatLong markerc = (LatLong)markerPos;

            Paint fillPaint = AndroidGraphicFactory.INSTANCE.createPaint();
            fillPaint.setColor(regionColor);
            fillPaint.setStyle(Style.FILL);
            Paint strokePaint = AndroidGraphicFactory.INSTANCE.createPaint();
            strokePaint.setColor(regionLineColor);
            strokePaint.setStrokeWidth(10.0F);
            strokePaint.setStyle(Style.STROKE);
            strokePaint.setStrokeCap(Cap.ROUND);
            strokePaint.setStrokeJoin(Join.ROUND);
            Circle circle = new Circle(searchc, (float) radius, fillPaint, strokePaint);
            mapView.getLayerManager().getLayers().add(circle);

            Bitmap bitmap = loadBitmap(R.drawable.clear_crossing_point);
            // With a bitmap height of 40, this passes -20 to SearchLocationHandler.
            int anchorY = -bitmap.getHeight() / 2;
            SearchLocationHandler m = new SearchLocationHandler(this, markerc, bitmap, anchorY, search);
            mapView.getLayerManager().getLayers().add(m);

            return new Pair<>(circle, m);
        }

        @Override
        public final int getTruncatedZoom(){
            // The Mapsforge zoom is already a whole level, so the cast loses nothing.
            return (int) MapsforgeMapComponent.this.getZoom();
        }

    }
}
