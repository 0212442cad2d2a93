package billing.subscription

/**
 * Each field is nullable, so any of them may be absent independently.
 */
data class CheckoutState(
    val activePurchaseToken: PurchaseToken?,
    val activePurchaseUser: ActivePurchaseUser?,
    val storePromotionMessage: String?,
) {
    companion object {
        /** For Java callers, which cannot build a PurchaseToken: a null token stays null. */
        @JvmStatic
        fun of(activePurchaseToken: String?, activePurchaseUser: ActivePurchaseUser?, storePromotionMessage: String?) =
            CheckoutState(activePurchaseToken?.let { PurchaseToken(it) }, activePurchaseUser, storePromotionMessage)
    }
}
