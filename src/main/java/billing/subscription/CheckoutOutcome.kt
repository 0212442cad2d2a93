/*
 * Gives each checkout outcome an integer code; UNKNOWN uses Int.MIN_VALUE, far from the other two
 * codes.
 */
package billing.subscription

internal enum class CheckoutOutcome(val code: Int) {
    NO_ACTION_NEEDED(0),
    SUBSCRIPTION_STATUS_UPDATED(1),
    UNKNOWN(Int.MIN_VALUE);

    companion object
}
