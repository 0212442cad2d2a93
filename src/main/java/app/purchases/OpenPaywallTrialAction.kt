package app.purchases

import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity
import com.veldanix.wikilocandroid.mvvm.purchases.view.PurchasesActivity

class OpenPaywallTrialAction(
    private val activity: PurchasesActivity
) : () -> Unit {
    /**
     * Same launch as OpenPaywallAction, but asks the paywall to start a trial.
     */
    override fun invoke() {
        PaywallActivity.launcher.launch(activity, initTrial = true)
    }
}
