package app.remote

import app.callbacks2.ApiResultMapper
import com.veldanix.dtomobile.request.CheckoutData
import com.veldanix.wikilocandroid.data.api.adapter.PurchasesApiAdapter

internal class CheckoutCall(private val adapter: PurchasesApiAdapter) : () -> io.reactivex.Maybe<*> {

    /**
     * Sends a default-constructed CheckoutData, then applies
     * ApiResultMapper.UNWRAP_NESTED_COMPLETE to the result.
     */
    override fun invoke() =
        adapter.loggedService.confirmCheckout(CheckoutData()).f(ApiResultMapper.UNWRAP_NESTED_COMPLETE)
}
