/*
 * Combines the list of available subscriptions with a flag telling whether the user has been
 * premium into a PurchaseSuccess state, using the CheckoutState captured at construction for its
 * store promotion message.
 */
package app.paywall;

import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallState;

import billing.subscription.CheckoutState;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SubscriptionsStateCombiner implements io.reactivex.functions.BiFunction {
    public final PaywallViewModel owner;
    public final CheckoutState checkoutState;

    @Override
    public final Object apply(Object obj, Object obj2) {
        PaywallViewModel owner = this.owner;
        CheckoutState checkoutState = this.checkoutState;
        List availableSubscriptions = (List) obj;
        Boolean hasBeenPremium = (Boolean) obj2;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(checkoutState, "$checkoutState");
        Intrinsics.checkNotNullParameter(availableSubscriptions, "availableSubscriptions");
        Intrinsics.checkNotNullParameter(hasBeenPremium, "hasBeenPremium");
        // The second argument of buildPaywallState is true only when the user has never been
        // premium and isSubscription is false: hasBeenPremium false with isSubscription false
        // gives true, while either being true gives false. The last argument is always null.
        return new PaywallState.PurchaseSuccess(owner.buildPaywallState(availableSubscriptions, !hasBeenPremium.booleanValue() && !owner.isSubscription, checkoutState.getStorePromotionMessage(), null));
    }

    public SubscriptionsStateCombiner(PaywallViewModel paywallViewModel, CheckoutState checkoutState) {
        this.owner = paywallViewModel;
        this.checkoutState = checkoutState;
    }
}
