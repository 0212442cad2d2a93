/*
 * Fetches the app config, and decides when invoked, not when built, between the logged API and the
 * open API based on the hub's login state.
 */
package app.remote

import com.veldanix.dtomobile.responses.ConfigResponse

class GetConfigCall(
    private val configServices: ServiceHub
) :
    Function0<io.reactivex.Maybe<ConfigResponse>> {
    override fun invoke(): io.reactivex.Maybe<ConfigResponse> {
        return if (configServices.isUserLoggedIn())
            configServices.loggedService.getConfig()
        else
            configServices.openService.getConfigOpen()
    }
}
