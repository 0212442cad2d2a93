package app.bounds;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.dtomobile.Bbox;
import com.veldanix.dtomobile.WlLocation;
import com.veldanix.wikilocandroid.data.model.TrailDb;

import java.util.List;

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

    /** Bounds that take in the main location of each trail; null when none has one. */
    public static LatLngBounds boundsForTrails(List<TrailDb> trails) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        boolean any = false;
        for (TrailDb trail : trails) {
            Icoordinate location = trail.getMainLocation();
            if (location != null) {
                builder.include(toLatLng(location));
                any = true;
            }
        }
        return any ? builder.build() : null;
    }

    /** The bounds widened to take in the trail: its main location only, or its whole track. */
    public static LatLngBounds extendBounds(LatLngBounds bounds, boolean startOnly, TrailDb trail) {
        if (startOnly || trail.lazyCoordinates() == null) {
            Icoordinate location = trail.getMainLocation();
            return location == null ? bounds : bounds.including(toLatLng(location));
        }
        for (WlLocation location : trail.lazyCoordinates()) {
            bounds = bounds.including(toLatLng(location));
        }
        return bounds;
    }
}
