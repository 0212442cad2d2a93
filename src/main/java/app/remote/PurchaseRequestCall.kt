/*
 * Runs a PurchaseTokenCall for the given token through the adapter's applyPolicy, using its
 * defaults for scheduling and retry.
 */
package app.remote

import com.veldanix.wikilocandroid.data.api.adapter.PurchasesApiAdapter

internal class PurchaseRequestCall(private val adapter: PurchasesApiAdapter, private val token: String) : () -> io.reactivex.Maybe<*> {

    override fun invoke() = adapter.applyPolicy(request = PurchaseTokenCall(adapter, token))
}
