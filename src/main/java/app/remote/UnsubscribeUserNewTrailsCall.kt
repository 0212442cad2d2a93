package app.remote

/**
 * Stops new-trail notifications for the given user through the logged API.
 */
class UnsubscribeUserNewTrailsCall(
    private val userServices: UserRepository,
    private val userId: Long
) : Function0<Call<Void>> {
    override fun invoke(): Call<Void> {
        return userServices.loggedService.unsubscribeFromUserNewTrails(userId)
    }
}
