package app.remote

/**
 * Subscribes to a user's new trails through the logged API only.
 */
class SubscribeUserNewTrailsCall(
    private val userServices: UserRepository,
    private val userId: Long
) : Function0<Call<Void>> {
    override fun invoke(): Call<Void> {
        return userServices.loggedService.subscribeToUserNewTrails(userId)
    }
}
