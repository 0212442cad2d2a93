package app.location;

import com.veldanix.wikilocandroid.view.views.RecordingAlertView;

import app.recording.RecordingMessage;

/**
 * Dismisses a RecordingAlertView later; view and message are stored untyped and cast in run().
 */
public final class RecordingAlertDismissTask implements Runnable {
    public final Object view;

    public final Object message;

    public RecordingAlertDismissTask(Object obj, Object obj2) {
        this.view = obj;
        this.message = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RecordingAlertView view = (RecordingAlertView) this.view;
        // Dismiss only if the alert still shows the message this task was posted for
        if ((RecordingMessage) this.message == view.currentMessage) {
            view.dismiss();
        }
    }
}
