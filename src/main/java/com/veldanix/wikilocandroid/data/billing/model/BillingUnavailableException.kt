package com.veldanix.wikilocandroid.data.billing.model

import billing.subscription.CheckoutResult

/**
 * A checkout that the billing side answered as Failed; the paywall shows it as billing unavailable.
 */
internal class BillingUnavailableException(@JvmField val billingResult: CheckoutResult.Failed) :
    IllegalStateException("billing is unavailable due to: ${billingResult.reason?.name}")
