/*
 * Rebuilds the search-result layer of the map on each run. It clears drawn shapes and pending
 * trail requests, then redraws every item the host fragment currently holds as icon-only markers.
 * Next it either shows the results panel or the empty-state text. With zoomToFit, the camera
 * target comes from the host's search locations when there are any, and otherwise from the bounds
 * of the shown trails. In the empty case the camera goes to the fragment's bbox instead. All state
 * read or changed lives on the ZpasSearchFragment passed in; the updater keeps only its
 * constructor arguments.
 */
package app.ui;

import android.view.View;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.veldanix.dtomobile.WlSearchLocation;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailOrWaypoint;
import com.veldanix.wikilocandroid.view.maps.MapControl;
import com.veldanix.wikilocandroid.view.maps.MapViewFragment;

import app.bounds.GeoUtils;

import java.util.Collections;
import java.util.List;

/**
 * Redraws search results on the map and fits the camera. Emptiness is judged from the passed list,
 * while drawing and bounds use the host's getItems().
 */
public final class MapTrailsUpdater implements Runnable {
    /**
     * Only decides between the empty and non-empty branches and supplies the item selected when
     * the host has zpas.
     */
    public final List trails;
    public final boolean zoomToFit;
    public final ZpasSearchFragment host;

    public MapTrailsUpdater(ZpasSearchFragment host, List trails, boolean zoomToFit) {
        this.host = host;
        this.trails = trails;
        this.zoomToFit = zoomToFit;
    }

    @Override
    public final void run() {
        ZpasSearchFragment zpasSearchFragment = host;
        // Existing drawings are cleared only once a map type is set and the map view has its drawer.
        // trailRequests is cleared regardless.
        if (!(zpasSearchFragment.mapFragment.currentMapType == null || zpasSearchFragment.mapFragment.getMapView() == null || zpasSearchFragment.mapFragment.getMapView().getDrawsHelper() == null)) {
            zpasSearchFragment.mapFragment.getMapView().getDrawsHelper().clearAll();
        }
        zpasSearchFragment.mapFragment.trailRequests.clear();
        MapViewFragment mapViewFragment = zpasSearchFragment.mapFragment;
        List<TrailDb> displayedTrails = zpasSearchFragment.getItems();
        if (displayedTrails != null) {
            for (TrailOrWaypoint trailOrWaypoint : displayedTrails) {
                // notChange keeps each per-trail draw from moving the camera, so the camera is
                // fitted once below.
                mapViewFragment.drawTrail((TrailDb) trailOrWaypoint, MapControl.TrailStyle.iconOnly, MapControl.CameraFitMode.notChange);
            }
        }
        if (!(trails == null || trails.isEmpty())) {
            if (zoomToFit) {
                // A null host gives an empty list, which sends the code to the trail-bounds
                // branch.
                List<WlSearchLocation> searchLocations = zpasSearchFragment.host != null ? ((TrailsListFragment) zpasSearchFragment.host).getSearchLocations() : Collections.emptyList();
                LatLngBounds bounds = null;
                ZpasSearchFragment.ZpasHost zpasHost = zpasSearchFragment.host;
                if (zpasHost == null || searchLocations == null || searchLocations.isEmpty()) {
                    List<TrailDb> currentTrails = zpasSearchFragment.getItems();
                    if (!(currentTrails == null || currentTrails.isEmpty())) {
                        bounds = GeoUtils.boundsForTrails(currentTrails);
                        if (bounds != null) {
                            int position = zpasSearchFragment.selectedIndex;
                            // A selectedIndex outside the list, for example -1 or 5 with three
                            // trails, leaves the bounds as computed from all trails.
                            if (position >= 0 && position < currentTrails.size()) {
                                TrailDb trail = currentTrails.get(zpasSearchFragment.selectedIndex);
                                if (trail != null && trail.isValid() && trail.lazyCoordinates() != null) {
                                    bounds = GeoUtils.extendBounds(bounds, false, trail);
                                }
                            }
                        }
                    }
                } else {
                    for (WlSearchLocation location : searchLocations) {
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        double radius = location.getRadius();
                        // Corners lie 1.5 times the radius from the centre, at headings 45 and 225
                        // degrees, with the distance in meters as computeOffset expects; for
                        // example a radius of 2000 puts each corner 3000 m away diagonally. The
                        // first location creates the bounds and later ones widen them.
                        LatLng northEast = com.google.maps.android.SphericalUtil.computeOffset(latLng, radius * 1.5d, 45.0d);
                        LatLng southWest = com.google.maps.android.SphericalUtil.computeOffset(latLng, radius * 1.5d, 225.0d);
                        if (bounds == null) {
                            bounds = new LatLngBounds(southWest, northEast);
                        } else {
                            bounds = bounds.including(northEast).including(southWest);
                        }
                    }
                }
                if (bounds != null && (zpasSearchFragment.mapFragment != null)) {
                    zpasSearchFragment.mapFragment.animateToBounds(bounds, false);
                }
            }
            zpasSearchFragment.itemsContainer.setVisibility(View.VISIBLE);
            zpasSearchFragment.noResultsText.setVisibility(View.GONE);
            zpasSearchFragment.updateBottomPanel(false);
            ZpasSearchFragment.ZpasHost zpasHost2 = zpasSearchFragment.host;
            // When the host reports zpas, the first item of the passed list is selected as if it
            // had been tapped on the map.
            if (zpasHost2 != null && ((TrailsListFragment) zpasHost2).countZpas() > 0) {
                zpasSearchFragment.onMapItemClicked((TrailDb) trails.get(0));
            }
        } else {
            zpasSearchFragment.itemsContainer.setVisibility(View.GONE);
            zpasSearchFragment.noResultsText.setVisibility(View.VISIBLE);
            // bbox is used only when north is above south; its edges become the south-west and
            // north-east corners.
            if (zpasSearchFragment.bbox != null && zpasSearchFragment.bbox.getNorth() > zpasSearchFragment.bbox.getSouth()) {
                zpasSearchFragment.mapFragment.animateToBounds(new LatLngBounds(new LatLng(zpasSearchFragment.bbox.getSouth(), zpasSearchFragment.bbox.getWest()), new LatLng(zpasSearchFragment.bbox.getNorth(), zpasSearchFragment.bbox.getEast())), false);
            }
        }
    }
}
