/*
 * Handles two RxJava emissions for the main screen, picked by kind. Kind 0 reacts to a logged-in
 * flag, and any other kind shows a Throwable as an error and then dismisses the progress
 * indicator.
 */
package app.callbacks4;

import app.snackbar.ErrorLogger;
import io.reactivex.functions.Consumer;

import com.veldanix.wikilocandroid.view.activities.MainActivity;

public final class LoginStateConsumer implements Consumer {
    public final int kind;
    public final MainActivity activity;

    public LoginStateConsumer(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // app.rx.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                MainActivity this$0 = this.activity;
                Boolean isLogged = (Boolean) obj;
                // Only a false flag does anything: two tasks are queued, in this order, to run
                // once the activity is resumed.
                if (!isLogged.booleanValue()) {
                    this$0.runWhenResumed(new MainActivityTask(this$0, 5));
                    this$0.runWhenResumed(new MainTabsRunnable(this$0));
                    return;
                }
                return;
            default:
                BaseActivity baseActivity = this.activity;
                Throwable throwable = (Throwable) obj;
                ErrorLogger.showErrorInActivity(throwable, baseActivity);
                baseActivity.dismissProgress();
                return;
        }
    }
}
