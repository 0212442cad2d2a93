package app.remote

/**
 * Unblocks the given user through the logged API only.
 */
class UnblockUserCall(
    private val userServices: UserRepository,
    private val userId: Long
) : Function0<Call<Void>> {
    override fun invoke(): Call<Void> {
        return userServices.loggedService.unblockUser(userId)
    }
}
