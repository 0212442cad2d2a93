package app.remote

import com.veldanix.dtomobile.request.UserCredentials
import com.veldanix.wikilocandroid.data.model.LoggedUserDb

/**
 * Exchanges OAuth credentials for a logged user. It uses the open API because no session exists
 * yet.
 */
class AuthorizeOAuthCall(
    private val authService: OpenAuthService,
    private val credentials: UserCredentials
) : Function0<Call<ApiResponse<LoggedUserDb>>> {
    override fun invoke(): Call<ApiResponse<LoggedUserDb>> =
        authService.service.authorizeUserWithOAuth(credentials)
}
