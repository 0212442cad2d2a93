/*
 * Wraps a billing response as Success or Failure. Both keep the raw BillingResult beside a mapped
 * response code that may be null, and only Success carries a purchase list, which may also be
 * null.
 */
package billing.subscription

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.veldanix.wikilocandroid.data.billing.model.BillingResponseCodes

internal sealed class PurchaseResult {
    class Success(
        val responseCode: BillingResponseCodes?,
        val billingResult: BillingResult,
        val purchases: List<Purchase>?
    ): PurchaseResult()

    class Failure(
        val responseCode: BillingResponseCodes?,
        val billingResult: BillingResult
    ): PurchaseResult()
}
