package app.location;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.strictmode.Violation;

import app.activity.feed.ActivityItem;
import app.policy.PolicyViolationHandler;
import app.ui.AbstractTabChildFragment;
import app.ui.TabContainerFragment;
import com.veldanix.wikilocandroid.view.activities.QrScannerActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * Same scheme with two arguments. taskId 1, 2 and 3 select fixed branches, and every other value,
 * including 0, falls to the tab-container branch.
 */
public final class MultiActionRunnable implements Runnable {
    public final int taskId;

    public final Object first;

    public final Object second;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 1: {
                ChangesetHandler.LocationCallbackHolder holder = (ChangesetHandler.LocationCallbackHolder) this.first;
                Executor executor = (Executor) this.second;
                // A task whose holder has moved to another executor does nothing; otherwise a null
                // callback throws NullPointerException.
                if (holder.executor == executor) {
                    Objects.requireNonNull(holder.callback);
                }
                return;
            }
            case 2: {
                Violation violation = (Violation) this.second;
                PolicyViolationHandler.PolicyViolationTask policyViolationTask = (PolicyViolationHandler.PolicyViolationTask) this.first;
                PolicyViolationHandler instance = PolicyViolationHandler.INSTANCE;
                Intrinsics.checkNotNullParameter(policyViolationTask, "$policy");
                Intrinsics.checkNotNullParameter(violation, "$violation");
                // Only the policy's action runs; the violation is null-checked but not passed on.
                policyViolationTask.action.execute();
                return;
            }
            case 3: {
                Activity activity = (QrScannerActivity) this.first;
                ActivityItem deeplink = (ActivityItem) this.second;
                int requestCode = QrScannerActivity.REQUEST_CODE;
                Intent intent = activity.getIntent();
                // The launching intent is reused as the result, so its existing extras are
                // returned along with the parsed deeplink.
                intent.putExtra("extraResultParsedDeeplink", deeplink);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
            default: {
                TabContainerFragment container = (TabContainerFragment) this.first;
                AbstractTabChildFragment previous = (AbstractTabChildFragment) this.second;
                int containerId = TabContainerFragment.CONTAINER_ID;
                // onTopFragmentChanged is reported only for a non-null top fragment that differs
                // from the one captured as previous; both other cases are only logged.
                AbstractTabChildFragment current = container.findTopFragment();
                if (current != null) {
                    if (current != previous) {
                        container.onTopFragmentChanged(current);
                    } else {
                        android.support.v4.media.a_2.i("fragment is the same after popBackStack", true);
                    }
                } else {
                    android.support.v4.media.a_2.i("no fragment found", true);
                }
                return;
            }
        }
    }

    public MultiActionRunnable(Object obj, Object obj2, int i) {
        this.taskId = i;
        this.first = obj;
        this.second = obj2;
    }
}
