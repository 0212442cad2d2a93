/*
 * Opens the paywall screen from the given purchases activity each time it is invoked.
 */
package app.purchases

import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity
import com.veldanix.wikilocandroid.mvvm.purchases.view.PurchasesActivity

class OpenPaywallAction(
    private val activity: PurchasesActivity
) : () -> Unit {
    override fun invoke() {
        PaywallActivity.launch(activity)
    }
}
