/*
 * Handles two RxJava emissions for the main screen, picked by kind. Kind 0 forwards a Throwable to
 * the billing tracker and clears the active flag, and any other kind reacts to a has-subscription
 * result.
 */
package app.callbacks4;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.view.activities.MainActivity;

import app.dialogs2.VeldanixDialogFragment;
import io.reactivex.functions.Consumer;

public final class MainActivityResultConsumer implements Consumer {
    public final int kind;
    public final MainActivity activity;

    public MainActivityResultConsumer(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // app.rx.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                this.activity.billingTracker.accept((Throwable) obj);
                // Cleared after the error is passed on, so the flag ends false on this error path.
                this.activity.active = false;
                return;
            default:
                MainActivity this$0 = this.activity;
                Boolean hasSubscription = (Boolean) obj;
                // Only true opens the premium-restored dialog with an OK button; false shows
                // nothing.
                if (hasSubscription.booleanValue()) {
                    VeldanixDialogFragment veldanixDialogFragment = new VeldanixDialogFragment();
                    veldanixDialogFragment.titleState.state = R.string.premiumRestoredDialog_title_premiumRestored;
                    veldanixDialogFragment.messageState.state = R.string.premiumRestoredDialog_message_yourSubscriptionWasRestored;
                    veldanixDialogFragment.setButtonState(1, R.string.premiumRestoredDialog_ok, null, -1);
                    veldanixDialogFragment.showDialogSafely(this$0, true, null);
                    return;
                }
                return;
        }
    }
}
