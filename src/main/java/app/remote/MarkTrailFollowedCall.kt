/*
 * When invoked, reports a follow of the trail through the logged-in API. Only the trail id is read
 * from the FollowedTrail, and the TrailFollow body carries the rest.
 */
package app.remote

import com.veldanix.dtomobile.request.TrailFollow
import com.veldanix.wikilocandroid.data.model.FollowedTrail

class MarkTrailFollowedCall(
    private val trailServices: TrailRequestHelper,
    private val trail: FollowedTrail,
    private val followRequest: TrailFollow
) : Function0<io.reactivex.Maybe<Void>> {
    override fun invoke(): io.reactivex.Maybe<Void> {
        return trailServices.loggedService.followTrail(trail.trailId, followRequest)
    }
}
