/*
 * Call object that fetches one page of a user's companions. It chooses the logged or the open
 * endpoint according to login.
 */
package app.remote

import com.veldanix.dtomobile.responses.UserCardListResponse

internal class LikersPageCall(
    private val service: UserRepository2,
    private val userId: Long,
    private val pageFrom: Int
) : () -> io.reactivex.Maybe<UserCardListResponse> {
    /**
     * The paging parameters come from createUsersSearchParams(pageFrom) in both branches.
     */
    override fun invoke() =
        if (service.isUserLoggedIn()) service.loggedService.getCompanions(
            userId,
            service.createUsersSearchParams(pageFrom)
        )
        else service.openService.getCompanionsOpen(
            userId,
            service.createUsersSearchParams(pageFrom)
        )
}
