/*
 * Reacts to billing results for the paywall view model, selected by kind. Kind 0 processes each
 * PurchaseResult: a success starts acknowledgement and validation of the purchase as a Completable
 * whose observer is added to the view model's disposables. A failure is mapped from its response
 * code onto either the stateSubject or the errorSubject relay. Kinds 1 and 2 wrap a Throwable in
 * BillingSupportEmailError or AlreadySubscribedDeletedUserEmailError on errorSubject.
 */
package app.paywall;

import com.android.billingclient.api.Purchase;
import com.veldanix.wikilocandroid.data.billing.model.BillingResponseCodes;
import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallError;
import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallState;

import app.actions.ActionRunnable;

import billing.subscription.PurchaseResult;

import app.http.TaggedBillingLogger;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

public final class PurchaseUpdateHandler implements io.reactivex.functions.Consumer {
    public final int kind;
    public final PaywallViewModel owner;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                PaywallViewModel owner = this.owner;
                PurchaseResult purchasesUpdate = (PurchaseResult) obj;
                owner.logger.log("processPurchaseUpdate()");
                if (purchasesUpdate instanceof PurchaseResult.Success) {
                    PurchaseResult.Success success = (PurchaseResult.Success) purchasesUpdate;
                    owner.logger.log("validateAndAcknowledgeSuccessfulPurchasesUpdate()");
                    Collection purchases = success.getPurchases();
                    io.reactivex.Completable completable;
                    // An empty or null purchase list falls back to the purchase remembered in
                    // pendingPurchase; with none remembered, an already completed Completable is
                    // used, so only the completion action runs.
                    if (purchases == null || purchases.isEmpty()) {
                        Purchase pendingPurchase = owner.pendingPurchase;
                        completable = pendingPurchase != null
                                ? owner.getBillingManager().validate(pendingPurchase)
                                : io.reactivex.Completable.complete();
                    } else {
                        // Only the first purchase in the list is handled. It is acknowledged
                        // before it is validated, because andThen subscribes to validate only
                        // after acknowledge completes, and an acknowledge error skips validation.
                        Purchase purchase = (Purchase) kotlin.collections.CollectionsKt.first(success.getPurchases());
                        io.reactivex.Completable acknowledge = owner.getBillingManager().acknowledge(purchase);
                        io.reactivex.Completable validate = owner.getBillingManager().validate(purchase);
                        completable = acknowledge.andThen(validate);
                    }
                    ActionRunnable onComplete = new ActionRunnable(owner, 1);
                    PaywallErrorRelay onError = new PaywallErrorRelay(owner, 1);
                    // On completion ActionRunnable action 1 runs; on error PaywallErrorRelay kind 1
                    // logs and clears the processing state.
                    io.reactivex.internal.observers.CallbackCompletableObserver callbackSubscriber = new io.reactivex.internal.observers.CallbackCompletableObserver(onError, onComplete);
                    completable.subscribe(callbackSubscriber);
                    // Adding the observer ties the pending work to the view model's disposables,
                    // so disposing them cancels it.
                    owner.disposables.add(callbackSubscriber);
                } else if (purchasesUpdate instanceof PurchaseResult.Failure) {
                    PurchaseResult.Failure failure = (PurchaseResult.Failure) purchasesUpdate;
                    // Each response code is mapped to one outcome; codes not listed below fall to
                    // the default branch and are dropped without any log.
                    switch (failure.getResponseCode()) {
                        // A failure carrying OK is only logged as an IllegalArgumentException; no
                        // state or error is emitted.
                        case OK:
                            TaggedBillingLogger taggedBillingLogger = owner.logger;
                            taggedBillingLogger.logError(new IllegalArgumentException("a purchase update with resultCode=OK was relayed as a PurchasesUpdate.Error"));
                            return;
                        case USER_CANCELED:
                            // A cancellation by the user is not treated as an error: the paywall
                            // state becomes Dismissed.
                            owner.stateSubject.accept(PaywallState.Dismissed.INSTANCE);
                            return;
                        case BILLING_UNAVAILABLE:
                        case ITEM_UNAVAILABLE:
                            com.jakewharton.rxrelay2.BehaviorRelay<PaywallError> stateSubject = owner.errorSubject;
                            BillingResponseCodes billingResponseCodes = failure.getResponseCode();
                            // Both unavailable codes become BillingUnavailable with the code
                            // passed through unchanged.
                            stateSubject.accept(new PaywallError.BillingUnavailable(billingResponseCodes));
                            return;
                        case DEVELOPER_ERROR:
                        case ERROR:
                        case ITEM_NOT_OWNED:
                            com.jakewharton.rxrelay2.BehaviorRelay<PaywallError> stateSubject2 = owner.errorSubject;
                            BillingResponseCodes billingResponseCodes2 = failure.getResponseCode();
                            // These three codes are reported as a CheckoutResultError carrying the
                            // code.
                            stateSubject2.accept(new PaywallError.CheckoutResultError(billingResponseCodes2));
                            return;
                        case ITEM_ALREADY_OWNED:
                            // An item already owned sets the state back to Loading rather than
                            // reporting an error.
                            owner.stateSubject.accept(PaywallState.Loading.INSTANCE);
                            return;
                        case SERVICE_DISCONNECTED:
                        case SERVICE_TIMEOUT:
                        case SERVICE_UNAVAILABLE:
                        case UNKNOWN:
                            // These connection codes all become BillingDisconnected carrying the
                            // code itself, not a Throwable.
                            com.jakewharton.rxrelay2.BehaviorRelay<PaywallError> stateSubject3 = owner.errorSubject;
                            BillingResponseCodes billingResponseCodes3 = failure.getResponseCode();
                            stateSubject3.accept(new PaywallError.BillingDisconnected(billingResponseCodes3));
                            return;
                        case FEATURE_NOT_SUPPORTED:
                            com.jakewharton.rxrelay2.BehaviorRelay<PaywallError> stateSubject4 = owner.errorSubject;
                            BillingResponseCodes reason = failure.getResponseCode();
                            Intrinsics.checkNotNullParameter(reason, "reason");
                            // For this code the error wraps an UnsupportedOperationException whose
                            // message ends with the enum name followed by its numeric code in
                            // parentheses.
                            stateSubject4.accept(new PaywallError.BillingNotSupported(new UnsupportedOperationException("A Google Play Billing feature is not supported due to: " + reason.name() + " (code=" + reason.getCode() + ")")));
                            return;
                        default:
                            return;
                    }
                } else {
                    return;
                }
                return;
            // Kinds 1 and 2 differ only in which PaywallError wraps the Throwable; the null check
            // makes a null error fail instead of being relayed.
            case 1:
                PaywallViewModel owner2 = this.owner;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                com.jakewharton.rxrelay2.BehaviorRelay<PaywallError> stateSubject5 = owner2.errorSubject;
                Intrinsics.checkNotNullExpressionValue(error, "error");
                stateSubject5.accept(new PaywallError.BillingSupportEmailError(error));
                return;
            default:
                PaywallViewModel owner3 = this.owner;
                Throwable error2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(owner3, "this$0");
                com.jakewharton.rxrelay2.BehaviorRelay<PaywallError> stateSubject6 = owner3.errorSubject;
                Intrinsics.checkNotNullExpressionValue(error2, "error");
                stateSubject6.accept(new PaywallError.AlreadySubscribedDeletedUserEmailError(error2));
                return;
        }
    }

    public PurchaseUpdateHandler(PaywallViewModel paywallViewModel, int kind) {
        this.kind = kind;
        this.owner = paywallViewModel;
    }
}
