/*
 * Wraps a token string in an inline value class so signatures can't mix it with plain strings.
 */
package billing.subscription

@JvmInline
value class PurchaseToken(
    val token: String
)
