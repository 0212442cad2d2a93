/*
 * Models paywall failures as a closed set of subtypes, each pairing a fixed name with a Throwable
 * cause. Most wrap a caller's Throwable, while CheckoutResultError and BillingUnavailable build
 * their own from a BillingResponseCodes name and code.
 */
package com.veldanix.wikilocandroid.mvvm.paywall.model

import com.veldanix.wikilocandroid.data.billing.model.BillingResponseCodes

/**
 * The name is a literal in each subclass, not read from the class, so renaming a subclass leaves
 * it unchanged.
 */
sealed class PaywallError(val name: String,
                          val cause: Throwable) {
    class CheckoutError(cause: Throwable): PaywallError("CheckoutError", cause)

    class CheckoutResultError(reason: BillingResponseCodes): PaywallError(
        "CheckoutResultError",
        RuntimeException("the checkout process has resulted in an error due to: ${reason.name} (code=${reason.code})"))

    class InitializationFailure(cause: Throwable): PaywallError("InitializationFailure", cause)

    class LoggedUserNotFound(cause: Throwable): PaywallError("LoggedUserNotFound", cause)

    class VeldanixUnderMaintenance(cause: Throwable): PaywallError("VeldanixUnderMaintenance", cause)

    class BillingSupportEmailError(cause: Throwable): PaywallError("BillingSupportEmailError", cause)

    class AlreadySubscribedDeletedUserEmailError(cause: Throwable): PaywallError("AlreadySubscribedDeletedUserEmailError", cause)

    class BillingNotSupported(cause: Throwable): PaywallError("BillingNotSupported", cause)

    class BillingDisconnected(cause: Throwable): PaywallError("BillingDisconnected", cause) {
        /**
         * Takes a response code instead of a Throwable. It wraps the code's name and number in an
         * IllegalStateException and passes that to the primary constructor.
         */
        constructor(reason: BillingResponseCodes) : this(IllegalStateException("Google Play Billing is currently disconnected due to: ${reason.name} (code=${reason.code})"))
    }

    class BillingUnavailable(reason: BillingResponseCodes): PaywallError(
        "BillingUnavailable",
        UnsupportedOperationException("Google Play Billing is not available due to: ${reason.name} (code=${reason.code})"))
}
