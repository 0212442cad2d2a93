/*
 * combineLatest combiner that pairs the newest recording state with the newest smoothed location
 * into a LocationStatus. The casts rely on state arriving first and location second.
 */
package app.navigate;

import app.recording.RecordingManager;

import geo.GeoPoint;

public final class LocationZipper implements io.reactivex.functions.BiFunction {
    public final NavigationTracker tracker;

    public LocationZipper(NavigationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final Object apply(Object o, Object o1)
            throws Exception {
        RecordingManager.RecordingState status = (RecordingManager.RecordingState) o;
        GeoPoint location = (GeoPoint) o1;
        return new NavigationTracker.LocationStatus(location, status);
    }
}
