/*
 * Ties a tab child's pause and resume to its map. Pausing cancels map loading, turns off the
 * user-location layer and asks LocationService to drop its idle location updates. Resuming
 * restarts location updates. Both first run the base class bookkeeping on resumedSubject, and both
 * stop there when getMapFragment() returns null.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import com.veldanix.wikilocandroid.recording.service.LocationService;
import com.veldanix.wikilocandroid.view.maps.MapViewFragment;

public abstract class AbstractMapTabChildFragment extends AbstractTabChildFragment {
    public abstract MapViewFragment getMapFragment();

    @Override
    public final void markPaused() {
        super.markPaused();
        if (getMapFragment() != null) {
            MapViewFragment mapViewFragment = getMapFragment();
            // Without both a map type and a current map there is nothing to stop, and the service
            // is not contacted.
            if (mapViewFragment.currentMapType != null && mapViewFragment.getCurrentMap() != null) {
                mapViewFragment.cancelLoading(true);
                mapViewFragment.getCurrentMap().disableUserLocation();
                Context context = mapViewFragment.requireContext();
                // startService can throw IllegalStateException when the app may not start
                // services, and swallowing it lets pausing complete.
                try {
                    Intent intent = new Intent(context, LocationService.class);
                    intent.putExtra("command", "removeIdleLocationUpdates");
                    context.startService(intent);
                } catch (IllegalStateException unused) {
                }
            }
        }
    }

    @Override
    public void markResumed() {
        super.markResumed();
        if (getMapFragment() != null) {
            getMapFragment().startLocationUpdates();
        }
    }
}
