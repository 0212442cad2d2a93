package app.checkout;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallState;

import java.util.List;
import java.util.Optional;

import app.paywall.PaywallViewModel;
import billing.subscription.ActivePurchaseUser;
import billing.subscription.CheckoutState;
import billing.subscription.PurchaseSkus;
import io.reactivex.Single;

/**
 * Turns the logged user's premium flag (PremiumCheckMapper kind 1) into the paywall state for the
 * store's active subscription and the server's checkout state of it.
 */
public final class CheckoutStateMapper implements io.reactivex.functions.Function {
    public final Optional activeSubscription;
    public final PaywallViewModel owner;
    public final CheckoutState checkoutState;

    public CheckoutStateMapper(Optional activeSubscription, PaywallViewModel owner, CheckoutState checkoutState) {
        this.activeSubscription = activeSubscription;
        this.owner = owner;
        this.checkoutState = checkoutState;
    }

    @Override
    public final Object apply(Object obj) {
        boolean premium = (Boolean) obj;
        // A user who already has premium and is not changing plan has nothing to buy: the paywall
        // closes.
        if (premium) {
            return Single.just(PaywallState.Closed.INSTANCE);
        }
        Purchase purchase = (Purchase) activeSubscription.orElse(null);
        Single<List<SkuDetails>> inventory = Single.fromPublisher(
                owner.getBillingManager().client.querySkuDetails(PurchaseSkus.skus).toFlowable());
        return inventory.flatMap(skus -> owner.getUserRepository().observeLoggedUser()
                .map(user -> state(skus, purchase, user.orElse(null))));
    }

    /**
     * A purchase owned by a deleted account, or by another user than the logged one, is reported;
     * otherwise the offer is built, with a trial only when the store has no active purchase.
     */
    private PaywallState state(List<SkuDetails> skus, Purchase purchase, LoggedUserDb loggedUser) {
        ActivePurchaseUser purchaseUser = checkoutState.getActivePurchaseUser();
        if (purchaseUser != null && purchaseUser.isUnsub()) {
            return new PaywallState.AlreadySubscribedDeletedUser(String.valueOf(purchaseUser.getUserId()), purchaseUser.getName(), purchaseUser.getEmail());
        }
        if (purchaseUser != null && (loggedUser == null || loggedUser.getUser() == null
                || purchaseUser.getUserId() != loggedUser.getUser().getId())) {
            return new PaywallState.AlreadySubscribed(String.valueOf(purchaseUser.getUserId()), purchaseUser.getEmail(), purchaseUser.getName());
        }
        return new PaywallState.PurchaseReady(owner.buildPaywallState(skus, purchase == null, checkoutState.getStorePromotionMessage(), purchase));
    }
}
