/*
 * Combines the latest location fix with the recording state into a current speed, which is 0f
 * unless recording.
 */
package recordingstats;

import geo.GeoPoint;

import app.recording.RecordingManager;

public final class CurrentSpeedMapper implements io.reactivex.functions.BiFunction {
    @Override
    public final Object apply(Object fixValue, Object stateValue) throws Exception {
        GeoPoint fix = (GeoPoint) fixValue;
        RecordingManager.RecordingState state = (RecordingManager.RecordingState) stateValue;
        // A speed whose value times 3.6 is below 0.2, such as 0.05 giving 0.18, reports 0;
        // otherwise speed times 3600.
        return state == RecordingManager.RecordingState.recording ? ((fix.speed * 3.6) < 0.2 ?
                0 : fix.speed * 3600) :
                0f;
    }
}
