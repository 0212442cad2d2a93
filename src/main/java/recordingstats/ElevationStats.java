package recordingstats;

import app.navigate.NavigationTracker;
import recording.RecordingManager;

import geo.CombinedResultsSection;
import geo.UnitsPreferences;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.RecordingTrailDb;

import oi.v_2;

/**
 * Adds five sections without checking trail validity. Gain, loss and current elevation follow the
 * resume stream. The last two, flagged as remaining, follow navigation state.
 */
public final class ElevationStats extends StatsAdapter {
    @Override
    public final void populate(RecordingTrailDb trail) {
        ei.g_2 resume = RecordingManager.getInstance().observeResume();

        items.add(new CombinedResultsSection(R.string.recordingStats_elevation_elevationGain, false,
                new v_2<>(resume, new ElevationGainMapper()),
                UnitsPreferences.MeasureFormat.elevation));

        items.add(new CombinedResultsSection(R.string.recordingStats_elevation_elevationLoss, false,
                new v_2<>(resume, new ElevationLossMapper()),
                UnitsPreferences.MeasureFormat.elevation));

        items.add(new CombinedResultsSection(R.string.recordingStats_elevation_currentElevation, false,
                new v_2<>(resume, new CurrentElevationMapper()),
                UnitsPreferences.MeasureFormat.elevation));

        items.add(new CombinedResultsSection(R.string.recordingStats_elevation_elevationGain_remaining, true,
                new v_2<>(NavigationTracker.getInstance().observeState(), new ElevationGainRemainingMapper()),
                UnitsPreferences.MeasureFormat.elevation));

        items.add(new CombinedResultsSection(R.string.recordingStats_elevation_elevationLossRemaining, true,
                new v_2<>(NavigationTracker.getInstance().observeState(), new ElevationLossRemainingMapper()),
                UnitsPreferences.MeasureFormat.elevation));
    }
}
