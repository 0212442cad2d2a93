/*
 * Applies each emitted Boolean, where true means the stats are showing, to the recording screen's
 * toggle button, pause colours and photo button.
 */
package app.ui;

import com.veldanix.wikilocandroid.R;

public final class RecordingModeConsumer implements io.reactivex.functions.Consumer {
	public final RecordingFragment screen;

	public RecordingModeConsumer(RecordingFragment screen) {
		this.screen = screen;
	}

	@Override
	public void accept(Object o) throws Exception {
		final Boolean showingStats = (Boolean) o;
		screen.showListMapButton.setText(showingStats
				? R.string.recording_switchToMap
				: R.string.recording_switchToStats);
		screen.pauseView.setInverseColors(showingStats);
		screen.updatePhotoButton(showingStats);

		// switchMapStats gets the negated flag. This runs only after the button, pause view and
		// photo button have been updated.
		screen.switchMapStats(!showingStats, true);
	}
}
