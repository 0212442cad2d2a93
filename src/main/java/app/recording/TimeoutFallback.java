/*
 * Error handler for the single-location request. A timeout with a last fix becomes one item
 * holding that fix. Any other error, or a timeout before any fix exists, ends the stream empty, so
 * first() yields its empty default.
 */
package app.recording;

import geo.GeoPoint;

import io.reactivex.Observable;

import java.util.Optional;

import java.util.concurrent.TimeoutException;

public final class TimeoutFallback implements io.reactivex.functions.Function {
    public final boolean logTimeouts;

    public TimeoutFallback() {
        this.logTimeouts = true;
    }

    @Override
    public final Object apply(Object error) {
        GeoPoint lastFix = LocationRecorder.getLastFix();
        Observable result;
        // On a timeout the last known fix is emitted instead of an empty result.
        if (error instanceof TimeoutException && this.logTimeouts && lastFix != null) {
            GpsLog.log("clh.timeout.raw,(" + lastFix.toString() + ")");
            result = Observable.just(Optional.of(lastFix));
        } else {
            result = Observable.empty();
        }
        return result;
    }
}
