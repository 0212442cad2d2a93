package geo;

import android.location.Location;

import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.dtomobile.WlCoordinate;

/**
 * Distances (metres, on a spherical earth) and bearings (degrees) between points.
 */
public final class GeoUtils {
    public static final double EARTH_RADIUS_METERS = 6371008.8;

    private GeoUtils() {
    }

    public static double distanceBetweenPoints(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_METERS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        return distanceBetweenPoints(lat1, lon1, lat2, lon2);
    }

    public static double distance(Icoordinate a, Icoordinate b) {
        return distanceBetweenPoints(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    /** 0 when either location is missing. */
    public static double distanceBetweenLocations(Location a, Location b) {
        if (a == null || b == null) {
            return 0.0;
        }
        return distanceBetweenPoints(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    /** Initial bearing from the first point to the second, in [0, 360). */
    public static double bearing(double lat1, double lon1, double lat2, double lon2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dLon = Math.toRadians(lon2 - lon1);
        double y = Math.sin(dLon) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLon);
        return normalizeDegrees(Math.toDegrees(Math.atan2(y, x)));
    }

    /** The angle brought into [0, 360). */
    public static double normalizeDegrees(double degrees) {
        double d = degrees % 360.0;
        return d < 0 ? d + 360.0 : d;
    }

    /** The smallest difference between two angles, in [0, 180]. */
    public static double angleDifference(double a, double b) {
        double d = Math.abs(normalizeDegrees(a) - normalizeDegrees(b));
        return d > 180.0 ? 360.0 - d : d;
    }

    /**
     * Which way to turn from the first angle to reach the second along the shorter arc: 1 for
     * clockwise (increasing degrees), -1 for anticlockwise.
     */
    public static float rotationDirection(float from, float to) {
        double d = normalizeDegrees(to - from);
        return d <= 180.0 ? 1.0F : -1.0F;
    }

    /**
     * The point of the segment from a to b nearest to p, worked out on a plane around p (longitude
     * scaled by the cosine of p's latitude), which is close enough for the short segments of a
     * trail.
     */
    public static WlCoordinate closestPointOnSegment(Icoordinate p, Icoordinate a, Icoordinate b) {
        double scale = Math.cos(Math.toRadians(p.getLatitude()));
        double ax = (a.getLongitude() - p.getLongitude()) * scale;
        double ay = a.getLatitude() - p.getLatitude();
        double bx = (b.getLongitude() - p.getLongitude()) * scale;
        double by = b.getLatitude() - p.getLatitude();
        double dx = bx - ax;
        double dy = by - ay;
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0 ? 0 : -(ax * dx + ay * dy) / lengthSquared;
        t = Math.max(0, Math.min(1, t));
        return new WlCoordinate(a.getLatitude() + t * (b.getLatitude() - a.getLatitude()),
                a.getLongitude() + t * (b.getLongitude() - a.getLongitude()));
    }
}
