/*
 * Holds the products offered, the trial and promotion settings and the active subscription SKU,
 * and looks up a product's SkuDetails by SKU.
 */
package app.premium

import com.android.billingclient.api.SkuDetails

import app.util.AppUtils

data class Offer(
        val inventory: List<Product>,
        val offerSubscriptionTrial: Boolean,
        val promotionMessage: String?,
        val activeSubscriptionSku: String?
) {
    override fun toString(): String {
        // The SKU goes through AppUtils.productSkuToString, as in Product.toString; with no active
        // subscription the literal text null is printed.
        val subsStr = if (activeSubscriptionSku == null) "null"
                      else AppUtils.productSkuToString(activeSubscriptionSku)
        return "Offer(inventory=$inventory, offerSubscriptionTrial=$offerSubscriptionTrial, " +
                "promotionMessage=$promotionMessage, activeSubscriptionSku=$subsStr)"

    }

    fun findSkuDetails(sku: String?): SkuDetails? {
        // Null when no product matches. A null sku never matches, because Product.sku is non-null.
        return inventory.firstOrNull { it.sku == sku }?.skuDetails
    }
}
