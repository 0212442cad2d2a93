package com.veldanix.wikilocandroid.data.billing.model

/**
 * A billing client operation that answered with a response code other than OK.
 */
open class BillingTaskFailureException(
    val operation: String,
    val responseCode: BillingResponseCodes,
    val debugMessage: String?,
) : Exception("$operation failed with code=${responseCode.name} and debugMessage=$debugMessage")
