/*
 * Reads a location's fix time on the monotonic elapsed-realtime clock, in nanoseconds.
 */
package app.location;

import android.location.Location;

public final class LocationUtils {

	public static long elapsedRealtimeNanos(Location location) {
		return location.getElapsedRealtimeNanos();
	}

}
