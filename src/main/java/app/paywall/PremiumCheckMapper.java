/*
 * Supplies two RxJava mapping functions for the paywall view model, chosen by kind. Kind 0 turns
 * an optional active subscription into a billing status request, and any other kind reduces a
 * logged-in user to a Boolean premium flag.
 */
package app.paywall;

import com.android.billingclient.api.Purchase;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;

import app.db.update.BillingManager;

import app.sync2.CallbackHandler;

import java.util.Optional;

import kotlin.jvm.internal.Intrinsics;

public final class PremiumCheckMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final PaywallViewModel owner;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                PaywallViewModel owner = this.owner;
                Optional activeSubscription = (Optional) obj;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(activeSubscription, "activeSubscription");
                BillingManager billingManager = owner.getBillingManager();
                // The token stays null when the Optional is empty, so loadStatus is then called
                // without a purchase token.
                String purchaseToken = null;
                Purchase purchase = (Purchase) activeSubscription.orElse(null);
                if (purchase != null) {
                    purchaseToken = purchase.getPurchaseToken();
                    Intrinsics.checkNotNullExpressionValue(purchaseToken, "purchase.purchaseToken");
                }
                io.reactivex.Single loadStatus = billingManager.loadStatus(purchaseToken);
                // The Single from loadStatus is mapped through a CallbackHandler that also
                // receives the view model and the original Optional, and the caller gets that
                // mapped Single rather than a plain value.
                CallbackHandler callbackHandler = new CallbackHandler(owner, activeSubscription, 7);
                return loadStatus.map(callbackHandler);
            default:
                PaywallViewModel owner2 = this.owner;
                LoggedUserDb loggedUser = (LoggedUserDb) obj;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                Intrinsics.checkNotNullParameter(loggedUser, "loggedUser");
                // True only for a user with premium features while isSubscription is false; for
                // example, a premium user with isSubscription true yields false.
                return Boolean.valueOf(loggedUser.hasPremiumFeatures() && !owner2.isSubscription);
        }
    }

    public PremiumCheckMapper(PaywallViewModel paywallViewModel, int kind) {
        this.kind = kind;
        this.owner = paywallViewModel;
    }
}
