package app.billing

import android.app.Activity
import app.events.EventStream
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import billing.subscription.CheckoutResult
import billing.subscription.PurchaseResult
import billing.subscription.PurchaseToken
import ei.b_2
import ei.o_2
import ei.u_2
import java.util.Optional

/**
 * Every operation returns a deferred type, so no billing call runs until its result is consumed.
 */
internal interface BillingSource {

  fun launchBillingFlow2(activity: Activity, skuDetails: SkuDetails, multiplier: Long, purchase: Purchase): b_2

  fun acknowledgePurchase2(purchase: Purchase): b_2

  fun queryPurchases(): u_2<List<Purchase>>

  fun querySkuDetails2(skus: List<String>): u_2<List<SkuDetails>>

  fun queryPurchaseHistory(): u_2<List<PurchaseHistoryRecord>>

  fun observeState(): o_2<CheckoutResult>

  fun queryOffers(activity: Activity): u_2<Optional<PurchaseToken>>

  /**
   * launchBillingFlow2 returns no PurchaseResult, so outcomes of launched flows arrive only
   * through this stream.
   */
  fun purchaseUpdates(): EventStream<PurchaseResult>
}
