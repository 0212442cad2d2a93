package app.recording;

import geo.GeoPoint;

import j$.util.Optional;

import java.util.concurrent.TimeoutException;

/**
 * Error handler for the single-location request. Since logTimeouts is always true here, only the
 * error type and whether a last fix exists decide the result.
 */
public final class TimeoutFallback implements ii.h_2 {
    public final boolean logTimeouts;

    public TimeoutFallback() {
        this.logTimeouts = true;
    }

    @Override
    public final Object apply(Object error) {
        boolean z = this.logTimeouts;
        GeoPoint lastFix = LocationRecorder.getLastFix();
        ei.o_2 result;
        // On a timeout the last known fix is emitted instead of an empty result.
        if (error instanceof TimeoutException && z && lastFix != null) {
            GpsLog.log("clh.timeout.raw,(" + lastFix.toString() + ")");
            result = ei.o_2.s(Optional.of(lastFix));
        } else {
            result = ri.p_2.e;
        }
        return result;
    }
}
