package app.remote

import app.callbacks2.ApiResultMapper
import com.veldanix.dtomobile.request.CheckoutData
import com.veldanix.wikilocandroid.data.api.adapter.PurchasesApiAdapter

internal class CheckoutCall(private val adapter: PurchasesApiAdapter) : () -> io.reactivex.Maybe<*> {

    /**
     * Sends a default-constructed CheckoutData; the result is whether the server confirmed it
     * (ApiResultMapper kind 7: the response was successful).
     */
    override fun invoke() =
        adapter.loggedService.confirmCheckout(CheckoutData()).map(ApiResultMapper.mapper7)
}
