/*
 * Fills the speed page with average speed, current speed and average pace, but only for a valid
 * recording trail. The speed and pace formats come from getNauticalTypeIfCorresponds with the
 * trail's activity type. The two averages recompute on stop emissions. Current speed follows
 * location fixes combined with the recording state.
 */
package recordingstats;

import app.recording.LocationRecorder;
import app.recording.RecordingManager;

import geo.CombinedResultsSection;
import geo.UnitsPreferences;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.RecordingTrailDb;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public final class SpeedStats extends StatsAdapter {
    @Override
    public final void populate(RecordingTrailDb trail) {
        if (trail.isValid()) {
            int activity = trail.getTrail().getActivityTypeId();
            UnitsPreferences.MeasureFormat speedFormat = UnitsPreferences.MeasureFormat.getNauticalTypeIfCorresponds(
                    UnitsPreferences.MeasureFormat.speed, activity);
            UnitsPreferences.MeasureFormat paceFormat = UnitsPreferences.MeasureFormat.getNauticalTypeIfCorresponds(
                    UnitsPreferences.MeasureFormat.pace, activity);

            // Shared by both average sections.
            Flowable stop = RecordingManager.getInstance().observeStop();

            // sample passes at most the latest value from each 3-second window and drops the rest;
            // observeOn then delivers on the main thread.
            items.add(new CombinedResultsSection(R.string.recordingStats_speed_avgSpeed, false,
                    stop.map(new AverageSpeedMapper())
                            .sample(3000L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread()),
                    speedFormat));

            // combineLatest emits only after both the fix stream and the state stream have emitted
            // once, then again on each new value of either.
            items.add(new CombinedResultsSection(R.string.recordingStats_speed_currentSpeed, false,
                    Flowable.combineLatest(LocationRecorder.observeLastFixes(), RecordingManager.getInstance().observeState(), new CurrentSpeedMapper()),
                    speedFormat));

            items.add(new CombinedResultsSection(R.string.recordingStats_speed_avgPace, false,
                    stop.map(new AveragePaceMapper())
                            .sample(3000L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread()),
                    paceFormat));
        }
    }
}
