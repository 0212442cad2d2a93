/*
 * Maps each emission, whose value is ignored, to the altitude of the current trail's last location
 * as a float, or 0 when there is no valid trail or no location yet.
 */
package recordingstats;

import app.recording.RecordingManager;

import io.reactivex.functions.Function;

public final class CurrentElevationMapper implements Function {
    @Override
    public final Object apply(Object o) throws Exception {
        return RecordingManager.getInstance().trail != null && RecordingManager.getInstance().trail.isValid() && RecordingManager.getInstance().trail.getLastLocation() != null ? (float) RecordingManager.getInstance().trail.getLastLocation().getAltitude() : 0f;
    }
}
