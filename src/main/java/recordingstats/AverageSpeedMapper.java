/*
 * Maps each emission, whose value is ignored, to an average speed as a Float, from
 * RecordingManager's trail distance and its recording trail's moving time. It yields 0 when either
 * is missing or invalid.
 */
package recordingstats;

import com.veldanix.wikilocandroid.data.model.RecordingTrailDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;

import app.recording.RecordingManager;

import io.reactivex.functions.Function;

public final class AverageSpeedMapper implements Function {
    @Override
    public final Object apply(Object o) throws Exception {
        TrailDb trail = RecordingManager.getInstance().trail;
        RecordingTrailDb recordingTrailDb = RecordingManager.getInstance().recordingTrail;
        Float speed;
        if (trail != null && trail.isValid() && recordingTrailDb != null && recordingTrailDb.isValid()) {
            double distance = trail.getDistance();
            // moving time in whole seconds
            double seconds = recordingTrailDb.movingTimeMillis() / 1000L;
            // Distance times 3600 over seconds gives distance per hour, and zero seconds yields 0.
            // Example: distance 5 over 1800 s gives 10.
            speed = seconds == 0.0 ? Float.valueOf(0.0F) : Float.valueOf((float) (distance * 3600.0 / seconds));
        } else {
            speed = 0f;
        }
        return speed;
    }
}
