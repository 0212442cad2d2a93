/*
 * Call object that fetches a trail's detail, using the logged API when signed in and the open API
 * otherwise.
 */
package app.remote

import com.veldanix.dtomobile.TrailDetail
import com.veldanix.dtomobile.request.SpaDetailData

internal class TrailDetailCall(
    private val service: TrailRequestHelper, private val trailId: Long,
    private val requestData: SpaDetailData
) : () -> io.reactivex.Maybe<TrailDetail> {

    /**
     * Both branches send the same requestData.
     */
    override fun invoke() =
        if (service.isUserLoggedIn()) service.loggedService.getTrailDetail(
            trailId,
            requestData
        )
        else service.openService.getTrailDetailOpen(trailId, requestData)
}
