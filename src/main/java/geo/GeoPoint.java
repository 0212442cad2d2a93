package geo;

import app.recording2.SatelliteInfo;

import com.veldanix.dtomobile.WlLocation;

import diagnostics.Acknowledgement;

/**
 * A processed location fix: the position with the fix's speed, accuracies, bearing, which optional
 * values the fix carried, and its satellite info.
 */
public class GeoPoint extends WlLocation implements Cloneable {
    /** Fixes with a horizontal accuracy above this many metres are not accurate (as AccuracyFilter). */
    public static final float ACCURATE_METERS = 75f;

    public long elapsedRealtimeNanos;
    public float speed;
    public float accuracy;
    public float verticalAccuracy;
    public int bearing;
    public boolean hasAltitude;
    public boolean hasSpeed;
    public boolean hasBearing;
    public SatelliteInfo satelliteInfo;
    /** The altitude as received, before smoothing or correction replaced it. */
    public double rawAltitude;
    /** Whether the location filters let this fix through; true until one rejects it. */
    public boolean accepted = true;
    /** What the pipeline did with this fix, for the diagnostics log. */
    public Acknowledgement status = Acknowledgement.Accepted.INSTANCE;
    /** Marks the first fix stored by a recording. */
    public boolean first;
    /** Stands for "no point" in streams that cannot carry null (compared by identity). */
    public static final GeoPoint NONE = new GeoPoint();

    public GeoPoint() {
    }

    public GeoPoint(WlLocation location) {
        super(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getTimeStamp());
        this.rawAltitude = location.getAltitude();
    }

    public GeoPoint(double latitude, double longitude, double altitude, long timeStamp, long elapsedRealtimeNanos, float speed, float accuracy, float verticalAccuracy, int bearing, boolean hasAltitude, boolean hasSpeed, boolean hasBearing, SatelliteInfo satelliteInfo) {
        update(latitude, longitude, altitude, timeStamp, elapsedRealtimeNanos, speed, accuracy, verticalAccuracy, bearing, hasAltitude, hasSpeed, hasBearing, satelliteInfo);
    }

    public final void update(double latitude, double longitude, double altitude, long timeStamp, long elapsedRealtimeNanos, float speed, float accuracy, float verticalAccuracy, int bearing, boolean hasAltitude, boolean hasSpeed, boolean hasBearing, SatelliteInfo satelliteInfo) {
        setLatitude(latitude);
        setLongitude(longitude);
        setAltitude(altitude);
        setTimeStamp(timeStamp);
        this.rawAltitude = altitude;
        this.elapsedRealtimeNanos = elapsedRealtimeNanos;
        this.speed = speed;
        this.accuracy = accuracy;
        this.verticalAccuracy = verticalAccuracy;
        this.bearing = bearing;
        this.hasAltitude = hasAltitude;
        this.hasSpeed = hasSpeed;
        this.hasBearing = hasBearing;
        this.satelliteInfo = satelliteInfo;
    }

    public final boolean isAccurate() {
        return accuracy <= ACCURATE_METERS;
    }

    public final void setFirst(boolean first) {
        this.first = first;
    }

    public final boolean isFirst() {
        return first;
    }

    /**
     * Whether the position can be stored: finite, within the valid ranges and not the empty 0,0.
     */
    public final boolean isRecordable() {
        double latitude = getLatitude();
        double longitude = getLongitude();
        return !Double.isNaN(latitude) && !Double.isNaN(longitude)
                && latitude >= -90.0 && latitude <= 90.0 && longitude >= -180.0 && longitude <= 180.0
                && !(latitude == 0.0 && longitude == 0.0);
    }

    @Override
    public GeoPoint clone() {
        GeoPoint copy = new GeoPoint(getLatitude(), getLongitude(), getAltitude(), getTimeStamp(), elapsedRealtimeNanos, speed, accuracy, verticalAccuracy, bearing, hasAltitude, hasSpeed, hasBearing, satelliteInfo);
        copy.rawAltitude = rawAltitude;
        copy.accepted = accepted;
        copy.status = status;
        copy.first = first;
        return copy;
    }

    @Override
    public String toString() {
        return "GeoPoint{lat=" + getLatitude() + ", lng=" + getLongitude() + ", alt=" + getAltitude() + ", time=" + getTimeStamp()
                + ", speed=" + speed + ", acc=" + accuracy + ", vAcc=" + verticalAccuracy + ", bearing=" + bearing + "}";
    }
}
