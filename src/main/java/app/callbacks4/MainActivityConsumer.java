/*
 * Applies RxJava emissions to the main screen, picked by kind. Kind 0 treats each value as a
 * keep-screen-on flag and sets or clears the window flag. Any other kind treats the value as a
 * recording state and recolours the recording tab of the navigation bar.
 */
package app.callbacks4;

import android.app.Activity;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.view.activities.MainActivity;

import app.recording.RecordingManager;
import io.reactivex.functions.Consumer;

public final class MainActivityConsumer implements Consumer {
    public final int kind;
    public final MainActivity activity;

    public MainActivityConsumer(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // app.rx.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Activity view = this.activity;
                Boolean keepScreenOn = (Boolean) obj;
                if (keepScreenOn.booleanValue()) {
                    // The display stays awake only while the emitted value is true.
                    view.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    return;
                } else {
                    // A false value removes the flag, so the screen may turn off again.
                    view.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    return;
                }
            default:
                MainActivity this$0 = this.activity;
                RecordingManager.RecordingState it = (RecordingManager.RecordingState) obj;
                // When the navigation bar is not set, the state is dropped and nothing is redrawn.
                if (this$0.navigationBar != null) {
                    switch (it) {
                        case stopped:
                            // Stopped passes 0 rather than a colour; recording and paused read
                            // their colours from resources.
                            this$0.navigationBar.setRecordingTabBackground(0);
                            break;
                        case recording:
                            this$0.navigationBar.setRecordingTabBackground(this$0.getResources().getColor(R.color.recording));
                            break;
                        case paused:
                            this$0.navigationBar.setRecordingTabBackground(this$0.getResources().getColor(R.color.pause));
                            break;
                        // Any other state leaves the tab background as it was.
                        default:
                            break;
                    }
                }
                return;
        }
    }
}
