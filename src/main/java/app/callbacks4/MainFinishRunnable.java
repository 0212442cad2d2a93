/*
 * Wraps MainActivity.finish() as a Runnable so it can be handed to code that runs an action later,
 * as MainPlayServicesCancelListener does when it shows its dialog.
 */
package app.callbacks4;

import com.veldanix.wikilocandroid.view.activities.MainActivity;

public final class MainFinishRunnable implements Runnable {
    public final MainActivity activity;

    public MainFinishRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
