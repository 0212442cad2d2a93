package recordingstats;

import app.recording.LocationRecorder;
import recording.RecordingManager;

import geo.CombinedResultsSection;
import geo.UnitsPreferences;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.RecordingTrailDb;

import oi.v_2;

/**
 * Adds average speed, current speed and average pace. Speed and pace may switch to nautical
 * formats for the activity type. Current speed combines the latest fixes with recording state. An
 * invalid trail adds nothing.
 */
public final class SpeedStats extends StatsAdapter {
    @Override
    public final void populate(RecordingTrailDb trail) {
        if (trail.isValid()) {
            int activity = trail.getTrail().getActivityTypeId();
            UnitsPreferences.MeasureFormat speedFormat = UnitsPreferences.MeasureFormat.getNauticalTypeIfCorresponds(
                    UnitsPreferences.MeasureFormat.speed, activity);
            UnitsPreferences.MeasureFormat paceFormat = UnitsPreferences.MeasureFormat.getNauticalTypeIfCorresponds(
                    UnitsPreferences.MeasureFormat.pace, activity);

            ei.g_2 stop = RecordingManager.getInstance().observeStop();

            items.add(new CombinedResultsSection(R.string.recordingStats_speed_avgSpeed, false,
                    new v_2<>(stop, new AverageSpeedMapper())
                            .D(3000L)
                            .v(fi.a_2.b()),
                    speedFormat));

            items.add(new CombinedResultsSection(R.string.recordingStats_speed_currentSpeed, false,
                    ei.g_2.j(LocationRecorder.observeLastFixes(), RecordingManager.getInstance().observeState(), new CurrentSpeedMapper()),
                    speedFormat));

            items.add(new CombinedResultsSection(R.string.recordingStats_speed_avgPace, false,
                    new v_2<>(stop, new AveragePaceMapper())
                            .D(3000L)
                            .v(fi.a_2.b()),
                    paceFormat));
        }
    }
}
