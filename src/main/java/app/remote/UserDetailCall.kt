/*
 * Fetches a user's detail with the given request options and yields the raw Retrofit response;
 * when invoked, it uses the logged API if a user is signed in and the open API otherwise.
 */
package app.remote

import com.veldanix.dtomobile.UserDetail
import com.veldanix.dtomobile.request.UserDetailData

class UserDetailCall(
    private val userServices: UserRepository2,
    private val userId: Long,
    private val request: UserDetailData
) : Function0<io.reactivex.Maybe<retrofit2.Response<UserDetail>>> {
    override fun invoke(): io.reactivex.Maybe<retrofit2.Response<UserDetail>> {
        return if (userServices.isUserLoggedIn()) {
            userServices.loggedService.getUserDetail(userId, request)
        } else {
            userServices.openService.getUserDetailOpen(userId, request)
        }
    }
}
