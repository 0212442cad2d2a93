/*
 * When invoked, posts the stored MapUserHas request to the offline-maps sync endpoint of the
 * owning service's API.
 */
package app.remote

import com.veldanix.dtomobile.request.MapUserHas

class OfflineMapsSyncCall(
    private val offlineMapsService: OfflineMapsService,
    private val request: MapUserHas
) : Function0<io.reactivex.Maybe<Void>> {
    override fun invoke(): io.reactivex.Maybe<Void> {
        return offlineMapsService.service.offlineMapsSync(request)
    }
}
