/*
 * Holds a fixed list of two product ids; @JvmField lets Java read it as a static field.
 */
package billing.subscription

internal object PurchaseSkus {

    @JvmField
    val skus: List<String> = listOf(
        "pr3m_au_181",
        "pr1y_au_181"
    )

}
