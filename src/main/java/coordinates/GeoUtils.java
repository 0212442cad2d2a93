package coordinates;

import com.google.android.gms.maps.model.LatLng;
import com.veldanix.dtomobile.Icoordinate;

import org.mapsforge.core.model.LatLong;

/**
 * Conversions between the app's coordinates and the Mapsforge map's, for the Mapsforge map
 * component.
 */
public final class GeoUtils {
    private GeoUtils() {
    }

    public static LatLong fromLatLng(LatLng latLng) {
        return new LatLong(latLng.latitude, latLng.longitude);
    }

    public static LatLong fromCoordinate(Icoordinate coordinate) {
        return new LatLong(coordinate.getLatitude(), coordinate.getLongitude());
    }

    /**
     * Initial bearing in degrees from the first point to the second.
     */
    public static double bearingBetween(double lat1, double lon1, double lat2, double lon2) {
        return geo.GeoUtils.bearing(lat1, lon1, lat2, lon2);
    }
}
