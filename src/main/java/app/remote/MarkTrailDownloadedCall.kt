/*
 * When invoked, reports to the logged-in API that the stored trail was downloaded, sending the
 * given TrailDownload body and returning the raw Retrofit response.
 */
package app.remote

import com.veldanix.dtomobile.request.TrailDownload

class MarkTrailDownloadedCall(
    private val trailServices: TrailRequestHelper,
    private val trailId: Long,
    private val downloadRequest: TrailDownload
) : Function0<io.reactivex.Maybe<retrofit2.Response<Void>>> {
    override fun invoke(): io.reactivex.Maybe<retrofit2.Response<Void>> {
        return trailServices.loggedService.downloadTrail(trailId, downloadRequest)
    }
}
