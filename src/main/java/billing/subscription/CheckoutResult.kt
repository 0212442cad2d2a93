/*
 * A closed set of checkout results: Idle is one shared instance, Rejected always carries a
 * response code, and Failed's code may be null.
 */
package billing.subscription

import com.veldanix.wikilocandroid.data.billing.model.BillingResponseCodes

internal sealed class CheckoutResult {

    object Idle: CheckoutResult()

    class Rejected(val reason: BillingResponseCodes): CheckoutResult()

    class Failed(val reason: BillingResponseCodes?): CheckoutResult()

}
