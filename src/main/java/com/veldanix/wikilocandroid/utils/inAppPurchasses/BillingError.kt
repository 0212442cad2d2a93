/*
 * Sealed hierarchy of billing failures. It has two singletons with fixed messages, one for an
 * unavailable product list and one for more than one active subscription, plus
 * BillingResultException subtypes built from a BillingResult. ConnectionException builds its
 * message from the result's responseCode and debugMessage.
 */
package com.veldanix.wikilocandroid.utils.inAppPurchasses

import com.android.billingclient.api.BillingResult

sealed class BillingError(message: String?) : Exception(message) {

    sealed class BillingResultException(billingResult: BillingResult?, message: String?) : BillingError(message)

    object ProductsUnavailableException : BillingError("an error occurred while retrieving the products list from Google Play")

    object MultipleActiveSubscriptionsException : BillingError("user with more than one subscription detected")

    class QueryForAcknowledgementException protected constructor() : BillingError(null)

    class PurchaseException protected constructor() : BillingResultException(null, null)

    /**
     * With no result, as in UndeliverableConnectionStatusException, both code and debugMessage
     * print as null.
     */
    open class ConnectionException(billingResult: BillingResult?) : BillingResultException(billingResult,
            "the connection to the BillingClient finished with code=${billingResult?.responseCode} and debugMessage=${billingResult?.debugMessage}")


    /**
     * A special case of [ConnectionException] that has no [BillingResult] associated.
     */
    class UndeliverableConnectionStatusException protected constructor() : ConnectionException(null)
}
