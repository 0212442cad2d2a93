package recordingstats;

import recording.RecordingManager;

import geo.MappedResultsSection;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.RecordingTrailDb;

import oi.v_2;

/**
 * Three time sections, all driven by the stop stream. They are added without checking trail
 * validity and are shown by LargeViewHolder.
 */
public final class TimeStats extends StatsAdapter {
    @Override
    public final void populate(RecordingTrailDb trail) {
        ei.g_2 stop = RecordingManager.getInstance().observeStop();
        items.add(new MappedResultsSection(R.string.recordingStats_time_movingTime,
                new v_2<>(stop, new MovingTimeMapper())));
        items.add(new MappedResultsSection(R.string.recordingStats_time_recordingTime,
                new v_2<>(stop, new RecordingTimeMapper())));
        items.add(new MappedResultsSection(R.string.recordingStats_time_totalTime,
                new v_2<>(stop, new TotalTimeMapper())));
    }
}
