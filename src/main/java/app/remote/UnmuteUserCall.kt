package app.remote

/**
 * Unmutes the given user through the logged API only.
 */
class UnmuteUserCall(
    private val userServices: UserRepository,
    private val userId: Long
) : Function0<Call<Void>> {
    override fun invoke(): Call<Void> {
        return userServices.loggedService.unmuteUser(userId)
    }
}
