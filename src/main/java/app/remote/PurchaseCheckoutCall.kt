package app.remote

import com.veldanix.wikilocandroid.data.api.adapter.PurchasesApiAdapter

internal class PurchaseCheckoutCall(private val adapter: PurchasesApiAdapter) : () -> ei.k_2<*> {

    /**
     * Wraps CheckoutCall in applyPolicy defaults: background scheduling, retry and logged-error
     * mapping.
     */
    override fun invoke() = adapter.applyPolicy(request = CheckoutCall(adapter))
}
