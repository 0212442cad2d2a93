/*
 * Returns one tab, chosen by the index given at construction, to its main screen. The index must
 * lie within activity.tabs, or run throws.
 */
package app.callbacks4;

import com.veldanix.wikilocandroid.view.activities.MainActivity;

public final class MainSelectTabRunnable implements Runnable {
    public final MainActivity activity;
    public final int index;

    public MainSelectTabRunnable(MainActivity mainActivity, int id) {
        this.activity = mainActivity;
        this.index = id;
    }

    @Override
    public final void run() {
        this.activity.tabs[this.index].popToMain(true);
    }
}
