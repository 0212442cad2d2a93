package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

import androidx.core.util.Consumer;

/**
 * Single location updates from the platform LocationManager.
 */
public final class LocationCompat {

    private LocationCompat() {
    }

    /**
     * Hands the first location to its consumer and then stops listening. Cancelling (or the
     * timeout, which the requester posts on the handler) ends it without a location.
     */
    public static final class LocationUpdater implements LocationListener {
        public final LocationManager locationManager;
        public final Handler handler;
        public Consumer<Location> consumer;
        public Runnable timeoutRunnable;
        public boolean cancelled;

        public LocationUpdater(LocationManager locationManager, Handler handler, Consumer<Location> consumer) {
            this.locationManager = locationManager;
            this.handler = handler;
            this.consumer = consumer;
        }

        @Override
        public void onLocationChanged(Location location) {
            synchronized (this) {
                if (cancelled) {
                    return;
                }
                cancelled = true;
            }
            Consumer<Location> delivery = consumer;
            consumer = null;
            locationManager.removeUpdates(this);
            if (timeoutRunnable != null) {
                handler.removeCallbacks(timeoutRunnable);
                timeoutRunnable = null;
            }
            if (delivery != null) {
                delivery.accept(location);
            }
        }
    }
}
