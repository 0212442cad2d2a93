/*
 * Holds the exception logger used for billing. Building an instance sets the session id and the
 * default locale's country on that logger. The nested classes are message-less Exception
 * subclasses, one for each purchase or purchase-query outcome, from success and cancellation to
 * each service or item error.
 */
package com.veldanix.wikilocandroid.utils.inAppPurchasses

import exceptions.ExceptionLogger
import java.util.Locale

/**
 * Sets up the exception logger for billing and declares the BillingEvents
 * that describe the success or failure of a Google Play purchase.
 */
class BillingLogger(
    private val exceptionLogger: ExceptionLogger,
    private val sessionId: Long
) {
    /**
     * Runs once per instance, so every later report carries this session id and country; a second
     * instance sets both keys again on the logger it is given.
     */
    init {
        exceptionLogger.setSessionId(sessionId)
        val country = Locale.getDefault().country
        exceptionLogger.setCustomKey("localeCountry", country)
    }

    class SuccessfulPurchaseBillingEvent : Exception()

    class SuccessfulQueryPurchasesBillingEvent : Exception()

    class CancelledPurchaseBillingEvent : Exception()

    class CancelledQueryPurchasesBillingEvent : Exception()

    class FeatureNotSupportedBillingEvent : Exception()

    class ServiceTimeoutBillingEvent : Exception()

    class ServiceDisconnectedBillingEvent : Exception()

    class ServiceUnavailableBillingEvent : Exception()

    class BillingUnavailableBillingEvent : Exception()

    class ItemUnavailableBillingEvent : Exception()

    class DeveloperErrorBillingEvent : Exception()

    class ItemAlreadyOwnedBillingEvent : Exception()

    class ItemNotOwnedBillingEvent : Exception()

    class GenericErrorBillingEvent : Exception()

    class UnknownBillingEvent : Exception()
}
