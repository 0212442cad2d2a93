package com.veldanix.wikilocandroid.data.api.adapter

import api.VeldanixApi
import app.remote.LoggedRequestHelper
import app.trail.callbacks.LoggedUserHelper
import com.veldanix.dtomobile.request.CheckoutData
import com.veldanix.dtomobile.responses.CheckoutResponse
import io.reactivex.Maybe

class PurchasesApiAdapter(loggedUserHelper: LoggedUserHelper, internal val loggedService: VeldanixApi) : LoggedRequestHelper(loggedUserHelper) {

    /** The server's checkout for the logged user: who holds the active purchase, any promotion. */
    fun fetchCheckoutAvailability(): Maybe<CheckoutResponse> = loggedService.startCheckout(CheckoutData())

    /**
     * Caught by any handler for IllegalArgumentException; keeps the original cause.
     */
    class InvalidPurchaseException(cause: Throwable) : IllegalArgumentException(cause)
}
