/*
 * Selects the first tab in the navigation bar and returns every tab container to its main screen.
 */
package app.callbacks4;

import com.veldanix.wikilocandroid.view.activities.MainActivity;

import app.ui.TabContainerFragment;

public final class MainTabsRunnable implements Runnable {
    public final MainActivity activity;

    public MainTabsRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        activity.navigationBar.setSelectedTabIndex(0);
        TabContainerFragment[] tabs = activity.tabs;
        // Only the first tab in the array gets true for popToMain's flag, and each later tab gets
        // false, so with three tabs the calls are true, false, false.
        boolean first = true;
        for (TabContainerFragment tabContainerFragment : tabs) {
            tabContainerFragment.popToMain(first);
            first = false;
        }
    }
}
