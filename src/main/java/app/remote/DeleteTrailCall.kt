package app.remote

/**
 * Unlike most calls here, the result type is tp.b0_2<Void>, not Void.
 */
internal class DeleteTrailCall(
    private val service: TrailRequestHelper,
    private val trailId: Long
) : () -> ei.k_2<tp.b0_2<Void>> {
    override fun invoke() = service.loggedService.deleteTrail(trailId)
}
