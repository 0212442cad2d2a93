/*
 * Declares the billing operations in RxJava form. One-shot queries return Single, launching a flow
 * and acknowledging a purchase return Completable, and checkout state is a continuing Observable.
 */
package app.billing

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import billing.subscription.CheckoutResult
import billing.subscription.PurchaseResult
import billing.subscription.PurchaseToken
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.Optional
import com.jakewharton.rxrelay3.PublishRelay

internal interface BillingSource {

  /**
   * oldPurchase is nullable, so a flow can be launched without an existing purchase to pass along.
   */
  fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails, userId: Long, oldPurchase: Purchase?): Completable

  fun acknowledgePurchase(purchase: Purchase): Completable

  fun queryPurchases(): Single<List<Purchase>>

  fun querySkuDetails(skus: List<String>): Single<List<SkuDetails>>

  fun queryPurchaseHistory(): Single<List<PurchaseHistoryRecord>>

  fun observeState(): Observable<CheckoutResult>

  /**
   * An absent token is an empty Optional, since an RxJava 3 Single cannot emit null.
   */
  fun queryOffers(activity: Activity): Single<Optional<PurchaseToken>>

  /**
   * launchBillingFlow returns no PurchaseResult, so outcomes of launched flows arrive only
   * through this stream.
   */
  fun purchaseUpdates(): PublishRelay<PurchaseResult>
}
