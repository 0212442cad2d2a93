/*
 * Shows an emitted Throwable as an error in the main activity. Kind 0 does only that, and any
 * other kind also dismisses the progress indicator afterwards.
 */
package app.callbacks4;

import app.snackbar.ErrorLogger;
import io.reactivex.functions.Consumer;

import com.veldanix.wikilocandroid.view.activities.MainActivity;

public final class MainActivityErrorConsumer implements Consumer {
    public final int kind;
    public final MainActivity activity;

    public MainActivityErrorConsumer(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // app.rx.Consumer
    public final void accept(Object obj) {
        // The cast comes before the switch, so both kinds expect a Throwable, and any other type
        // throws ClassCastException.
        Throwable throwable = (Throwable) obj;
        switch (this.kind) {
            case 0:
                MainActivity this$0 = this.activity;
                ErrorLogger.showErrorInActivity(throwable, this$0);
                return;
            default:
                BaseActivity baseActivity = this.activity;
                ErrorLogger.showErrorInActivity(throwable, baseActivity);
                baseActivity.dismissProgress();
                return;
        }
    }
}
