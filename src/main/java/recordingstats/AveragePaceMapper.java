/*
 * Maps each emission, whose value is ignored, to a Float computed from the distance of
 * RecordingManager's trail and the moving time of its recording trail. It yields 0 when either is
 * missing or invalid.
 */
package recordingstats;

import com.veldanix.wikilocandroid.data.model.RecordingTrailDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;

import app.recording.RecordingManager;

import io.reactivex.functions.Function;

public final class AveragePaceMapper implements Function {
    @Override
    public final Object apply(Object o) throws Exception {
        TrailDb trail = RecordingManager.getInstance().trail;
        RecordingTrailDb recordingTrailDb = RecordingManager.getInstance().recordingTrail;
        Float pace;
        if (trail != null && trail.isValid() && recordingTrailDb != null && recordingTrailDb.isValid()) {
            double distance = trail.getDistance();
            double millis = recordingTrailDb.movingTimeMillis();
            // Divides distance by moving time in milliseconds, and a zero time gives 0 instead of
            // dividing. Example: distance 1000 over 500000 ms gives 0.002.
            pace = millis == 0.0 ? Float.valueOf(0.0F) : Float.valueOf((float) (distance / millis));
        } else {
            pace = 0f;
        }
        return pace;
    }
}
