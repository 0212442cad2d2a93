package app.purchases

import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity
import com.veldanix.wikilocandroid.mvvm.purchases.view.PurchasesActivity

class OpenPaywallTrialAction(
    private val activity: PurchasesActivity
) : () -> Unit {
    /**
     * Same launch as OpenPaywallAction, but as a change of the subscription plan.
     */
    override fun invoke() {
        PaywallActivity.launch(activity, isSubscriptionPlanChange = true)
    }
}
