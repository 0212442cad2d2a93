/*
 * Wraps the Google Play BillingClient in RxJava types and ties its connection to a lifecycle
 * owner. onStart creates a dedicated HandlerThread, an exponential-backoff retry bound to that
 * thread's looper, and the client, then posts the first connection attempt. Setup and disconnect
 * callbacks publish a CheckoutResult to a BehaviorRelay and either reset or schedule the retry.
 * Query and acknowledge calls run their client work on the handler thread and turn each
 * BillingResult into success or a BillingTaskFailureException. Purchase results from the client
 * listener go out through a PublishRelay.
 */
package com.veldanix.wikilocandroid.data.billing

import analytics.events.BillingEvent
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Base64
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.LifecycleOwner
import app.http.TaggedBillingLogger
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.veldanix.wikilocandroid.data.billing.logging.BillingLogger
import com.veldanix.wikilocandroid.data.billing.model.BillingResponseCodes
import com.veldanix.wikilocandroid.data.billing.model.BillingTaskFailureException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import java.util.Optional
import logging.multiLineLog
import logscope.LogScope
import billing.subscription.CheckoutResult
import billing.subscription.PurchaseResult
import billing.subscription.PurchaseToken
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import app.misc.ExponentialBackoff
import app.billing.BillingService

internal class BillingClientRxAdapter(
    private val applicationContext: Context,
    private val billingLogger: BillingLogger
): BillingService, PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Only the first onStart builds anything, because createComponentsIfNeeded returns early once
     * handlerThread is set.
     */
    override fun onStart(owner: LifecycleOwner) {
        createComponentsIfNeeded()
    }

    override fun onCreate(owner: LifecycleOwner) {
        // no-op
    }

    override fun onResume(owner: LifecycleOwner) {
        // no-op
    }

    override fun onPause(owner: LifecycleOwner) {
        // no-op
    }

    /**
     * destroyComponents drops pending retries and posts endConnection to the billing thread.
     */
    override fun onStop(owner: LifecycleOwner) {
        logger?.log("Lifecycle owner's onStop() called. Terminating billing connection.")
        destroyComponents()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // no-op
    }

    /**
     * Nothing reaches the client until subscription, because the call runs inside
     * Completable.defer. There is no subscribeOn here, so launchBillingFlow runs on the
     * subscribing thread. A missing client throws inside defer and reaches the subscriber as an
     * error.
     */
    override fun launchBillingFlow(
        activity: Activity,
        skuDetails: SkuDetails,
        userId: Long,
        oldPurchase: Purchase?
    ): Completable {
        // The user id is sent to Google Play only in this wrapped, Base64-encoded form
        val obfuscatedAccountId = Base64.encodeToString(
            "qwerty{$userId}zxcvb".toByteArray(Charsets.UTF_8),
            Base64.DEFAULT
        )
        // With an old purchase, the flow replaces that subscription by its token. In DEFERRED mode
        // the new plan starts when the current period ends.
        val params = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .setObfuscatedAccountId(obfuscatedAccountId)
            .run {
                // When oldPurchase is null, the Elvis returns the unchanged builder, so no update
                // params are set.
                oldPurchase?.let { old ->
                    setSubscriptionUpdateParams(
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldSkuPurchaseToken(old.purchaseToken)
                            .setReplaceSkusProrationMode(
                                BillingFlowParams.ProrationMode.DEFERRED
                            )
                            .build()
                    )
                } ?: this
            }
            .build()
        // The timestamp is fixed here, at call time, so the ">>>" request line and the "<<<"
        // result line share the same tag. That lets them be paired in logs.
        val logTag = withTimestamp(
            "launchBillingFlow(params = {" +
                    "skuDetails=${skuDetails.originalJson}, userId=$userId, " +
                    "subscriptionUpdateParams={" +
                        "oldPurchaseToken=${oldPurchase?.purchaseToken ?: "N/A"}, " +
                        "prorationMode=DEFERRED" +
                    "}})"
        )
        // The request is logged when the Completable is built, even if it is never subscribed.
        logRequest(logTag)
        return Completable.defer {
            val result = billingClient!!.launchBillingFlow(activity, params)
            logOperationResult(logTag, result, null)
            // Any code other than OK fails the Completable. This includes USER_CANCELED, which is
            // reported here only as a failed launch; the purchase outcome arrives later through
            // onPurchasesUpdated.
            val responseCode = BillingResponseCodes.fromCode(result.responseCode)
            if (responseCode == BillingResponseCodes.OK) {
                Completable.complete()
            } else {
                Completable.error(BillingTaskFailureException(logTag, responseCode, result.debugMessage))
            }
        }
    }

    /**
     * Only subscription purchases (SkuType.SUBS) are queried. The Single emits from the client's
     * async callback after runOnBillingClient has moved the call onto the billing thread.
     */
    override fun queryPurchases(): Single<List<Purchase>> {
        val logTag = withTimestamp("queryPurchasesAsync(skuType = SkuType.SUBS)")
        logRequest(logTag)
        return runOnBillingClient { client, subscriber ->
            client.queryPurchasesAsync(BillingClient.SkuType.SUBS) { result, purchases ->
                logOperationResult(logTag, result) { logPurchases(purchases) }
                val responseCode = BillingResponseCodes.fromCode(result.responseCode)
                if (responseCode == BillingResponseCodes.OK) {
                    subscriber.onSuccess(purchases)
                } else {
                    subscriber.onError(BillingTaskFailureException(logTag, responseCode, result.debugMessage))
                }
            }
        }
    }

    /**
     * Returns the SUBS purchase history. A null record list from the client is turned into an
     * empty list.
     */
    override fun queryPurchaseHistory(): Single<List<PurchaseHistoryRecord>> {
        val logTag = withTimestamp("queryPurchaseHistoryAsync(skuType = SkuType.SUBS)")
        logRequest(logTag)
        return runOnBillingClient { client, subscriber ->
            client.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS) { result, records ->
                logOperationResult(logTag, result, null)
                val responseCode = BillingResponseCodes.fromCode(result.responseCode)
                if (responseCode == BillingResponseCodes.OK) {
                    subscriber.onSuccess(records.orEmpty())
                } else {
                    subscriber.onError(BillingTaskFailureException(logTag, responseCode, result.debugMessage))
                }
            }
        }
    }

    /**
     * Looks up SUBS details for the given SKU ids. A null result list becomes empty, so an empty
     * or unknown SKU list can still succeed with no items.
     */
    override fun querySkuDetails(skus: List<String>): Single<List<SkuDetails>> {
        val params = SkuDetailsParams.newBuilder().run {
            setType(BillingClient.SkuType.SUBS)
            setSkusList(skus)
            build()
        }
        val logTag = withTimestamp(
            "querySkuDetails(params = {" +
                    "skuType=SkuType.SUBS, " +
                    "skusList=$skus})"
        )
        logRequest(logTag)
        return runOnBillingClient { client, subscriber ->
            client.querySkuDetailsAsync(params) { result, skuDetailsList ->
                logOperationResult(logTag, result, null)
                val responseCode = BillingResponseCodes.fromCode(result.responseCode)
                if (responseCode == BillingResponseCodes.OK) {
                    subscriber.onSuccess(skuDetailsList.orEmpty())
                } else {
                    subscriber.onError(BillingTaskFailureException(logTag, responseCode, result.debugMessage))
                }
            }
        }
    }

    /**
     * Shows Play's TRANSACTIONAL in-app messages. A successful result comes only from the message
     * listener. It carries a PurchaseToken when the message result has one, and an empty Optional
     * otherwise.
     */
    override fun queryOffers(activity: Activity): Single<Optional<PurchaseToken>> {
        val params = InAppMessageParams.newBuilder()
            .addInAppMessageCategoryToShow(InAppMessageParams.InAppMessageCategoryId.TRANSACTIONAL)
            .build()
        val logTag = withTimestamp(
            "showInAppMessages(params = {categories=TRANSACTIONAL})"
        )
        logRequest(logTag)
        return runOnBillingClient<Optional<PurchaseToken>> { client, subscriber ->
            val result = client.showInAppMessages(activity, params) { inAppMessageResult ->
                subscriber.onSuccess(
                    Optional.ofNullable(inAppMessageResult.purchaseToken?.let { PurchaseToken(it) })
                )
            }
            // showInAppMessages also returns a BillingResult at once. A non-OK code there fails
            // the Single without waiting for the listener.
            logOperationResult(logTag, result, null)
            val responseCode = BillingResponseCodes.fromCode(result.responseCode)
            if (responseCode != BillingResponseCodes.OK) {
                subscriber.onError(
                    BillingTaskFailureException(
                        logTag,
                        responseCode,
                        result.debugMessage
                    )
                )
            }
        }
    }

    /**
     * A null purchase token throws IllegalArgumentException right away, at call time, not as an
     * error inside the returned Completable.
     */
    override fun acknowledgePurchase(purchase: Purchase): Completable {
        val params = AcknowledgePurchaseParams.newBuilder().apply {
            setPurchaseToken(purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set"))
        }.build()
        val logTag = withTimestamp(
            "acknowledgePurchase(params = {purchaseToken=${purchase.purchaseToken}})"
        )
        logRequest(logTag)
        val block: (BillingClient, CompletableEmitter) -> Unit = { client, emitter ->
            client.acknowledgePurchase(params) { result ->
                logOperationResult(logTag, result, null)
                val responseCode = BillingResponseCodes.fromCode(result.responseCode)
                if (responseCode == BillingResponseCodes.OK) {
                    emitter.onComplete()
                } else {
                    emitter.onError(BillingTaskFailureException(logTag, responseCode, result.debugMessage))
                }
            }
        }
        // This mirrors runOnBillingClient for a Completable: work runs on the billing looper, or
        // on the main thread if components were never created.
        return Completable.create { emitter -> block(billingClient!!, emitter) }
            .subscribeOn(handlerThread?.let { AndroidSchedulers.from(it.looper) } ?: AndroidSchedulers.mainThread())
    }

    /**
     * Returns the relay itself rather than a hidden view, unlike observeState. It is a
     * PublishRelay, so only current subscribers see each result.
     */
    override fun purchaseUpdates(): PublishRelay<PurchaseResult> = purchaseResultSubject

    /**
     * Backed by a BehaviorRelay, so a new subscriber gets the latest connection state at once.
     */
    override fun observeState(): Observable<CheckoutResult> = stateObservable

    /**
     * This is the client listener registered in createComponentsIfNeeded. It receives the outcome
     * of launched billing flows and converts each into a PurchaseResult for purchaseUpdates
     * subscribers.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        logOperationResult(withTimestamp("onPurchasesUpdated"), billingResult) {
            logPurchases(purchases ?: emptyList())
        }
        purchaseResultSubject.accept(
            when (BillingResponseCodes.fromCode(billingResult.responseCode)) {
                BillingResponseCodes.OK -> {
                    logger?.withRealm(BillingEvent.PurchaseSuccessEvent())
                    PurchaseResult.Success(
                        BillingResponseCodes.OK,
                        billingResult,
                        purchases
                    )
                }
                else -> {
                    // Failure analytics include the installed Google Play services version code.
                    val playServicesVersion = PackageInfoCompat.getLongVersionCode(
                        applicationContext.packageManager.getPackageInfo("com.google.android.gms", 0)
                    )
                    // A user cancellation is reported as its own event. Every other non-OK code
                    // counts as a purchase failure.
                    logger?.withRealm(when(BillingResponseCodes.fromCode(billingResult.responseCode)) {
                        BillingResponseCodes.USER_CANCELED -> BillingEvent.PurchaseUserCanceledEvent(playServicesVersion)
                        else -> BillingEvent.PurchaseFailureEvent(playServicesVersion)
                    })
                    PurchaseResult.Failure(
                        BillingResponseCodes.fromCode(billingResult.responseCode),
                        billingResult
                    )
                }
            }
        )
    }

    /**
     * Codes are handled in three ways. OK means the client is ready: state becomes Idle and the
     * backoff restarts from its first attempt.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (val responseCode = BillingResponseCodes.fromCode(billingResult.responseCode)) {
            BillingResponseCodes.OK -> {
                logger?.log("billing client successfully set up")
                retryPolicy?.reset()
                stateSubject.accept(CheckoutResult.Idle)
            }
            // These codes are treated as permanent: the retry is reset instead of scheduled, and
            // the state becomes Failed.
            BillingResponseCodes.BILLING_UNAVAILABLE,
            BillingResponseCodes.FEATURE_NOT_SUPPORTED,
            BillingResponseCodes.DEVELOPER_ERROR -> {
                retryPolicy?.reset()
                stateSubject.accept(CheckoutResult.Failed(responseCode))
                logger?.logError(
                    IllegalStateException(
                        "cannot set up billing client due to code=${responseCode.name}",
                        RuntimeException("BillingResult.debugMessage=${billingResult.debugMessage}")
                    )
                )
            }
            else -> {
                // Any other setup code counts as temporary. State becomes Rejected and another
                // startConnection is scheduled by the backoff.
                stateSubject.accept(CheckoutResult.Rejected(responseCode))
                logger?.log("billing setup failed with code=${responseCode.name} and debugMessage=${billingResult.debugMessage}; retrying...")
                retryPolicy?.scheduleNext()
            }
        }
    }

    /**
     * The client reports a dropped connection here, and the adapter reacts as to a temporary setup
     * failure.
     */
    override fun onBillingServiceDisconnected() {
        logger?.log("billing service disconnected")
        stateSubject.accept(CheckoutResult.Rejected(BillingResponseCodes.SERVICE_DISCONNECTED))
        retryPolicy?.scheduleNext()
    }

    /**
     * Builds the billing thread, handler, retry policy and client in one pass, keyed on
     * handlerThread. The logger is created first so the steps below can log.
     */
    private fun createComponentsIfNeeded() {
        if (handlerThread != null) return
        logger = TaggedBillingLogger(billingLogger, "RX_ADAPTER")
        logger?.log("Lifecycle owner's onStart() called. Initializing billing connection.")

        // On API 30 and later, logs the most recent recorded process exit reason (pid 0, at most
        // one entry) for context in billing logs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE)
                    as ActivityManager
            activityManager.getHistoricalProcessExitReasons(applicationContext.packageName, 0, 1)
                .firstOrNull()
                ?.let {
                    logger?.log("App exited due to reason=${it.reason} at timestamp=${it.timestamp}")
                }
        }

        val thread = HandlerThread("VeldanixBilling").apply { start() }
        handler = Handler(thread.looper)
        // The backoff runs startConnection on the billing thread's looper, so retries and the
        // first attempt share one thread.
        retryPolicy = ExponentialBackoff(
            thread.looper,
            Runnable(::startConnection)
        )
        handlerThread = thread
        // State starts as Rejected with SERVICE_DISCONNECTED, so observers see the adapter as
        // unavailable until onBillingSetupFinished reports OK.
        stateSubject.accept(CheckoutResult.Rejected(BillingResponseCodes.SERVICE_DISCONNECTED))
        // The adapter itself is the purchases listener. Pending purchases are enabled when the
        // client is built.
        billingClient = BillingClient.newBuilder(applicationContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()

        // The first attempt is posted, not run inline, so the connection starts on the billing
        // thread.
        handler?.post(::startConnection)
    }

    /**
     * Clearing the logger silences later logging from queries and callbacks. Removing handler
     * callbacks drops any queued work, and endConnection is posted after that, so it is the last
     * thing run on the thread.
     */
    private fun destroyComponents() {
        logger = null
        retryPolicy?.reset()
        handler?.removeCallbacksAndMessages(null)
        handler?.post { billingClient?.endConnection() }
    }

    /**
     * Does nothing if no client exists. Otherwise it passes this adapter as the state listener,
     * which leads to onBillingSetupFinished or onBillingServiceDisconnected.
     */
    fun startConnection() {
        billingClient?.let { client ->
            logger?.log("start billing client connection; attempt=${retryPolicy?.attempt}")
            client.startConnection(this)
        }
    }

    /**
     * Each subscription calls block once on the billing looper, or on the main thread when no
     * handlerThread exists. A null client throws inside Single.create, so the subscriber receives
     * it as an error.
     */
    private fun <T : Any> runOnBillingClient(block: (BillingClient, SingleEmitter<T>) -> Unit): Single<T> =
        Single.create<T> { emitter -> block(billingClient!!, emitter) }
            .subscribeOn(handlerThread?.let { AndroidSchedulers.from(it.looper) } ?: AndroidSchedulers.mainThread())


    /**
     * Appends the current epoch milliseconds, for example "queryPurchasesAsync(skuType =
     * SkuType.SUBS) [1234]".
     */
    private fun withTimestamp(message: String) = "$message [${System.currentTimeMillis()}]"

    private fun logRequest(operation: String) { logger?.log(">>> $operation") }

    /**
     * Writes one "<<<" entry with the response code name, the debug message and any extra lines in
     * a nested group. Nothing is written while logger is null.
     */
    fun logOperationResult(
        operation: String,
        result: BillingResult,
        extraLog: (LogScope.() -> Unit)?
    ) {
        val responseCode = BillingResponseCodes.fromCode(result.responseCode)
        logger?.multiLineLog {
            log("<<< $operation")
            group {
                log("responseCode=${responseCode.name}")
                log("debugMessage=${result.debugMessage}")
                extraLog?.invoke(this)
            }
        }
    }

    /**
     * Logs each purchase's raw JSON under its list index, for example purchases[0]=..., in the
     * caller's log scope.
     */
    private fun LogScope.logPurchases(purchases: List<Purchase>) =
        purchases.forEachIndexed { index, purchase ->
            log("purchases[$index]=${purchase.originalJson}")
        }

    /**
     * Null before onStart and after onStop. Every log call uses safe calls, so logging simply
     * stops while it is null.
     */
    @JvmField var logger: TaggedBillingLogger? = null
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null
    /**
     * Built in createComponentsIfNeeded and read with !! by the query helpers.
     */
    @JvmField var billingClient: BillingClient? = null
    private var retryPolicy: ExponentialBackoff? = null

    /**
     * The current CheckoutResult. stateObservable is a hide() view, so callers cannot push values
     * into it.
     */
    private val stateSubject = BehaviorRelay.create<CheckoutResult>()
    private val stateObservable = stateSubject.hide()
    private val purchaseResultSubject = PublishRelay.create<PurchaseResult>()
}
