/*
 * Redraws the guidance line to the waypoint being navigated each time a location arrives. When the
 * map shows the user location and WaypointNavigator has a waypoint, it rebuilds the two polylines
 * held in the map's selected-trail layer from the navigation state's coordinates. When there is no
 * waypoint, it clears them.
 */
package app.maps;

import app.navigate.WaypointNavigator;
import geo.GeoPoint;
import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.view.maps.MapDrawer;
import com.veldanix.wikilocandroid.view.maps.MapViewFragment;
import com.veldanix.wikilocandroid.view.maps.SelectedTrailLayer;
import com.veldanix.wikilocandroid.view.maps.TrailLayerCache;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the line towards the nearest waypoint while waypoint navigation is running.
 */
public final class NearWaypointsConsumer implements Consumer<GeoPoint> {

    public final MapViewFragment map;

    public NearWaypointsConsumer(MapViewFragment mapViewFragment) {
        this.map = mapViewFragment;
    }

    @Override
    public final void accept(GeoPoint geoPoint) throws Exception {
        MapViewFragment mapViewFragment = this.map;
        // Nothing happens until a map type is set and the current map shows the user location.
        if (mapViewFragment.currentMapType != null && mapViewFragment.getCurrentMap().isUserLocationEnabled()) {
            WaypointNavigator.NavigationState state = WaypointNavigator.INSTANCE.getState();
            if (state.waypoint != null) {
                MapDrawer drawsHelper = this.map.getCurrentMap().getDrawsHelper();
                List<Icoordinate> list = state.getLocations();
                boolean isActive = state.isActive();
                Object trailObject = drawsHelper.selectedLayer.trailObject;
                // Existing trail objects have their point lists reused; a fresh list is used only
                // when that line has not been drawn yet.
                List points = trailObject == null ? new ArrayList<>() : drawsHelper.getPoints(trailObject);
                Object selectedTrail = drawsHelper.selectedLayer.selectedTrail;
                List points2 = selectedTrail == null ? new ArrayList<>() : drawsHelper.getPoints(selectedTrail);
                // Clearing first makes each call replace the previous line instead of appending to
                // it.
                points.clear();
                points2.clear();
                for (Icoordinate icoordinate : list) {
                    // The wide background line gets points only while navigation is active, so
                    // when inactive it is drawn from an empty list.
                    if (isActive) {
                        points2.add(drawsHelper.toPoint(icoordinate));
                    }
                    points.add(drawsHelper.toPoint(icoordinate));
                }
                SelectedTrailLayer selectedTrailLayer = drawsHelper.selectedLayer;
                // The returned objects are stored back in the layer so the next call reuses them:
                // width 20 for the background line, and width 6 with the array {30, 12} for the
                // foreground line.
                selectedTrailLayer.selectedTrail = drawsHelper.drawTrail(selectedTrailLayer.selectedTrail, points2, VeldanixApp.getAppContext().getResources().getColor(R.color.colorNearWaypointLineBack), 20, true);
                TrailLayerCache trailLayerCache = drawsHelper.selectedLayer;
                trailLayerCache.trailObject = drawsHelper.drawTrailWithOffsets(trailLayerCache.trailObject, points, VeldanixApp.getAppContext().getResources().getColor(R.color.colorNearWaypointLine), 6, true, new float[]{30.0f, 12.0f});
                return;
            }
            this.map.getCurrentMap().getDrawsHelper().clearSelected();
        }
    }
}
