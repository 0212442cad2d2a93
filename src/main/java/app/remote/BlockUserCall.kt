/*
 * Call object that asks the logged API to block the given user.
 */
package app.remote

internal class BlockUserCall(
    private val service: UserRepository2,
    private val userId: Long
) : () -> io.reactivex.Maybe<Void> {
    override fun invoke() = service.loggedService.blockUser(userId)
}
