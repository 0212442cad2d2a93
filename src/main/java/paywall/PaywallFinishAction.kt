/*
 * Closes the paywall screen by finishing its activity when invoked.
 */
package paywall

import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity

class PaywallFinishAction(val activity: PaywallActivity): () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
