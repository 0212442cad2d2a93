package app.remote

/**
 * Unlike most calls here, the result type is retrofit2.Response<Void>, not Void.
 */
internal class DeleteTrailCall(
    private val service: TrailRequestHelper,
    private val trailId: Long
) : () -> io.reactivex.Maybe<retrofit2.Response<Void>> {
    override fun invoke() = service.loggedService.deleteTrail(trailId)
}
