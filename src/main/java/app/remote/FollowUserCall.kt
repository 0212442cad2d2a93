/*
 * Call object that asks the logged API to follow the given user.
 */
package app.remote

internal class FollowUserCall(
    private val service: UserRepository2,
    private val userId: Long
) : () -> io.reactivex.Maybe<Void> {
    override fun invoke() = service.loggedService.followUser(userId)
}
