package com.veldanix.wikilocandroid.data.api.adapter

import api.VeldanixApi
import app.remote.LoggedRequestHelper
import app.trail.callbacks.LoggedUserHelper

class PurchasesApiAdapter(loggedUserHelper: LoggedUserHelper, internal val loggedService: VeldanixApi) : LoggedRequestHelper(loggedUserHelper) {

    /**
     * Caught by any handler for IllegalArgumentException; keeps the original cause.
     */
    class InvalidPurchaseException(cause: Throwable) : IllegalArgumentException(cause)
}
