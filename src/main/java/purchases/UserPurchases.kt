/*
 * Holds a user's purchased products and whether an upgrade from lifetime to premium is allowed.
 */
package purchases

import com.veldanix.wikilocandroid.data.model.ProductDb

data class UserPurchases(
    val purchases: List<ProductDb>,
    val canUpdateFromLifetimeToPremium: Boolean
)
