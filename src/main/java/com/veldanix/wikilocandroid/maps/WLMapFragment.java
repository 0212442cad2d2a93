/*
 * Declares what the app's map screens can ask of a map, independent of the map implementation
 * behind it. Callers read the camera (center, zoom, bearing, visible bounds) and move it by
 * centering, setting the camera, zooming or fitting bounds. They also toggle gestures and the
 * overlay buttons, load trails and waypoints, and draw a line between two locations. hasValidMap,
 * isMapLoaded and a MapLoadedListener report readiness, and the nested UserPanListener reports
 * pans made by hand.
 */
package com.veldanix.wikilocandroid.maps;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.veldanix.wikilocandroid.generic.MapLoadedListener;
import com.veldanix.wikilocandroid.generic.TrailItem;
import com.veldanix.wikilocandroid.generic.WLTrail;
import com.veldanix.wikilocandroid.generic.WLWaypoint;

public interface WLMapFragment {

    public LatLng getMapCenter();

    public float getMapZoom();

    public float getMapBearing();

    public LatLngBounds getVisibleMapBounds();

    public void rotateMap(float bearing);

    public void allowGestures(boolean yes);

    public void setUserPanListener(UserPanListener listener);

    public void showFollowingButton(boolean yes);

    public void setFollowingButton(int PSctrl);

    public int getFollowingButton();

    public void setAllowAutoUpdateOutOfLimitsAlert(boolean yes);

    public void showViewOverMap(boolean yes);

    public boolean hasValidMap();

    public void clear();

    public void initMap();

    public void setMapLoadedListener(MapLoadedListener listener);

    public boolean isMapLoaded();

    public void showMapCollapseButton(int visibility);

    public void showMapExpandButton(int visibility);

    public void setMapCamera(final LatLng center, final float zoom, final float tilt);

    /**
     * The four mapCenter overloads accept either an Android Location or a Maps LatLng, each with
     * or without a bearing.
     */
    public void mapCenter(final Location location, final float zoom);

    public void mapCenter(final LatLng location, final float zoom);

    public void mapCenter(final Location location, final float zoom, final float bearing);

    public void mapCenter(final LatLng location, final float zoom, final float bearing);

    public void mapAproximate(final Location location);

    public void zoomToTrackBounds();

    public void zoomToCurrentBounds();

    public void showMapButtonMap(final int viewVisibility);

    public void showLocation(boolean toogle);

    public void zoomToBounds(LatLngBounds b, boolean fitToScreenSize);

    public void setMapBounds(final LatLngBounds bounds, boolean fitToScreenSize);

    /**
     * Returns a LatLngBounds.Builder rather than finished bounds, so the caller can include
     * further points before calling build.
     */
    public LatLngBounds.Builder loadTrail(WLTrail trail, final int loadingText,
                                          boolean loadExtremes, boolean indoor, boolean foreground);

    public boolean loadTrail(TrailItem trailItem);

    public void loadTrailOnMap();

    public void zoomIn();

    public void zoomOut();

    public void lineCoords(Location locationA, Location locationB, int color,
                           boolean fit);

    public void removeLineToOrigin();

    public boolean loadWaypoint(WLWaypoint wp);

    public void setMapType(final int type);

    public boolean loadTrailAndShadow();

    public boolean canRotate();

    /**
     * TouchableMapWrapper calls userPanDetected on the map fragment's userPanListener each time it
     * detects a scroll gesture over the map.
     */
    interface UserPanListener {
        public void userPanDetected();
    }

}
