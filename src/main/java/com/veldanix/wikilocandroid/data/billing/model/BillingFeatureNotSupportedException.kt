package com.veldanix.wikilocandroid.data.billing.model

/**
 * A billing client operation refused because the feature is not supported on this device.
 */
class BillingFeatureNotSupportedException(
    operation: String,
    responseCode: BillingResponseCodes,
    debugMessage: String?,
) : BillingTaskFailureException(operation, responseCode, debugMessage)
