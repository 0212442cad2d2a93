/*
 * When invoked, calls the logged-in API to subscribe to new trails of the user with the stored id.
 */
package app.remote

class SubscribeUserNewTrailsCall(
    private val userServices: UserRepository2,
    private val userId: Long
) : Function0<io.reactivex.Maybe<Void>> {
    override fun invoke(): io.reactivex.Maybe<Void> {
        return userServices.loggedService.subscribeNewTrails(userId)
    }
}
