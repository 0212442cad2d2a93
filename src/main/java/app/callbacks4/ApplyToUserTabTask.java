/*
 * Runnable that passes a user id and an optional count to the main fragment of whichever tab is
 * currently selected, which opens its map. When that fragment is not an AbstractTabChildFragment,
 * it reports an exception and shows a generic error instead.
 */
package app.callbacks4;

import androidx.fragment.app.Fragment;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.MainActivity;

import app.snackbar.ErrorLogger;

import app.ui.AbstractTabChildFragment;
import app.ui.TabContainerFragment;

public final class ApplyToUserTabTask implements Runnable {

    public final MainActivity activity;
    public final Integer count;
    public final long userId;

    public ApplyToUserTabTask(MainActivity mainActivity, long userId, Integer count) {
        this.activity = mainActivity;
        this.userId = userId;
        this.count = count;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        long userId = this.userId;
        Integer num = this.count;
        // Uses the currently selected tab, not a fixed one, so the target depends on the
        // navigation bar state when the task runs.
        TabContainerFragment tabContainerFragment = activity.tabs[activity.navigationBar.getSelectedTabIndex()];
        Fragment mainFragment = tabContainerFragment.findMainFragment();
        // The instanceof check turns a fragment of another type, or null, into null, so the error
        // path below handles it instead of a ClassCastException.
        AbstractTabChildFragment abstractTabChildFragment = (AbstractTabChildFragment) (mainFragment instanceof AbstractTabChildFragment ? mainFragment : null);
        if (abstractTabChildFragment != null) {
            // count is passed through unchanged and may be null.
            abstractTabChildFragment.openMapFragment(userId, num);
            return;
        }
        AndroidUtils.reportException(new RuntimeException("mainFragment of user tab is not abstractwlfragment"), true);
        ErrorLogger.showErrorInActivity(new AndroidUtils.FakeError(activity.getString(R.string.error_operationCannotBePerfomed)), activity);
    }
}
