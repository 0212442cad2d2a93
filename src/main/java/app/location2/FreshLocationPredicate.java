/*
 * Filters location fixes by age, for use as a stream filter over last-known locations.
 */
package app.location2;

import android.location.Location;
import android.os.SystemClock;

import java.util.function.Predicate;

import java.util.concurrent.TimeUnit;

public final class FreshLocationPredicate implements Predicate {
    public static final FreshLocationPredicate INSTANCE = new FreshLocationPredicate();

    // Accepts only locations that are less than one minute old.
    @Override
    public final boolean test(Object obj) {
        Location location = (Location) obj;
        // Age is measured on the boot-relative elapsed clock, so wall-clock changes do not affect
        // it; a null entry fails the test.
        return location != null && SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos() < TimeUnit.MILLISECONDS.toNanos(60000L);
    }
}
