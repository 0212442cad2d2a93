package app.bounds;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.dtomobile.Bbox;

/**
 * Conversions between map bounds and the API's bounding boxes.
 */
public final class GeoUtils {

    private GeoUtils() {
    }

    /** The box of the given map bounds; null bounds give null. */
    public static Bbox toBbox(LatLngBounds bounds) {
        if (bounds == null) {
            return null;
        }
        return new Bbox(bounds.northeast.longitude, bounds.southwest.latitude,
                bounds.northeast.latitude, bounds.southwest.longitude);
    }

    /** Bounds of the same size as the given ones, centred on the point. */
    public static LatLngBounds centerBoundsOn(LatLngBounds bounds, double latitude, double longitude) {
        double halfHeight = (bounds.northeast.latitude - bounds.southwest.latitude) / 2;
        double halfWidth = (bounds.northeast.longitude - bounds.southwest.longitude) / 2;
        return new LatLngBounds(new LatLng(latitude - halfHeight, longitude - halfWidth),
                new LatLng(latitude + halfHeight, longitude + halfWidth));
    }

    public static LatLng toLatLng(Icoordinate coordinate) {
        return new LatLng(coordinate.getLatitude(), coordinate.getLongitude());
    }
}
