/*
 * When invoked, sends org impression data through the logged API if the hub reports a signed-in
 * user, and otherwise through the open API, checking this at call time.
 */
package app.remote

import com.veldanix.dtomobile.request.OrgsToTrack

class SetOrgsToTrackCall(private val serviceHub: ServiceHub, private val request: OrgsToTrack) :
    Function0<io.reactivex.Maybe<Void>> {
    override fun invoke(): io.reactivex.Maybe<Void> {
        return if (serviceHub.isUserLoggedIn()) {
            serviceHub.loggedService.sendOrgViews(request)
        } else
            serviceHub.openService.sendOrgViewsOpen(request)
    }
}
