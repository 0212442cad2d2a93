package app.remote

/**
 * Mutes the given user through the logged API only.
 */
class MuteUserCall(
    private val userServices: UserRepository,
    private val userId: Long
) : Function0<Call<Void>> {
    override fun invoke(): Call<Void> {
        return userServices.loggedService.muteUser(userId)
    }
}
