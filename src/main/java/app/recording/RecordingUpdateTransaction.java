/*
 * Realm transaction run for each location update. While recording, it appends an accepted,
 * recordable fix to the trail and signals the resume subject. It then advances recording time and
 * moving time from the last update timestamp, and finally adds any pending restoreAttempts to the
 * trail's step count.
 */
package app.recording;

import io.realm.Realm;

import geo.GeoPoint;

public final class RecordingUpdateTransaction implements io.realm.Realm.Transaction {

    public final RecordingManager recording;
    public final RecordingManager.RecordingState state;
    public final GeoPoint location;
    public final RecordingSession sensorData;

    public RecordingUpdateTransaction(RecordingManager recording, RecordingManager.RecordingState state, GeoPoint location, RecordingSession sensorData) {
        this.recording = recording;
        this.state = state;
        this.location = location;
        this.sensorData = sensorData;
    }

    @Override
    public void execute(Realm realm) {
        long currentTime = System.currentTimeMillis();
        if (state == RecordingManager.RecordingState.recording) {
            // Until a point is stored, each fix is flagged as first.
            if (RecordingManager.counter.get() == 0) {
                location.setFirst(true);
            }
            if (location.isRecordable() && location.accepted) {
                RecordingManager.counter.incrementAndGet();
                recording.trail.addLocationFromGps(realm, sensorData.analytics, location.clone(), sensorData.altimetryCalibrator);
                recording.getResumeSubject().onNext(true);
            }
        }
        if (recording.recordingTrail != null) {
            if (recording.recordingTrail.getLastUpdatedRecordingTime() != 0) {
                // Example: a last update at 10000 ms and now 13000 ms adds 3000 ms of recording
                // time. That time also counts as moving if speed exceeds 0.2 or the elevation
                // sensor sampled within the last 7000 ms.
                long elapsed = currentTime - recording.recordingTrail.getLastUpdatedRecordingTime();
                recording.recordingTrail.setRecordingMillis(recording.recordingTrail.getRecordingMillis() + elapsed);
                if (location.speed > 0.2F) {
                    recording.trail.setMovingTime(recording.trail.getMovingTime() != null ? elapsed + recording.trail.getMovingTime() : elapsed);
                } else
                if (System.currentTimeMillis() - ElevationSensorListener.lastSampleTime < 7000L) {
                    recording.trail.setMovingTime(recording.trail.getMovingTime() != null ? elapsed + recording.trail.getMovingTime() : elapsed);
                }
            }
            // Storing 0 when not recording makes the next call skip the elapsed step, so paused
            // time isn't counted.
            recording.recordingTrail.setLastUpdatedRecordingTime(state == RecordingManager.RecordingState.recording ? currentTime : 0);
        }
        if (recording.restoreAttempts != 0) {
            if (recording.trail.getSteps() == null) {
                recording.trail.setSteps(recording.restoreAttempts);
            } else {
                recording.trail.setSteps(recording.restoreAttempts + recording.trail.getSteps());
            }
            // Reset so the same attempts aren't added twice.
            recording.restoreAttempts = 0;
        }
    }
}
