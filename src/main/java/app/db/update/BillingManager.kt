package app.db.update

import android.app.Activity
import app.billing.BillingSource
import app.http.TaggedBillingLogger
import app.paywall.PaywallViewModel
import app.preferences.PreferencesProvider
import app.remote.PurchaseRequestCall
import app.remote.ValidatePurchaseCall
import app.sync2.LoggedUserProvider
import billing.subscription.ActivePurchaseUser
import billing.subscription.CheckoutResult
import billing.subscription.CheckoutState
import billing.subscription.PurchaseResult
import billing.subscription.PurchaseSkus
import billing.subscription.PurchaseToken
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.veldanix.dtomobile.responses.CheckoutResponse
import com.veldanix.wikilocandroid.data.api.adapter.PurchasesApiAdapter
import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import com.veldanix.wikilocandroid.data.repository.UserRepository
import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallState
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.rxjava3.core.BackpressureStrategy
import java.util.Optional
import java.util.concurrent.TimeUnit

/**
 * The app's purchases over the Play billing client (through BillingSource, RxJava 3) and the
 * server's purchase endpoints, answered as RxJava 2 types. Premium comes only from the server's
 * record of the logged user: nothing here marks a user as paid.
 */
class BillingManager internal constructor(
    val purchasesApi: PurchasesApiAdapter,
    @JvmField internal val client: BillingSource,
    private val userRepository: UserRepository,
    private val preferences: PreferencesProvider,
    @JvmField val logger: TaggedBillingLogger,
) {

    /** Purchases that the billing flow reports as made. */
    val purchaseUpdates: Observable<Purchase>
        get() = purchaseResults().flatMapIterable { result ->
            (result as? PurchaseResult.Success)?.purchases ?: emptyList()
        }

    /** Billing flows that ended without a purchase (cancelled or failed). */
    val subscriptionUpdates: Observable<BillingResult>
        get() = purchaseResults().filter { it is PurchaseResult.Failure }
            .map { (it as PurchaseResult.Failure).billingResult }

    private fun purchaseResults(): Observable<PurchaseResult> =
        Observable.fromPublisher(client.purchaseUpdates().toFlowable(BackpressureStrategy.BUFFER))

    /** Completes once the billing client is connected; fails after timeoutMs otherwise. */
    fun ensureConnected(timeoutMs: Long): Completable {
        logger.log("ensureConnected()")
        val connected = client.observeState()
            .filter { it is CheckoutResult.Idle }
            .firstOrError()
            .ignoreElement()
        return Completable.fromPublisher(connected.toFlowable<Any>())
            .timeout(timeoutMs, TimeUnit.MILLISECONDS)
    }

    fun awaitReady(timeoutMs: Long): Completable = ensureConnected(timeoutMs)

    fun queryPurchases(): Single<List<Purchase>> =
        Single.fromPublisher(client.queryPurchases().toFlowable())

    /** Refreshes the store's record of this account's purchases. */
    fun syncPurchases(timeoutMs: Long): Completable {
        logger.log("syncPurchases()")
        return ensureConnected(timeoutMs)
            .andThen(Completable.fromPublisher(client.queryPurchaseHistory().ignoreElement().toFlowable<Any>()))
    }

    fun acknowledge(purchase: Purchase): Completable {
        logger.log("acknowledge()")
        return if (purchase.isAcknowledged) Completable.complete()
        else Completable.fromPublisher(client.acknowledgePurchase(purchase).toFlowable<Any>())
    }

    /** Sends the purchase's token to the server, which checks it and records it for the logged user. */
    fun validate(purchase: Purchase): Completable {
        logger.log("validate()")
        return purchasesApi.applyPolicy(request = ValidatePurchaseCall(purchasesApi, purchase.purchaseToken)).ignoreElement()
    }

    fun attributeToUser(purchase: Purchase): Completable {
        logger.log("attributeToUser()")
        return purchasesApi.applyPolicy(request = ValidatePurchaseCall(purchasesApi, purchase.purchaseToken)).ignoreElement()
    }

    fun acknowledgePurchaseAsync(purchase: Purchase) {
        acknowledge(purchase).andThen(validate(purchase))
            .subscribe({ logger.log("purchase acknowledged and validated") }, { logger.logError(it) })
    }

    /** The server's view of the checkout for the given purchase token (null: no active purchase). */
    fun loadStatus(purchaseToken: String?): Single<CheckoutState> {
        logger.log("loadStatus()")
        @Suppress("UNCHECKED_CAST")
        val response = PurchaseRequestCall(purchasesApi, purchaseToken.orEmpty()).invoke() as Maybe<CheckoutResponse>
        return response.toSingle().map { r ->
            CheckoutState(
                purchaseToken?.let { PurchaseToken(it) },
                r.userPurchased?.let { ActivePurchaseUser(it.id, it.name, it.email, it.isUnsub) },
                r.promotionMessage
            )
        }
    }

    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails, checkout: CheckoutState): Completable {
        logger.log("launchBillingFlow()")
        return queryPurchases().flatMapCompletable { purchases ->
            val oldPurchase = purchases.firstOrNull { it.purchaseToken == checkout.activePurchaseToken?.token }
            Completable.fromPublisher(
                client.launchBillingFlow(activity, skuDetails, LoggedUserProvider.getLastUserId(), oldPurchase).toFlowable<Any>()
            )
        }
    }

    /**
     * Store purchases not yet acknowledged are attributed to the logged user when the server knows
     * no owner for them, then acknowledged. Errors of that handling are logged and dropped.
     */
    fun processPendingPurchases(user: Optional<LoggedUserDb>): Completable {
        logger.log("processPendingPurchases()")
        if (!user.isPresent) {
            logger.log("no op, there is no logged in user")
            return Completable.complete()
        }
        val handled = queryPurchases().flatMapCompletable { purchases ->
            Completable.merge(purchases
                .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged }
                .map { purchase ->
                    loadStatus(purchase.purchaseToken).flatMapCompletable { state ->
                        if (state.activePurchaseUser == null) attributeToUser(purchase).mergeWith(acknowledge(purchase))
                        else acknowledge(purchase)
                    }
                })
        }
        return syncPurchases(10000L).andThen(handled.doOnError { logger.logError(it) }.onErrorComplete())
    }

    /**
     * The paywall for the logged user: the store's products, the active store purchase, and the
     * server's record of who owns that purchase.
     */
    fun paywallState(viewModel: PaywallViewModel, user: Optional<LoggedUserDb>): Single<PaywallState> {
        logger.log("paywallState()")
        val inventory = Single.fromPublisher(client.querySkuDetails(PurchaseSkus.skus).toFlowable())
        val active = queryPurchases().map { purchases ->
            Optional.ofNullable(purchases.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED })
        }
        return Single.zip(inventory, active, BiFunction<List<SkuDetails>, Optional<Purchase>, Pair<List<SkuDetails>, Optional<Purchase>>> { a, b -> Pair(a, b) })
            .flatMap { (skus, activePurchase) ->
                loadStatus(activePurchase.orElse(null)?.purchaseToken).map<PaywallState> { status ->
                    val owner = status.activePurchaseUser
                    val loggedUserId = user.orElse(null)?.user?.id
                    when {
                        owner != null && owner.isUnsub ->
                            PaywallState.AlreadySubscribedDeletedUser(owner.userId.toString(), owner.name, owner.email)
                        owner != null && owner.userId != loggedUserId ->
                            PaywallState.AlreadySubscribed(owner.userId.toString(), owner.email, owner.name)
                        else -> PaywallState.PurchaseReady(
                            viewModel.buildPaywallState(skus, !activePurchase.isPresent, status.storePromotionMessage, activePurchase.orElse(null))
                        )
                    }
                }
            }
    }
}
