/*
 * Shows each Throwable emitted to this consumer as an error in the map selection activity, through
 * ErrorLogger; it dismisses no progress indicator.
 */
package app.callbacks4;

import app.snackbar.ErrorLogger;
import io.reactivex.functions.Consumer;

import com.veldanix.wikilocandroid.view.activities.SelectMapActivity;

public final class SelectMapErrorConsumer implements Consumer {
    public final SelectMapActivity activity;

    public SelectMapErrorConsumer(SelectMapActivity selectMapActivity) {
        this.activity = selectMapActivity;
    }

    @Override // app.rx.Consumer
    public final void accept(Object obj) {
        ErrorLogger.showErrorInActivity((Throwable) obj, this.activity);
    }
}
