package com.veldanix.wikilocandroid.data.billing

import com.android.billingclient.api.SkuDetails
import logscope.LogScope

/**
 * The extra lines of a SKU details result in the billing log: the number of details and, in a
 * group, each one's SKU and price (a null list logs as null).
 */
class SkuDetailsResultDescription(private val skuDetailsList: List<SkuDetails>?) : (LogScope) -> Unit {
    override fun invoke(scope: LogScope) {
        scope.log("skuDetailsList.size=${skuDetailsList?.size}")
        skuDetailsList?.let { list ->
            scope.group { list.forEach { log("sku=${it.sku}, price=${it.price}") } }
        }
    }
}
