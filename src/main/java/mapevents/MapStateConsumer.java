package mapevents;

import com.veldanix.wikilocandroid.view.maps.MapControl;

import app.ui.TrailBigMapFragment;
import geo.GeoPoint;

/**
 * Consumer of the big trail map's state. Kind 20: the Object[] built by TrailMapPairFunction, the
 * point touched on the elevation profile at 0 and the map at 1. The point is shown on the map with
 * the location marker; GeoPoint.NONE (profile collapsed) hides the marker.
 */
public final class MapStateConsumer implements io.reactivex.functions.Consumer<Object> {
    public final int kind;
    public final TrailBigMapFragment fragment;

    public MapStateConsumer(TrailBigMapFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        Object[] values = (Object[]) value;
        GeoPoint position = (GeoPoint) values[0];
        MapControl map = (MapControl) values[1];
        // MapControl's names do not tell what they do: refreshMap hides the marker and
        // disableUserLocation shows it (creating it when missing); enableUserLocation pauses the
        // Mapsforge layer manager.
        if (position == GeoPoint.NONE) {
            map.refreshMap();
        } else {
            map.disableUserLocation();
            // 1000 marks a missing heading; the camera is not rotated.
            map.moveCamera(position, 1000.0F, false, false);
        }
    }
}
