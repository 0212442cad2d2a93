package app.remote

import com.veldanix.dtomobile.responses.ConfigResponse

/**
 * Fetches app config, using the logged API when a session exists.
 */
class GetConfigCall(
    private val configServices: ConfigRepository
) :
    Function0<Call<ConfigResponse>> {
    override fun invoke(): Call<ConfigResponse> {
        // Login is read on each invoke, so a shared instance follows session changes.
        return if (configServices.isUserLoggedIn())
            configServices.loggedService.getVeldanixConfig()
        else
            configServices.openService.getVeldanixConfig()
    }
}
