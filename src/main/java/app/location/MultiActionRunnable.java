/*
 * Runnable holding two untyped arguments. Depending on taskId, it either closes a scanner activity
 * with a parsed deeplink as its result, or refreshes a tab container for its current top fragment.
 * Each argument must have the type its branch casts to, or run throws ClassCastException.
 */
package app.location;

import android.app.Activity;
import android.content.Intent;

import app.activity.feed.ActivityItem;
import app.ui.AbstractTabChildFragment;
import app.ui.TabContainerFragment;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.QrScannerActivity;


/**
 * Same scheme with two arguments. taskId 3 selects a fixed branch, and every other value,
 * including 0, falls to the tab-container branch. (Ids 1 and 2 were lambdas of androidx's
 * LocationManagerCompat and Fragment StrictMode, which those libraries carry themselves.)
 */
public final class MultiActionRunnable implements Runnable {
    public final int taskId;

    public final Object first;

    public final Object second;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 3: {
                Activity activity = (QrScannerActivity) this.first;
                ActivityItem deeplink = (ActivityItem) this.second;
                // The activity's own launching intent is reused as the result intent, so the
                // deeplink is added alongside its existing extras before finish hands it back with
                // RESULT_OK.
                Intent intent = activity.getIntent();
                intent.putExtra("extraResultParsedDeeplink", deeplink);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
            default: {
                TabContainerFragment container = (TabContainerFragment) this.first;
                AbstractTabChildFragment previous = (AbstractTabChildFragment) this.second;
                // The container is updated only when a top fragment exists and differs from
                // previous; a missing top or an unchanged top is reported as an exception rather
                // than thrown.
                AbstractTabChildFragment current = container.getTopTabFragment();
                if (current != null) {
                    if (current != previous) {
                        container.updateForFragment(current);
                    } else {
                        AndroidUtils.reportException(new RuntimeException("fragment is the same after popBackStack"), true);
                    }
                } else {
                    AndroidUtils.reportException(new RuntimeException("no fragment found"), true);
                }
                return;
            }
        }
    }

    /**
     * The id is the last argument, after the two objects whose types it determines.
     */
    public MultiActionRunnable(Object obj, Object obj2, int i) {
        this.taskId = i;
        this.first = obj;
        this.second = obj2;
    }
}
