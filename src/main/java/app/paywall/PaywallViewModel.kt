package app.paywall

import app.db.update.BillingManager
import app.email.EmailSender
import app.http.TaggedBillingLogger
import app.premium.Offer
import app.premium.PremiumFeature
import app.premium.Product
import billing.subscription.CheckoutResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.veldanix.dtomobile.request.EventPremiumFeature
import com.veldanix.wikilocandroid.data.repository.UserRepository
import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallError
import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallState
import disposable.CompositeDisposable
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import relay.StateSubject
import schedulers.MainScheduler
import viewmodel.BaseViewModel

/**
 * Each emission of errors and states is delivered on the main thread and logged. The paywall state
 * is loaded once billing signals ready.
 */
class PaywallViewModel(
    private val isSubscription: Boolean,
    feature: PremiumFeature?,
    private val logger: TaggedBillingLogger,
) : BaseViewModel() {

    val billingManager by inject<BillingManager> { parametersOf(injectionParameter) }

    private val userRepository by inject<UserRepository> { parametersOf(injectionParameter) }

    private val actions = EmailSender()

    private val errorSubject = StateSubject<PaywallError>()
    val errors = errorSubject
        .hide()
        .observeOn(MainScheduler.mainThread())
        .doOnNext { logger.log(it.toString()) }

    private val stateSubject = StateSubject<PaywallState>()
    val states = stateSubject
        .hide()
        .observeOn(MainScheduler.mainThread())
        .doOnNext { logger.log(it.toString()) }

    private val roiAttribution: EventPremiumFeature? = feature?.roiAttribution
    private var pendingPurchase: Purchase? = null
    private var config: CheckoutResult? = null

    val disposables = CompositeDisposable()

    init {
        logger.log("PaywallViewModel initialization started")

        // Purchase updates
        com.facebook.imageutils.b_2.i(
            billingManager
                .purchaseUpdates
                .subscribe { purchase ->
                    billingManager.acknowledgePurchaseAsync(purchase)
                    actions.send(PaywallAction.Finish)
                },
            disposables
        )

        // Subscription updates
        com.facebook.imageutils.b_2.i(
            billingManager
                .subscriptionUpdates
                .subscribe {
                    // Subscription updates only dismiss the progress indicator. They do not finish
                    // the paywall.
                    actions.send(PaywallAction.DismissProgress)
                },
            disposables
        )

        val billingReady = billingManager.awaitReady(5000L)
        val loggedUser = userRepository.observeLoggedUser()

        // The state is only loaded once billing is ready
        com.facebook.imageutils.b_2.i(
            loggedUser
                .flatMap { user -> billingManager.paywallState(this, user) }
                .delaySubscription(billingReady)
                .subscribe(stateSubject) { error -> logger.log(error.toString()) },
            disposables
        )
    }

    override fun onCleared() {
        logger.log("onCleared()")
        // Subscriptions are disposed before super.onCleared(), so no callback reaches a cleared
        // model.
        disposables.dispose()
        super.onCleared()
    }

    class PaywallStateException : IllegalStateException()

    /**
     * Builds one Product per SKU. Example: with inventory [a, b] and a purchase of [a], a has no
     * trial, b shows a trial, and ongoingPlan is a. If the purchase lists no SKUs, first() throws.
     */
    fun buildPaywallState(inventory: List<SkuDetails>, offerSubscriptionTrial: Boolean, promotionMessage: String?, purchase: Purchase?): Offer {
        val products = inventory.map {
            Product(
                sku = it.sku,
                details = it,
                // No trial for a product that is already purchased
                showTrial = purchase == null || !purchase.skus.contains(it.sku)
            )
        }

        val ongoingPlan = purchase?.let {
            purchase.skus.first()
        }
        return Offer(
            plans = products,
            offerSubscriptionTrial = offerSubscriptionTrial,
            promotionMessage = promotionMessage,
            ongoingPlan = ongoingPlan,
            null
        )
    }
}
