/*
 * Sends a purchase token for validation through the logged API, Base64-encoded as UTF-8 bytes, and
 * returns the raw response.
 */
package app.remote

import android.util.Base64
import com.veldanix.dtomobile.request.ValidateAndroid
import com.veldanix.wikilocandroid.data.api.adapter.PurchasesApiAdapter

internal class ValidatePurchaseCall(
    private val adapter: PurchasesApiAdapter,
    private val token: String
) : () -> io.reactivex.Maybe<retrofit2.Response<Void>> {

    /**
     * Base64.DEFAULT does not set NO_WRAP, so the encoded token may contain line breaks, including
     * a trailing newline.
     */
    override fun invoke() =
        adapter.loggedService.validatePurchase(
            ValidateAndroid(
                Base64.encodeToString(
                    token.toByteArray(
                        Charsets.UTF_8
                    ), Base64.DEFAULT
                )
            )
        )
}
