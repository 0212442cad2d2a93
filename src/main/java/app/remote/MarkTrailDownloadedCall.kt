package app.remote

import com.veldanix.dtomobile.request.TrailDownload

/**
 * Records a trail download for the logged-in user.
 */
class MarkTrailDownloadedCall(
    private val trailServices: TrailRequestHelper,
    private val trailId: Long,
    private val downloadRequest: TrailDownload
) : Function0<Call<ApiResponse<Void>>> {
    override fun invoke(): Call<ApiResponse<Void>> {
        // Always uses the logged API; there is no open-API fallback.
        return trailServices.loggedService.markAsDownloaded(trailId, downloadRequest)
    }
}
