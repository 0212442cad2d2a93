package com.veldanix.wikilocandroid.data.billing.model

import com.android.billingclient.api.BillingClient

/**
 * The Play Billing response codes (BillingClient.BillingResponseCode) as an enum.
 */
enum class BillingResponseCodes(val code: Int) {
    SERVICE_TIMEOUT(BillingClient.BillingResponseCode.SERVICE_TIMEOUT),
    FEATURE_NOT_SUPPORTED(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED),
    SERVICE_DISCONNECTED(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED),
    OK(BillingClient.BillingResponseCode.OK),
    USER_CANCELED(BillingClient.BillingResponseCode.USER_CANCELED),
    SERVICE_UNAVAILABLE(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE),
    BILLING_UNAVAILABLE(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE),
    ITEM_UNAVAILABLE(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE),
    DEVELOPER_ERROR(BillingClient.BillingResponseCode.DEVELOPER_ERROR),
    ERROR(BillingClient.BillingResponseCode.ERROR),
    ITEM_ALREADY_OWNED(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED),
    ITEM_NOT_OWNED(BillingClient.BillingResponseCode.ITEM_NOT_OWNED),
    /** A code the library answered that is none of the above. */
    UNKNOWN(Int.MIN_VALUE);

    companion object {
        /**
         * A code that is none of the above counts as UNKNOWN.
         */
        @JvmStatic
        fun fromCode(code: Int): BillingResponseCodes = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
