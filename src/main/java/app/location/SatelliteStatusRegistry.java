package app.location;

import android.annotation.SuppressLint;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers SatelliteStatus listeners with the platform: GnssStatus callbacks from API 24, the
 * GpsStatus listener before. Each listener is registered at most once.
 */
public final class SatelliteStatusRegistry {
    private static final Map<SatelliteStatus.SatelliteStatusListener, Object> registrations = new HashMap<>();

    private SatelliteStatusRegistry() {
    }

    @SuppressLint("MissingPermission")
    public static synchronized boolean register(final LocationManager locationManager, final SatelliteStatus.SatelliteStatusListener listener, final Handler handler) {
        unregister(locationManager, listener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            GnssStatus.Callback callback = new GnssStatus.Callback() {
                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    listener.onStatusChanged(new GnssSatelliteStatus(status));
                }
            };
            if (locationManager.registerGnssStatusCallback(callback, handler)) {
                registrations.put(listener, callback);
                return true;
            }
            return false;
        }
        GpsStatus.Listener gpsListener = new GpsStatus.Listener() {
            @Override
            public void onGpsStatusChanged(int event) {
                if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                    GpsStatus status = locationManager.getGpsStatus(null);
                    if (status != null) {
                        listener.onStatusChanged(new LegacySatelliteStatus(status));
                    }
                }
            }
        };
        if (locationManager.addGpsStatusListener(gpsListener)) {
            registrations.put(listener, gpsListener);
            return true;
        }
        return false;
    }

    public static synchronized void unregister(LocationManager locationManager, SatelliteStatus.SatelliteStatusListener listener) {
        Object registration = registrations.remove(listener);
        if (registration instanceof GnssStatus.Callback) {
            locationManager.unregisterGnssStatusCallback((GnssStatus.Callback) registration);
        } else if (registration instanceof GpsStatus.Listener) {
            locationManager.removeGpsStatusListener((GpsStatus.Listener) registration);
        }
    }
}
