package com.veldanix.wikilocandroid.data.billing.model

/**
 * A billing client operation asked for while the client is missing or not connected.
 */
class BillingClientNotReadyException : IllegalStateException("billing client is not ready")
