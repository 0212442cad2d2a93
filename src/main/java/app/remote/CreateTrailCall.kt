/*
 * Call object that creates a trail on the server from the given trail data through the logged API
 * and returns the server's response.
 */
package app.remote

import com.veldanix.dtomobile.request.TrailData
import com.veldanix.dtomobile.responses.CreateTrailResponse

internal class CreateTrailCall(
    private val service: TrailRequestHelper,
    private val trail: TrailData
) : () -> io.reactivex.Maybe<CreateTrailResponse> {
    override fun invoke() = service.loggedService.createTrail(trail)
}
