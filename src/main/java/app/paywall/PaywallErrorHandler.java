/*
 * Turns errors from the paywall's RxJava streams into PaywallError values: each error is first
 * logged through the view model's logger, then classified and pushed to its errorSubject. Kind 0
 * falls back to InitializationFailure for unrecognised errors, and any other kind uses its own
 * shorter mapping that falls back to CheckoutError.
 */
package app.paywall;

import com.veldanix.wikilocandroid.data.billing.model.BillingClientNotReadyException;
import com.veldanix.wikilocandroid.data.billing.model.BillingFeatureNotSupportedException;
import com.veldanix.wikilocandroid.data.billing.model.BillingUnavailableException;
import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallError;
import com.veldanix.wikilocandroid.utils.ConnectionUtils;

import app.http.TaggedBillingLogger;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeoutException;

public final class PaywallErrorHandler implements io.reactivex.functions.Consumer {
    public final int kind;
    public final PaywallViewModel owner;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                PaywallViewModel owner = this.owner;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(error, "error");
                owner.logger.logError(error);
                // The conditional chain is tried in order and the first match wins, so a
                // TimeoutException becomes BillingDisconnected carrying a new
                // IllegalStateException rather than the timeout itself. BillingUnavailable carries
                // only the billing result's reason, and an error matching no test becomes
                // InitializationFailure.
                owner.errorSubject.accept(error instanceof BillingUnavailableException ? new PaywallError.BillingUnavailable(((BillingUnavailableException) error).billingResult.getReason()) : error instanceof TimeoutException ? new PaywallError.BillingDisconnected(new IllegalStateException("a timeout has occurred while waiting for billing services to be available")) : error instanceof PaywallViewModel.PaywallStateException ? new PaywallError.LoggedUserNotFound(error) : error instanceof BillingClientNotReadyException ? new PaywallError.BillingDisconnected(error) : error instanceof BillingFeatureNotSupportedException ? new PaywallError.BillingNotSupported(error) : ConnectionUtils.isMaintenance(error) ? new PaywallError.VeldanixUnderMaintenance(error) : new PaywallError.InitializationFailure(error));
                return;
            default:
                PaywallViewModel owner2 = this.owner;
                Throwable error2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                TaggedBillingLogger taggedBillingLogger = owner2.logger;
                Intrinsics.checkNotNullExpressionValue(error2, "error");
                taggedBillingLogger.logError(error2);
                // Order matters here: BillingClientNotReadyException and
                // BillingFeatureNotSupportedException are tested before the broad
                // IllegalStateException test, so any IllegalStateException not matched earlier
                // reads as LoggedUserNotFound, and everything else becomes CheckoutError.
                owner2.errorSubject.accept(error2 instanceof BillingClientNotReadyException ? new PaywallError.BillingDisconnected(error2) : error2 instanceof BillingFeatureNotSupportedException ? new PaywallError.BillingNotSupported(error2) : error2 instanceof IllegalStateException ? new PaywallError.LoggedUserNotFound(error2) : new PaywallError.CheckoutError(error2));
                return;
        }
    }

    public PaywallErrorHandler(PaywallViewModel paywallViewModel, int kind) {
        this.kind = kind;
        this.owner = paywallViewModel;
    }
}
