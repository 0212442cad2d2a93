/*
 * Call object for the logged API's pre-authorization request, returning the raw response.
 */
package app.remote

import api.VeldanixApi

internal class PreAuthorizeCall(private val loggedService: VeldanixApi) :
    () -> io.reactivex.Maybe<retrofit2.Response<Void>> {
    override fun invoke() = loggedService.preAuthorizeUser()
}
