package diagnostics;

import android.location.Location;

import app.feature.AppFeature;
import app.recording.GpsLog;
import feature.flags.FeatureFlags;

/**
 * Diagnostics rows for fixes handled outside a recording session, written to the GPS debug log
 * while that log is enabled.
 */
public final class LocationDiagnostics {
    private static LocationDiagnostics instance;

    public final boolean enabled;

    public enum Status implements Acknowledgement {
        ACCEPTED,
        DISCARTED_OLD;

        @Override
        public String asString() {
            return name();
        }
    }

    private LocationDiagnostics(boolean enabled) {
        this.enabled = enabled;
    }

    public static synchronized LocationDiagnostics getInstance() {
        if (instance == null) {
            instance = new LocationDiagnostics(FeatureFlags.isFeatureEnabled(AppFeature.ENABLE_DEBUG_GPS_LOG));
        }
        return instance;
    }

    public String currentTime() {
        return Long.toString(System.currentTimeMillis());
    }

    public void logLocation(Acknowledgement status, Location location) {
        if (enabled) {
            GpsLog.log("diag.loc," + status.asString() + "," + location.getLatitude() + "," + location.getLongitude() + ","
                    + location.getAccuracy() + "," + location.getTime());
        }
    }

    /**
     * One row of the given kind; null columns are written empty.
     */
    public void write(int kind, String[] columns) {
        if (enabled) {
            StringBuilder row = new StringBuilder("diag.").append(kind);
            for (String column : columns) {
                row.append(',').append(column == null ? "" : column);
            }
            GpsLog.log(row.toString());
        }
    }
}
