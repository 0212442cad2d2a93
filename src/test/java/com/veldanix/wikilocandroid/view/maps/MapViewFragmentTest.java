package com.veldanix.wikilocandroid.view.maps;

import com.veldanix.wikilocandroid.TestSession;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.data.model.WlLocationDb;

import io.realm.RealmList;
import viewmodel.MapPreferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;

import stubserver.StubServer;

/**
 * The trail detail's map: the small map the detail screen adds draws the trail's line,
 * its start and its waypoints on an offline map, and drops them when asked.
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static WlLocation point(double lat, double lon) {
        WlLocation l = new WlLocation();
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }

    @Test
    public void detailMapDrawsTrailStartAndWaypointsAndRemovesThem() {
        MapPreferences.getInstance().setMapType(new MapPreferences.MapTypeDef("Offline", "MapsforgeMapComponent", "/sd/offlineMaps/none_veldanix-231114.map", 77));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MapViewFragment fragment = MapViewFragment.newInstance(MapControl.MapMode.littleDetailMap);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.getCurrentMap() instanceof MapsforgeMapComponent);
        // the component reports itself ready once laid out with its file
        fragment.onMapReady(fragment.getCurrentMap());

        TrailDb trail = new TrailDb();
        trail.setUuid("map-trail");
        ArrayList<WlLocation> coords = new ArrayList<>();
        coords.add(point(41.0, 1.0));
        coords.add(point(41.001, 1.001));
        coords.add(point(41.002, 1.003));
        trail.setCoordinates(coords);
        WayPointDb waypoint = new WayPointDb();
        waypoint.setId(5);
        WlLocationDb at = new WlLocationDb();
        at.setLatitude(41.001);
        at.setLongitude(1.001);
        waypoint.setLocation(at);
        RealmList<WayPointDb> waypoints = new RealmList<>();
        waypoints.add(waypoint);
        trail.setWaypoints(waypoints);

        fragment.showTrail(trail, MapControl.TrailStyle.trackWithWaypoints, MapControl.CameraFitMode.zoomToTrailBounds);
        MapDrawer drawer = fragment.getCurrentMap().getDrawsHelper();
        TrailLayerCache cache = (TrailLayerCache) drawer.trailCaches.get("map-trail");
        assertNotNull(cache);
        assertNotNull(cache.trailObject);
        assertEquals(3, cache.trailPoints.size());
        assertNotNull(cache.startMarker);
        assertEquals(1, cache.waypointMarkers.size());
        assertNotNull(cache.waypointMarkers.get(5));

        // not highlighted: only the activity icon stays
        fragment.setTrailsHighlighted(false);
        cache = (TrailLayerCache) drawer.trailCaches.get("map-trail");
        assertNull(cache.trailObject);
        assertNotNull(cache.startMarker);
        assertEquals(0, cache.waypointMarkers.size());

        fragment.removeTrailFromMap("map-trail");
        assertNull(drawer.trailCaches.get("map-trail"));
        MapPreferences.getInstance().setMapType(MapPreferences.defaultMap);
    }

    /** A map fragment in that mode on the offline map file, once its component reports ready. */
    private static MapViewFragment offlineMap(MapControl.MapMode mode) {
        MapPreferences.getInstance().setMapType(new MapPreferences.MapTypeDef("Offline", "MapsforgeMapComponent", "/sd/offlineMaps/none_veldanix-231114.map", 77));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MapViewFragment fragment = MapViewFragment.newInstance(mode);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.onMapReady(fragment.getCurrentMap());
        return fragment;
    }

    @Test
    public void offlineMapCachesItsTilesUnderItsWholeName() {
        MapViewFragment fragment = offlineMap(MapControl.MapMode.littleDetailMap);
        MapsforgeMapComponent map = (MapsforgeMapComponent) fragment.getCurrentMap();
        String folder = "mapCache_" + map.mapView.getModel().displayModel.getTileSize() + "none_veldanix-231114";
        assertTrue(folder, new java.io.File(fragment.requireContext().getExternalCacheDir(), folder).isDirectory());
        MapPreferences.getInstance().setMapType(MapPreferences.defaultMap);
    }

    @Test
    public void offlineRecordingMapEnablesZoomInBelowItsMaximumZoom() {
        MapViewFragment fragment = offlineMap(MapControl.MapMode.recordingMapIdle);
        MapsforgeMapComponent map = (MapsforgeMapComponent) fragment.getCurrentMap();
        assertTrue(map.getCameraPosition().zoom < map.getMaxZoomLevel());
        assertTrue("zoom in is enabled below the maximum zoom", fragment.zoomInButton.isEnabled());
        MapPreferences.getInstance().setMapType(MapPreferences.defaultMap);
    }
}
