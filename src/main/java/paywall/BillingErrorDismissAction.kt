package paywall

import app.dialogs2.ProgressDialogFragment
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity

/**
 * Closes any billing error dialog that is shown, then finishes the paywall activity.
 */
class BillingErrorDismissAction(val activity:PaywallActivity): () -> Unit {
    override fun invoke() {
        val dialog = activity.supportFragmentManager.findFragmentByTag("dialogTagBillingError")
        // close the billing error dialog, if it is shown, before leaving the paywall
        (dialog as? ProgressDialogFragment)?.dismiss()
        // The paywall is finished whether or not the dialog was found.
        activity.finish()
    }
}
