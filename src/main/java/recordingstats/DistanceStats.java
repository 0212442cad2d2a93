/*
 * Fills the distance page with two sections that share the format getNauticalTypeIfCorresponds
 * picks for the trail's activity type. Nothing is added when the recording trail is invalid.
 */
package recordingstats;

import app.navigate.NavigationTracker;
import app.recording.RecordingManager;

import geo.CombinedResultsSection;
import geo.UnitsPreferences;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.RecordingTrailDb;

import io.reactivex.Flowable;

public final class DistanceStats extends StatsAdapter {
    @Override
    public final void populate(RecordingTrailDb trail) {
        if (trail.isValid()) {
            int activity = trail.getTrail().getActivityTypeId();
            UnitsPreferences.MeasureFormat distanceFormat = UnitsPreferences.MeasureFormat.getNauticalTypeIfCorresponds(
                    UnitsPreferences.MeasureFormat.distance, activity);

            // Recorded distance, refreshed on each resume emission and listed whatever the
            // navigation state.
            items.add(new CombinedResultsSection(R.string.recordingStats_distance_distance, false,
                    RecordingManager.getInstance().observeResume().map(new DistanceValueMapper()),
                    distanceFormat));

            // Flagged remaining, so StatsAdapter hides it unless the navigation state holds an
            // unfinished trail; values follow the navigation tracker's state.
            items.add(new CombinedResultsSection(R.string.recordingStats_distance_distanceRemaining, true,
                    NavigationTracker.getInstance().observeState().map(new DistanceRemainingMapper()),
                    distanceFormat));
        }
    }
}
