/*
 * Ignores the emitted value and returns the current recording's elapsed time as a formatted
 * duration string.
 */
package app.ui;

import format.DurationFormat;
import app.recording.RecordingManager;

import com.veldanix.wikilocandroid.data.model.RecordingTrailDb;

public final class RecordingElapsedMapper implements io.reactivex.functions.Function {
	@Override
	public Object apply(Object o) throws Exception {
		RecordingTrailDb recordingTrail = RecordingManager.getInstance().recordingTrail;
		// elapsed time only counts while a valid recording is not stopped
		final long time = recordingTrail != null && recordingTrail.isValid()
				&& RecordingManager.getInstance().getState() != RecordingManager.RecordingState.stopped
				? recordingTrail.recordingTimeMillis()
				: 0;
		// Milliseconds are cut down to whole minutes before formatting. For example, 125000 ms
		// gives 2 minutes, and a stopped or missing recording gives 0.
		return DurationFormat.formatLong(java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes(time), true);
	}
}
