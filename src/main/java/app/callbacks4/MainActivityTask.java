/*
 * Runnable for two main-activity jobs selected by kind. Kind 0 registers a fragment result
 * listener under the key onboardNewTrailNotifications. It then invokes a deferred provider when
 * the onboarding manager obtained from Koin says the bulk new-trail-notification tip should show.
 * Any other kind sends a user who is not logged in to the paywall if it is enabled, and otherwise
 * to the signup/login chooser.
 */
package app.callbacks4;

import androidx.fragment.app.FragmentActivity;

import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;
import com.veldanix.wikilocandroid.view.activities.MainActivity;
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity;

import app.social.follow.FeatureTip;

import java.util.Objects;

import app.callbacks.CallbackDispatcher2;

import app.onboarding.OnboardingManager;

import app.sync2.LoggedUserProvider;

import app.waypoint.DeferredValueProvider;

public final class MainActivityTask implements Runnable {

    public final int kind;
    public final MainActivity activity;

    public MainActivityTask(MainActivity mainActivity, int id) {
        this.kind = id;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FragmentActivity activity = this.activity;
                // The activity is passed as lifecycle owner, so results are delivered only while
                // it is at least started, and the listener is removed when it is destroyed.
                activity.getSupportFragmentManager()
                        .setFragmentResultListener("onboardNewTrailNotifications", activity,
                                new CallbackDispatcher2(activity, 24));
                OnboardingManager onboardingManager = (OnboardingManager) org.koin.java.KoinJavaComponent
                        .get(OnboardingManager.class, null, null);
                FeatureTip featureTip = FeatureTip.BULK_SUBSCRIBE_NEW_TRAIL_NOTIFICATION;
                DeferredValueProvider deferredValueProvider2 = new DeferredValueProvider(activity,
                        3);
                // Throws a NullPointerException if Koin yields no manager, before shouldShow is
                // called.
                Objects.requireNonNull(onboardingManager);
                if (onboardingManager.shouldShow(featureTip))
                    deferredValueProvider2.invoke();
                return;
            default:
                BaseActivity activity2 = this.activity;
                // Nothing happens for a logged-in user.
                if (!LoggedUserProvider.isLoggedIn()) {
                    if (LoggedUserProvider.isPaywallEnabled()) {
                        PaywallActivity.Launcher.launch(activity2, null, null, null);
                    } else {
                        SignupLoginChooserActivity.startChooser(activity2, 5);
                    }
                }
                return;
        }
    }
}
