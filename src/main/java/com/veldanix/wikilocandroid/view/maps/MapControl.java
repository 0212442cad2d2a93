/*
 * Declares what the map fragment can ask of a map: camera moves and bounds, zoom limits, padding,
 * gestures, user-location display, clearing and refresh, and a MapDrawer through getDrawsHelper.
 * Nested enums bundle presets that callers read instead of passing many flags. MapMode sets per
 * screen the auto-centering, gestures, location dot, map-type switch and zoom buttons, and
 * TrailStyle sets how a trail's polyline, start marker, waypoints and arrows look. GesturesUpdater
 * feeds a MapMode's GesturesAllowed into setGesturesAllowed.
 */
package com.veldanix.wikilocandroid.view.maps;

import geo.GeoPoint;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.veldanix.wikilocandroid.R;

import viewmodel.MapPreferences;

public interface MapControl {

    /**
     * Per-screen presets: both recording modes follow the user and show the location dot and zoom
     * buttons, while the little detail map stays fixed, with no gestures and no map-type switch.
     */
    enum MapMode {
        /**
         * Arguments follow constructor order, which differs from field order: auto-center type,
         * gestures, show user location, map-type switch visibility, show zoom buttons.
         */
        recordingMapIdle(AutoCenterType.followNorthUp, GesturesAllowed.all, true, MapTypeVisibility.visible, true),
        recordingMap(AutoCenterType.followAndHeading, GesturesAllowed.all, true, MapTypeVisibility.visible, true),
        littleDetailMap(AutoCenterType.none, GesturesAllowed.none, false, MapTypeVisibility.hided, false),
        interactiveBigMap(AutoCenterType.none, GesturesAllowed.allButRotation, false, MapTypeVisibility.visible, false);

        public AutoCenterType autoCenterDefaultType;
        public boolean showUserLocation;
        public GesturesAllowed gesturesAllowed;
        public MapTypeVisibility allowChangeMapType;
        public boolean showZoomButtons;

        MapMode(AutoCenterType autoCenterDefaultType, GesturesAllowed gesturesAllowed, boolean showUserLocation, MapTypeVisibility allowChangeMapType, boolean showZoomButtons) {
            this.autoCenterDefaultType = autoCenterDefaultType;
            this.gesturesAllowed = gesturesAllowed;
            this.showUserLocation = showUserLocation;
            this.allowChangeMapType = allowChangeMapType;
            this.showZoomButtons = showZoomButtons;
        }

        /**
         * Both visible and visibleBottom count as allowed; only hided disables the switch.
         */
        public boolean allowChangeMapType() {
            return allowChangeMapType != MapTypeVisibility.hided;
        }
    }

    enum MapTypeVisibility {
        visible,
        visibleBottom,
        hided,
    }

    enum GesturesAllowed {
        none,
        allButRotation,
        all;

        /**
         * Only all permits rotation, so allButRotation and none both return false.
         */
        public boolean allowRotation() {
            return this == GesturesAllowed.all;
        }
    }

    enum StartRepresentation {
        startPin, activity, selectedActivity
    }

    enum TrailStyle {
        /** trail is not drawn, only the activity icon */
        iconOnly(StartRepresentation.activity, 0, false, false),
        /** trail is not drawn, only the selected icon */
        iconSelected(StartRepresentation.selectedActivity, 0, false, true),
        /** trace with icon  */
        trackSelected(StartRepresentation.selectedActivity, R.color.colorAccent, false, true),
        /** trace with start pin and waypoints */
        trackWithWaypoints(StartRepresentation.startPin, R.color.colorAccent, true, true),
        /** trace with start pin and waypoints */
        addedToMapNotFollowing(StartRepresentation.startPin, R.color.colorFollow, true, false),
        /** trace with start pin, waypoints and direction arrows */
        followingTrailForward(StartRepresentation.startPin, R.color.colorFollow, true, false, 20, R.drawable.arrow_direction, false),
        /** trace with start pin, waypoints and inverted direction arrows */
        followingTrailBackwards(StartRepresentation.startPin, R.color.colorFollow, true, false, 20, R.drawable.arrow_direction, true),
        // wrong direction arrows
        followingTrailWrongDirectionForward(StartRepresentation.startPin, R.color.colorFollowWrong, true, false, 20, R.drawable.arrow_direction_wrong, false),
        // wrong direction arrows, inverted
        followingTrailWrongDirectionBackwards(StartRepresentation.startPin, R.color.colorFollowWrong, true, false, 20, R.drawable.arrow_direction_wrong, true),
        ;

