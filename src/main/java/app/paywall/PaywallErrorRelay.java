/*
 * Serves two roles in the paywall view model's streams, picked by kind. Kind 0 receives RxJava
 * Notification items and logs the simple class name of each PaywallError being relayed. Kind 1, or
 * any other kind, handles a failed operation by logging the Throwable and then resetting the state
 * relay to a non-processing state.
 */
package app.paywall;

import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallError;
import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallState;

import app.http.TaggedBillingLogger;

import kotlin.jvm.internal.Intrinsics;

public final class PaywallErrorRelay implements io.reactivex.functions.Consumer {
    public final int kind;
    public final PaywallViewModel owner;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                PaywallViewModel owner = this.owner;
                io.reactivex.Notification notification = (io.reactivex.Notification) obj;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Notifications without a value (an error or the completion) are skipped without
                // logging.
                PaywallError error = (PaywallError) notification.getValue();
                if (error != null) {
                    // For example, a BillingUnavailable error is logged as relaying ERROR:
                    // BillingUnavailable.
                    owner.logger.log("relaying ERROR: " + error.getClass().getSimpleName());
                    return;
                }
                return;
            default:
                PaywallViewModel owner2 = this.owner;
                Throwable error2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                TaggedBillingLogger taggedBillingLogger = owner2.logger;
                Intrinsics.checkNotNullExpressionValue(error2, "error");
                taggedBillingLogger.logError(error2);
                // Processing(false) becomes the latest value held by the stateSubject
                // BehaviorRelay, replacing whatever state was current before the failure.
                owner2.stateSubject.accept(new PaywallState.Processing(false));
                return;
        }
    }

    public PaywallErrorRelay(PaywallViewModel paywallViewModel, int kind) {
        this.kind = kind;
        this.owner = paywallViewModel;
    }
}
