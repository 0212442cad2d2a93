package app.remote

/**
 * Stops new-trail notifications for the given user through the logged API.
 */
class UnsubscribeUserNewTrailsCall(
    private val userServices: UserRepository2,
    private val userId: Long
) : Function0<io.reactivex.Maybe<Void>> {
    override fun invoke(): io.reactivex.Maybe<Void> {
        return userServices.loggedService.unsubscribeNewTrails(userId)
    }
}
