/*
 * Call object that fetches one page of the users a given user follows. It uses the logged API when
 * signed in and the open API otherwise.
 */
package app.remote

import com.veldanix.dtomobile.responses.UserCardListResponse

internal class FollowingPageCall(
    private val service: UserRepository2,
    private val userId: Long,
    private val pageFrom: Int
) : () -> io.reactivex.Maybe<UserCardListResponse> {
    /**
     * Login state is read on every invoke, so a retried call may use a different API than the
     * first attempt.
     */
    override fun invoke(): io.reactivex.Maybe<UserCardListResponse> =
        if (service.isUserLoggedIn()) service.loggedService.getFollowing(
            userId,
            service.createUsersSearchParams(pageFrom)
        )
        else service.openService.getFollowingOpen(
            userId,
            service.createUsersSearchParams(pageFrom)
        )
}
