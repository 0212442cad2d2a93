/*
 * Fills the elevation page with five sections that all use the elevation format. Three read the
 * recording trail on each resume emission. The other two are flagged remaining, read the
 * navigation state, and are shown only while that state holds an unfinished trail. Sections are
 * added without checking that the recording trail is valid; each mapper returns 0 in that case
 * instead.
 */
package recordingstats;

import app.navigate.NavigationTracker;
import app.recording.RecordingManager;

import geo.CombinedResultsSection;
import geo.UnitsPreferences;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.RecordingTrailDb;

import io.reactivex.Flowable;

public final class ElevationStats extends StatsAdapter {
    @Override
    public final void populate(RecordingTrailDb trail) {
        // One resume stream is shared by the three recorded sections.
        Flowable resume = RecordingManager.getInstance().observeResume();

        items.add(new CombinedResultsSection(R.string.recordingStats_elevation_elevationGain, false,
                resume.map(new ElevationGainMapper()),
                UnitsPreferences.MeasureFormat.elevation));

        items.add(new CombinedResultsSection(R.string.recordingStats_elevation_elevationLoss, false,
                resume.map(new ElevationLossMapper()),
                UnitsPreferences.MeasureFormat.elevation));

        items.add(new CombinedResultsSection(R.string.recordingStats_elevation_currentElevation, false,
                resume.map(new CurrentElevationMapper()),
                UnitsPreferences.MeasureFormat.elevation));

        // Remaining sections trigger computeTotals on the navigation info the first time its
        // totals are needed.
        items.add(new CombinedResultsSection(R.string.recordingStats_elevation_elevationGain_remaining, true,
                NavigationTracker.getInstance().observeState().map(new ElevationGainRemainingMapper()),
                UnitsPreferences.MeasureFormat.elevation));

        items.add(new CombinedResultsSection(R.string.recordingStats_elevation_elevationLossRemaining, true,
                NavigationTracker.getInstance().observeState().map(new ElevationLossRemainingMapper()),
                UnitsPreferences.MeasureFormat.elevation));
    }
}
