package app.remote

import com.veldanix.dtomobile.request.CheckoutData
import com.veldanix.dtomobile.responses.CheckoutResponse
import com.veldanix.wikilocandroid.data.api.adapter.PurchasesApiAdapter

/**
 * Asks the server for the logged user's checkout: who holds the active purchase, and any promotion
 * message. CheckoutData carries no fields, so the token stays on this side; the server answers for
 * the logged session.
 */
internal class PurchaseTokenCall(
    private val adapter: PurchasesApiAdapter,
    private val token: String
) : () -> io.reactivex.Maybe<CheckoutResponse> {

    override fun invoke() = adapter.loggedService.startCheckout(CheckoutData())
}
