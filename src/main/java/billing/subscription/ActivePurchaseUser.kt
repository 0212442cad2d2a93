/*
 * Groups a user's id, name, email and isUnsub flag into one immutable value with value equality.
 */
package billing.subscription

data class ActivePurchaseUser(
    val userId: Long,
    val name: String,
    val email: String,
    val isUnsub: Boolean,
)
