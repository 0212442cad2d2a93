package app.remote

import com.veldanix.dtomobile.request.MapUserHas

/**
 * Reports which offline maps the user has, using OfflineMapsService's API.
 */
class OfflineMapsSyncCall(
    private val offlineMapsService: OfflineMapsService,
    private val request: MapUserHas
) : Function0<Call<Void>> {
    override fun invoke(): Call<Void> {
        return offlineMapsService.service.offlineMapsSync(request)
    }
}
