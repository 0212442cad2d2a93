/*
 * Pairs a product SKU with its billing SkuDetails and an availability flag.
 */
package app.premium

import com.android.billingclient.api.SkuDetails

import app.util.AppUtils

/**
 * JvmOverloads gives Java callers a two-argument constructor that leaves isAvailable true.
 */
data class Product @JvmOverloads constructor(
        val sku: String,
        val skuDetails: SkuDetails,
        val isAvailable: Boolean = true
) {
    override fun toString(): String {
        return "Product(sku=${AppUtils.productSkuToString(sku)}, skuDetails=$skuDetails, isAvailable=$isAvailable)"
    }
}
