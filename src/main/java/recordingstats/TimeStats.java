/*
 * Fills the time page with three mapped sections for moving, recording and total time, each
 * refreshed from one shared stop stream. They are added for any recording trail, and each mapper
 * yields 0 when that trail is invalid.
 */
package recordingstats;

import app.recording.RecordingManager;

import geo.MappedResultsSection;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.RecordingTrailDb;

import io.reactivex.Flowable;

public final class TimeStats extends StatsAdapter {
    @Override
    public final void populate(RecordingTrailDb trail) {
        Flowable stop = RecordingManager.getInstance().observeStop();
        // Mapped sections get view type 1 and so use the large holder.
        items.add(new MappedResultsSection(R.string.recordingStats_time_movingTime,
                stop.map(new MovingTimeMapper())));
        items.add(new MappedResultsSection(R.string.recordingStats_time_recordingTime,
                stop.map(new RecordingTimeMapper())));
        items.add(new MappedResultsSection(R.string.recordingStats_time_totalTime,
                stop.map(new TotalTimeMapper())));
    }
}
