/*
 * Collapses the recording screen's profile view each time the stream emits true; false values do
 * nothing.
 */
package app.ui;

public final class BooleanTriggerConsumer implements io.reactivex.functions.Consumer {
	public final RecordingFragment screen;

	public BooleanTriggerConsumer(RecordingFragment screen) {
		this.screen = screen;
	}

	@Override
	public void accept(Object o) throws Exception {
		if ((Boolean)o) {
			screen.collapsableProfileView.collapseProfile();
		}
	}
}
