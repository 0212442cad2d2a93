/*
 * When invoked, unblocks the user with the stored id through the logged-in API.
 */
package app.remote

class UnblockUserCall(
    private val userServices: UserRepository2,
    private val userId: Long
) : Function0<io.reactivex.Maybe<Void>> {
    override fun invoke(): io.reactivex.Maybe<Void> {
        return userServices.loggedService.unblockUser(userId)
    }
}
