/*
 * Lists the paywall's states as a sealed hierarchy, so a when over them can be exhaustive. States
 * without data are singletons, and the rest are plain classes, so equal fields don't make two
 * instances equal.
 */
package com.veldanix.wikilocandroid.mvvm.paywall.model

import app.email.EmailMessage
import app.premium.Offer

sealed class PaywallState {
    object Empty: PaywallState()
    class AlreadySubscribedDeletedUser(val userId: String?, val subscribedUserName: String, val subscribedUserEmail: String): PaywallState()
    object Loading: PaywallState()
    class AlreadySubscribed(val userId: String?, val subscriptionEmail: String?, val subscribedUserName: String): PaywallState()
    class EmailEntry(val email: EmailMessage): PaywallState()
    class EmailConfirmation(val email: EmailMessage): PaywallState()
    /**
     * Both purchase states accept a null Offer.
     */
    class PurchaseReady(val purchase: Offer?): PaywallState()
    object Dismissed: PaywallState()
    object Closed: PaywallState()
    class Processing(val processing: Boolean): PaywallState()
    class PurchaseSuccess(val purchase: Offer?): PaywallState()
}
