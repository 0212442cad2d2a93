/*
 * Runs the checkout confirmation through the adapter's applyPolicy with default settings, which
 * include io scheduling and retry.
 */
package app.remote

import com.veldanix.wikilocandroid.data.api.adapter.PurchasesApiAdapter

internal class PurchaseCheckoutCall(private val adapter: PurchasesApiAdapter) : () -> io.reactivex.Maybe<*> {

    override fun invoke() = adapter.applyPolicy(request = CheckoutCall(adapter))
}
