/*
 * Starts a store checkout for one product. It asks the purchases API, through its cache, whether
 * checkout is available, pairs that answer with the store's current purchase to form a
 * CheckoutState, and launches the billing flow with it. The chain runs once per invoke, and its
 * subscription belongs to the view model.
 */
package app.paywall

import android.app.Activity
import app.callbacks.CallbackDispatcher2
import app.premium.Product
import billing.subscription.CheckoutState
import com.android.billingclient.api.Purchase

class CheckoutAction(
    private val it: PaywallViewModel,
    private val skuPurchase: Product,
    private val activity: Activity,
) : () -> Unit {

    override fun invoke() {
        val billingManager = it.billingManager
        billingManager.logger.log("isCheckoutAvailable()")
        val purchasesApi = billingManager.purchasesApi
        val checkoutAvailable = purchasesApi
            .fetchOrCache({ purchasesApi.fetchCheckoutAvailability() }, true)
            .toSingle()
            // The checkout is for the store's active purchase, which a change of plan replaces.
            .zipWith(billingManager.queryPurchases()) { response, purchases ->
                val active = purchases.firstOrNull { p -> p.purchaseState == Purchase.PurchaseState.PURCHASED }
                // When no purchase is in the PURCHASED state, a null token is passed on.
                CallbackDispatcher2(active?.purchaseToken, 8).apply(response) as CheckoutState
            }
        val startCheckout = checkoutAvailable
            .flatMapCompletable { checkout ->
                it.billingManager.launchBillingFlow(activity, skuPurchase.skuDetails, checkout)
            }

        // The subscription joins the view model's disposables, so clearing the view model cancels
        // a checkout still in progress.
        it.disposables.add(startCheckout.subscribe(ActionRunnable.NO_OP, PaywallErrorHandler(it, 1)))
    }
}
