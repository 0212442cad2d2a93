/*
 * Writes each String from a subscribed stream into the RecordingFragment's recording-time text;
 * any other value fails the cast.
 */
package app.ui;

public final class TitleConsumer implements io.reactivex.functions.Consumer {
    public final RecordingFragment fragment;

    public TitleConsumer(RecordingFragment recordingFragment) {
        this.fragment = recordingFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        String title = (String) obj;
        this.fragment.recordingTimeText.setText(title);
    }
}
