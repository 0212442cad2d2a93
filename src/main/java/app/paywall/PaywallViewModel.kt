/*
 * Drives the paywall screen. Its outputs are two BehaviorRelays: one for states and one for
 * errors. Each is exposed as a read-only stream that is logged and delivered on the main thread.
 * The initial state comes from the billing manager for the logged user, but only once billing
 * signals readiness. Store purchase and subscription updates later push Closed or Processing
 * states. purchase() reads the relay's current state to find the offered product, and every
 * subscription lives in one CompositeDisposable that onCleared disposes.
 */
package app.paywall

import android.app.Activity
import app.db.update.BillingManager
import app.email.EmailSender
import app.email.PremiumContactEmailAction
import app.sync2.LoggedUserProvider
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
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import app.base.BaseViewModel

class PaywallViewModel(
    @JvmField val isSubscription: Boolean,
    feature: PremiumFeature?,
    @JvmField val logger: TaggedBillingLogger,
) : BaseViewModel() {

    /**
     * The manager is injected lazily through Koin with injectionParameter; it is first resolved
     * when init touches it.
     */
    val billingManager by inject<BillingManager> { parametersOf(injectionParameter) }

    val userRepository by inject<UserRepository> { parametersOf(injectionParameter) }

    @JvmField val actions = EmailSender()

    /**
     * A BehaviorRelay keeps its latest value, so a new subscriber to errors at once receives the
     * last error.
     */
    @JvmField val errorSubject: BehaviorRelay<PaywallError> = BehaviorRelay.create()
    val errors = errorSubject
        .hide()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { logger.log(it.toString()) }

    /**
     * The latest value here decides whether purchase() can start a checkout.
     */
    @JvmField val stateSubject: BehaviorRelay<PaywallState> = BehaviorRelay.create()
    val states = stateSubject
        .hide()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { logger.log(it.toString()) }

    private val roiAttribution: EventPremiumFeature? = feature?.roiAttribution
    @JvmField var pendingPurchase: Purchase? = null
    @JvmField internal var config: CheckoutResult? = null

    @JvmField val disposables = CompositeDisposable()

    init {
        logger.log("PaywallViewModel initialization started")

        // Purchase updates
        billingManager
            .purchaseUpdates
            .subscribe { purchase ->
                billingManager.acknowledgePurchaseAsync(purchase)
                // The acknowledgement is started but not awaited before the paywall closes.
                stateSubject.accept(PaywallState.Closed)
            }
            .addTo(disposables)

        // Subscription updates
        billingManager
            .subscriptionUpdates
            .subscribe {
                stateSubject.accept(PaywallState.Processing(false))
            }
            .addTo(disposables)

        // billingReady gates the state load below through delaySubscription: the logged-user
        // stream is not subscribed until it signals.
        val billingReady = billingManager.awaitReady(5000L)
        val loggedUser = userRepository.observeLoggedUser()

        // The state is only loaded once billing is ready
        loggedUser
            .flatMap { user -> billingManager.paywallState(this, user) }
            .delaySubscription(billingReady)
            .subscribe(stateSubject) { error -> logger.log(error.toString()) }
            .addTo(disposables)
    }

    override fun onCleared() {
        logger.log("onCleared()")
        // Disposing first stops every update and checkout chain before the base class clears.
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Starts the checkout of the offered product with these details; does nothing while no offer
     * is shown or when the details are not among the offered products.
     */
    fun purchase(activity: Activity, skuDetails: SkuDetails?) {
        // Any state other than PurchaseReady, including none yet, makes this a no-op.
        val offer = (stateSubject.value as? PaywallState.PurchaseReady)?.purchase ?: return
        val product = offer.inventory.firstOrNull { it.skuDetails == skuDetails } ?: return
        CheckoutAction(this, product, activity).invoke()
    }

    /**
     * Composes the billing support e-mail (billing log attached) about this error; the composed
     * message arrives as an EmailConfirmation state, a failure as a BillingSupportEmailError.
     */
    fun sendBillingSupportEmail(activity: Activity, error: PaywallError?) {
        logger.log("sendBillingSupportEmail()")
        // Without a cached user id, the e-mail carries an empty username.
        val username = LoggedUserProvider.getCachedUserId()?.toString().orEmpty()
        // Without an error, an IllegalStateException is given as the cause and the error name is
        // empty.
        val cause = error?.cause ?: IllegalStateException("billing support requested without an error")
        val action = PremiumContactEmailAction(actions, activity, username, error?.name.orEmpty(), cause)
        actions.prepareEmail(activity, action)
            .subscribe(PaywallEventHandler(this, 1), PurchaseUpdateHandler(this, 1))
            .addTo(disposables)
    }

    class PaywallStateException : IllegalStateException()

    /**
     * Example: inventory [monthly, yearly] and a purchase whose skus are [monthly] gives monthly
     * unavailable, yearly available, and activeSubscriptionSku monthly. With no purchase, every
     * product is available and the active sku is null.
     */
    fun buildPaywallState(inventory: List<SkuDetails>, offerSubscriptionTrial: Boolean, promotionMessage: String?, purchase: Purchase?): Offer {
        val products = inventory.map {
            Product(
                sku = it.sku,
                skuDetails = it,
                // No trial for a product that is already purchased
                isAvailable = purchase == null || !purchase.skus.contains(it.sku)
            )
        }

        val ongoingPlan = purchase?.let {
            // Only the purchase's first SKU is reported as the active plan.
            purchase.skus.first()
        }
        return Offer(
            inventory = products,
            offerSubscriptionTrial = offerSubscriptionTrial,
            promotionMessage = promotionMessage,
            activeSubscriptionSku = ongoingPlan
        )
    }
}
