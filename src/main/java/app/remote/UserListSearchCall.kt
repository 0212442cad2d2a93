/*
 * Call object that searches a user's list with the given params, through the logged or the open
 * API depending on login.
 */
package app.remote

import com.veldanix.dtomobile.request.UserListSimpleSearch
import com.veldanix.dtomobile.responses.UserCardListResponse

internal class UserListSearchCall(
    private val service: UserRepository2, private val userId: Long,
    private val searchParams: UserListSimpleSearch
) : () -> io.reactivex.Maybe<UserCardListResponse> {
    /**
     * Login is read on each invoke. The same searchParams object is sent in both branches.
     */
    override fun invoke() =
        if (service.isUserLoggedIn()) service.loggedService.getValviRel(
            userId,
            searchParams
        )
        else service.openService.getValviRelOpen(userId, searchParams)
}
