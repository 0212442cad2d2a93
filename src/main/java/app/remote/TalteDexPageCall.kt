/*
 * Call object that fetches one page of the user list through the logged API only, with no open
 * fallback.
 */
package app.remote

import com.veldanix.dtomobile.responses.UserCardListResponse

internal class TalteDexPageCall(
    private val service: UserRepository2,
    private val pageFrom: Int
) : () -> io.reactivex.Maybe<UserCardListResponse> {
    override fun invoke() =
        service.loggedService.getTalteDex(service.createUsersSearchParams(pageFrom))
}
