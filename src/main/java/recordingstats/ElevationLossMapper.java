/*
 * Maps each emission, whose value is ignored, to the current trail's accumulated elevation down as
 * a float, or 0f when the trail is missing or invalid.
 */
package recordingstats;

import app.recording.RecordingManager;

import io.reactivex.functions.Function;

public final class ElevationLossMapper implements Function {
    @Override
    public final Object apply(Object o) throws Exception {
        return RecordingManager.getInstance().trail != null && RecordingManager.getInstance().trail.isValid() ? (float) RecordingManager.getInstance().trail.getAccumulatedElevationDown() : 0f;
    }
}
