/*
 * Adapts the platform LocationListener to one abstract handleLocation hook: batched deliveries are
 * unrolled in order, null fixes are dropped, and provider, status and flush callbacks do nothing.
 */
package app.location2;

import android.location.Location;
import android.os.Bundle;

import android.location.LocationListener;

import java.util.List;

public abstract class LocationCallbackAdapter implements LocationListener {
    public abstract void handleLocation(Location location);

    @Override
    public final void onFlushComplete(int i) {
    }

    @Override
    public final void onLocationChanged(List<Location> list) {
        // Each batched fix goes through the single-fix overload, so null entries inside a batch
        // are filtered too.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            onLocationChanged(list.get(i));
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (location != null) {
            handleLocation(location);
        }
    }

    @Override
    public final void onProviderDisabled(String str) {
    }

    @Override
    public final void onProviderEnabled(String str) {
    }

    @Override
    public final void onStatusChanged(String str, int i, Bundle bundle) {
    }
}
