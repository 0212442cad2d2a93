/*
 * Consumer of provider output: onLocation receives one-shot fixes, onLocationChanged continuous
 * ones.
 */
package app.location2;

import android.location.Location;

public interface LocationConsumer {
    void onLocation(Location location);

    void onLocationChanged(Location location);
}
