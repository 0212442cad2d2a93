/*
 * Call object that runs a user-scoped search with the given params, choosing the logged or the
 * open endpoint from login state.
 */
package app.remote

import com.veldanix.dtomobile.request.UserListSimpleSearch
import com.veldanix.dtomobile.responses.UserCardListResponse

internal class UserSearchPageCall(
    private val service: UserRepository2, private val userId: Long,
    private val searchParams: UserListSimpleSearch
) : () -> io.reactivex.Maybe<UserCardListResponse> {
    /**
     * The login check happens on each invoke, and both branches pass the same userId and
     * searchParams.
     */
    override fun invoke() =
        if (service.isUserLoggedIn()) service.loggedService.getGalvaNex(
            userId,
            searchParams
        )
        else service.openService.getGalvaNexOpen(userId, searchParams)
}