        private StartRepresentation startRepresentation;
        private boolean showTrail;
        private boolean showWaypoints;
        private int polylineColorResource;
        private boolean mainTrack;
        /**
         * TrailLayerCache also passes this as the arrow size when it creates arrows.
         */
        private int polylineWidth;
        /**
         * Zero means no arrows; MapDrawer.updateArrows and TrailLayerCache.updateArrows both test
         * it before building or showing arrows.
         */
        private int arrowResource;
        /**
         * True only for the two Backwards styles; handed to createArrow and showArrow to reverse
         * arrow direction.
         */
        private boolean directionInverse;

        /**
         * Without the arrow arguments a style gets width 10, arrow resource 0 and no inversion, so
         * only the four following styles that pass an arrow resource draw arrows, at width 20.
         */
        TrailStyle(StartRepresentation startRepresentation, int poliLineColorResource, boolean showWaypoints, boolean mainTrack) {
            this(startRepresentation, poliLineColorResource, showWaypoints, mainTrack, 10, 0, false);
        }

        TrailStyle(StartRepresentation startRepresentation, int poliLineColorResource, boolean showWaypoints, boolean mainTrack, int polylineWidth, int arrowResource, boolean directionInverse) {
            this.startRepresentation = startRepresentation;
            // A trail line is drawn only when a colour resource is given; iconOnly and
            // iconSelected pass 0, so showTrail is false for them.
            this.showTrail = poliLineColorResource > 0;
            this.showWaypoints = showWaypoints;
            this.polylineColorResource = poliLineColorResource;
            this.mainTrack = mainTrack;
            this.polylineWidth = polylineWidth;
            this.arrowResource = arrowResource;
            this.directionInverse = directionInverse;
        }

        public int getArrowResource() {
            return arrowResource;
        }

        public int getPolylineColorResource() {
            return polylineColorResource;
        }

        public int getPolylineWidth() {
            return polylineWidth;
        }

        public StartRepresentation getStartRepresentation() {
            return startRepresentation;
        }

        public boolean isDirectionInverse() {
            return directionInverse;
        }

        public boolean isMainTrack() {
            return mainTrack;
        }

        public boolean isShowTrail() {
            return showTrail;
        }

        public boolean isShowWaypoints() {
            return showWaypoints;
        }
    }

    enum AutoCenterType {
        followAndHeading,
        followNorthUp,
        none
    }

    enum UserLocationIcon {
        point(R.drawable.location_user),
        arrow(R.drawable.location_user_arrow),
        navigate(R.drawable.location_arrow);

        private int resource;

        UserLocationIcon(int resource) {
            this.resource = resource;
        }

        public int getResource() {
            return resource;
        }
    }

    enum CameraFitMode {
        notChange,
        enlargeToIncludeStartPoint,
        enlargeToIncludeAllTrack,
        panToIncludeStartPoint,
        zoomToTrailBounds,
        zoomToTrailStartPoint,
    }

    interface OnUserMovedCameraListener {
    }

    boolean isMapTypeChangeAllowed();

    String getAutoCenterName(MapPreferences.MapTypeDef mapType);

    int getZoomLevel();

    void setPaddingBottom(int gpsControlsVisibleHeight);

    void setGesturesAllowed(GesturesAllowed gesturesAllowed);

    void setOnUserMovedCameraListener(OnUserMovedCameraListener onUserMovedCameraListener);

    void clearMap();

    void addUserLocationLayer();

    void clearSelection();

    void enableUserLocation();

    void disableUserLocation();

    boolean isUserLocationEnabled();

    void refreshMap();

    void showCameraPosition(boolean animateCamera, CameraPosition cameraPosition);

    void fitBounds(LatLngBounds bounds, boolean showReportButton);

    void moveCamera(GeoPoint startLocation, float zoom, boolean isMovementFirstStep, boolean animateCamera);

    LatLngBounds getBounds();

    void setMapViewFragmentParent(MapViewFragment mapViewFragment);

    void setVisibility(boolean visible);

    int getMaxZoomLevel();

    void setUserLocationIcon(int userLocationIconTilted);

    CameraPosition getCameraPosition();

    MapDrawer getDrawsHelper();

    /**
     * Declared to throw a checked Exception, so every caller must catch or propagate it.
     */
    void setAutoCenter(MapPreferences.MapTypeDef mapType) throws Exception;

}
