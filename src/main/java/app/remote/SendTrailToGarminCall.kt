/*
 * When invoked, asks the logged-in API to add the stored trail to Garmin through the server.
 */
package app.remote

class SendTrailToGarminCall(
    private val trailServices: TrailRequestHelper,
    private val trailId: Long
) : Function0<io.reactivex.Maybe<Void>> {
    override fun invoke(): io.reactivex.Maybe<Void> {
        return trailServices.loggedService.addTrailToGarmin(trailId)
    }
}
