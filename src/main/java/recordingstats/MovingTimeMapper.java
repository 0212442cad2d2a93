/*
 * Maps each emission, whose value is ignored, to the recording trail's moving time in
 * milliseconds, or 0L when there is no valid recording trail.
 */
package recordingstats;

import com.veldanix.wikilocandroid.data.model.RecordingTrailDb;

import app.recording.RecordingManager;

import io.reactivex.functions.Function;

public final class MovingTimeMapper implements Function {
    @Override
    public final Object apply(Object o) throws Exception {
        RecordingTrailDb recordingTrailDb = RecordingManager.getInstance().recordingTrail;
        return recordingTrailDb != null && recordingTrailDb.isValid() ? recordingTrailDb.movingTimeMillis() : 0L;
    }
}
