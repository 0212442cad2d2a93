/*
 * Closes the paywall when the dialog it is attached to is cancelled, for example by the back key
 * or a touch outside it.
 */
package paywall;

import android.content.DialogInterface;

import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;

public final class CancelFinishListener implements DialogInterface.OnCancelListener {
    public final PaywallActivity activity;

    public CancelFinishListener(PaywallActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // A null activity throws here before finish() is reached.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }
}
