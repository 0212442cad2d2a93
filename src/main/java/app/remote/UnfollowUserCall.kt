package app.remote

/**
 * Unfollows the given user through the logged API only.
 */
class UnfollowUserCall(
    private val userServices: UserRepository,
    private val userId: Long
) : Function0<Call<Void>> {
    override fun invoke(): Call<Void> {
        return userServices.loggedService.unfollowUser(userId)
    }
}
