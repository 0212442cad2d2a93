package app.paywall

import android.app.Activity
import app.premium.Product

/**
 * Fetches checkout availability, then launches the billing flow with the result. Errors go to
 * PaywallErrorHandler. The subscription is disposed together with the view model.
 */
class CheckoutAction(
    private val it: PaywallViewModel,
    private val skuPurchase: Product,
    private val activity: Activity,
) : () -> Unit {

    override fun invoke() {
        val billingManager = it.billingManager
        billingManager.logger.log("isCheckoutAvailable()")
        // The server's checkout status, for the purchase the view model is handling if any.
        val checkoutAvailable = billingManager.loadStatus(it.pendingPurchase?.purchaseToken)
        val startCheckout = checkoutAvailable
            .flatMapCompletable { checkout ->
                it.billingManager.launchBillingFlow(activity, skuPurchase.skuDetails, checkout)
            }

        it.disposables.add(startCheckout.subscribe(ActionRunnable.NO_OP, PaywallErrorHandler(it, 1)))
    }
}
