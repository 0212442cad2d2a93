package recordingstats;

import com.veldanix.wikilocandroid.data.model.RecordingTrailDb;

import recording.RecordingManager;

import ii.h_2;

public final class TotalTimeMapper implements h_2 {
    @Override
    public final Object apply(Object o) throws Exception {
        RecordingTrailDb recordingTrailDb = RecordingManager.getInstance().recordingTrail;
        // Returns absoluteTime, or 0L without a valid recording trail.
        return recordingTrailDb != null && recordingTrailDb.isValid() ? recordingTrailDb.absoluteTime() : Long.valueOf(0L);
    }
}
