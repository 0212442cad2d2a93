package billing.subscription

/**
 * Each field is nullable, so any of them may be absent independently.
 */
data class CheckoutState(
    val activePurchaseToken: PurchaseToken?,
    val activePurchaseUser: ActivePurchaseUser?,
    val storePromotionMessage: String?,
)
