/*
 * Call object that sends the user's edited profile data to the logged API.
 */
package app.remote

import com.veldanix.dtomobile.request.UserEditInfoData

internal class EditUserProfileCall(
    private val service: UserRepository2,
    private val request: UserEditInfoData
) : () -> io.reactivex.Maybe<Void> {
    override fun invoke() = service.loggedService.editUserInfo(request)
}
