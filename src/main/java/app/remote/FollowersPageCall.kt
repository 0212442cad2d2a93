/*
 * Call object that fetches one page of a user's followers. It picks the logged or the open API
 * from the current login state.
 */
package app.remote

import com.veldanix.dtomobile.responses.UserCardListResponse

internal class FollowersPageCall(
    private val service: UserRepository2,
    private val userId: Long,
    private val pageFrom: Int
) : () -> io.reactivex.Maybe<UserCardListResponse> {
    /**
     * Login is checked each time invoke runs. Both branches build the same search params from
     * pageFrom.
     */
    override fun invoke() =
        if (service.isUserLoggedIn()) service.loggedService.getFollowers(
            userId,
            service.createUsersSearchParams(pageFrom)
        )
        else service.openService.getFollowersOpen(
            userId,
            service.createUsersSearchParams(pageFrom)
        )
}
