/*
 * Call object that sends a clap for one trail through the logged API.
 */
package app.remote

internal class ClapTrailCall(
    private val service: TrailRequestHelper,
    private val trailId: Long
) : () -> io.reactivex.Maybe<Void> {
    override fun invoke() = service.loggedService.clapTrail(trailId)
}
