/*
 * Defers an OAuth authorization with the stored credentials to the open auth API, yielding the raw
 * Retrofit response so callers can read its status along with the logged user.
 */
package app.remote

import com.veldanix.dtomobile.request.UserCredentials
import com.veldanix.wikilocandroid.data.model.LoggedUserDb

class AuthorizeOAuthCall(
    private val authService: OpenAuthService,
    private val credentials: UserCredentials
) : Function0<io.reactivex.Maybe<retrofit2.Response<LoggedUserDb>>> {
    override fun invoke(): io.reactivex.Maybe<retrofit2.Response<LoggedUserDb>> =
        authService.service.authorizeUserWithOAuth(credentials)
}
