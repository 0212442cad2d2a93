package app.remote

/**
 * Asks the server to push a trail to a Suunto device.
 */
class SendTrailToSuuntoCall(
    private val trailServices: TrailRequestHelper,
    private val trailId: Long
) : Function0<Call<Void>> {
    override fun invoke(): Call<Void> {
        return trailServices.loggedService.sendTrailToSuuntoDevice(trailId)
    }
}
