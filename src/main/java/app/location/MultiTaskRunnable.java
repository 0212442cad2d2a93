/*
 * Runnable holding three untyped arguments, with taskId choosing one of two actions. Id 0 forwards
 * a SatelliteStatus to an executor callback holder's callback. Every other id shows the
 * subscribe-user callout on a user detail screen and fills its message with the user's name.
 */
package app.location;

import app.onboarding.OnboardingManager;
import app.social.follow.FeatureTip;
import app.userdetail.UserDetailFragment;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.mvvm.onboarding.view.OnboardingCalloutView;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executor;

public final class MultiTaskRunnable implements Runnable {
    public final int taskId;

    public final Object first;

    public final Object second;

    public final Object third;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 0: {
                ChangesetHandler.ExecutorCallbackHolder holder = (ChangesetHandler.ExecutorCallbackHolder) this.first;
                Executor executor = (Executor) this.second;
                SatelliteStatus result = (SatelliteStatus) this.third;
                // Deliver only if the holder still uses the executor this task was posted to
                if (holder.executor == executor) {
                    // Unlike the GNSS status task, this passes the result on as is, without
                    // wrapping it.
                    holder.callback.onStatusChanged(result);
                }
                return;
            }
            default: {
                UserDetailFragment fragment = (UserDetailFragment) this.first;
                UserDb user = (UserDb) this.second;
                OnboardingManager onboardingManager = (OnboardingManager) this.third;
                // These checks fail fast if any argument is null, before the callout view is read.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(user, "$user");
                Intrinsics.checkNotNullParameter(onboardingManager, "$onboardingManager");
                OnboardingCalloutView view = fragment.calloutView;
                // Without a callout view the task does nothing, so neither the message nor the
                // callout is set.
                if (view != null) {
                    // The user's name fills the hint string's placeholder, and the message is set
                    // before showCallout so the callout opens with that text.
                    String message = fragment.getString(R.string.userDetail_userNotificationHint_message, user.getName());
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.userD\u2026nHint_message, user.name)");
                    view.setMessage(message);
                    onboardingManager.showCallout(FeatureTip.SUBSCRIBE_USER_BUTTON, view, true);
                }
                return;
            }
        }
    }

    /**
     * As in the other multi-argument tasks, the id is the last argument.
     */
    public MultiTaskRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.taskId = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }
}
