/*
 * Drives an OAuth login in two steps. startOAuthFlow stores the flow, shows loading and emits
 * progress, then loginWithCredentials turns the flow's credentials into a data-source login and
 * reports the outcome. Results travel on two subjects: login events carry progress and failures,
 * and signup events carry completion or a rollback flag. The stored OAuthFlow is shared state that
 * each terminal path resets to null and that later calls read with !!, so startOAuthFlow must run
 * before the other methods. onCleared completes both subjects and the current pending-events
 * holder.
 */
package oauth

import android.net.Uri
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.OAuthFlow
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.OAuthLoginDataSource
import app.viewmodel.DataSourceViewModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject

class OAuthLoginViewModel(
    dataSource: OAuthLoginDataSource
) : DataSourceViewModel<OAuthLoginDataSource, OAuthLoginViewModel.LoginEvent>(dataSource) {

    /**
     * Sent on signupEvents when a login attempt ends: success carries the signup flag, failure
     * carries the flow's rollback flag.
     */
    sealed class SignupEvent {
        class SignupCompleted(val signup: Boolean) : SignupEvent()
        class AuthRollbackNeeded(val authRollbackNeeded: Boolean) : SignupEvent()
    }

    /**
     * Sent on loginEvents; each progress value or error code is read from the current flow's
     * uiMessages.
     */
    sealed class LoginEvent {
        class SigningInWithFlow(val progress: Int) : LoginEvent()
        class SigningInWithVeldanix(val progress: Int) : LoginEvent()
        class ProgressUpdate(val progress: Int) : LoginEvent()
        class AuthorizationFailed(val errorCode: Int, val error: Exception) : LoginEvent()
        class LoginFailed(val errorCode: Int, val error: Exception) : LoginEvent()
        class SignupRequired(
            val errorCode: Int,
            val fallbackHelpUri: Uri,
            val error: Exception
        ) : LoginEvent()
    }

    /**
     * loginEvents exposes this subject through hide, so subscribers to it cannot emit.
     */
    val loginEventSource = PublishSubject.create<LoginEvent>()
    val loginEvents = loginEventSource.hide()

    private val signupEventSource: PublishSubject<SignupEvent> = PublishSubject.create()
    val signupEvents: Observable<SignupEvent> = signupEventSource.hide()

    var oauthFlow: OAuthFlow? = null

    /**
     * Reassigned by each startOAuthFlow call, so onCleared completes only the latest holder.
     */
    private var subscriptions = CompletableSubject.create()

    /**
     * Completed once the login dialog listens to the events, which lets the started flow go on.
     */
    val pendingEvents: CompletableSubject get() = subscriptions

    override fun onCleared() {
        super.onCleared()
        loginEventSource.onComplete()
        signupEventSource.onComplete()
        subscriptions.onComplete()
    }

    /**
     * Ends the flow with an authorization failure; oauthFlow must still be set because the error
     * code is read from it before it is cleared.
     */
    fun onLoginError(error: Exception) {
        setLoading(false)
        loginEventSource.onNext(
            LoginEvent.AuthorizationFailed(
                oauthFlow!!.uiMessages.oauthAuthorizationFailed,
                error
            )
        )
        oauthFlow = null
    }

    fun startOAuthFlow(flow: OAuthFlow): Completable {
        oauthFlow = flow
        setLoading(true)
        loginEventSource.onNext(
            LoginEvent.SigningInWithFlow(
                oauthFlow!!.uiMessages.progressSigningInWithFlow
            )
        )
        // The new holder replaces the field, so the one onCleared uses belongs to this flow.
        return CompletableSubject.create().apply { subscriptions = this }.hide()
    }

    /**
     * Emits progress and then starts the data-source login; an exception thrown while reading
     * credentials or starting the login is reported through onLoginError.
     */
    fun loginWithCredentials(userCredentialsData: Any) {
        loginEventSource.onNext(
            LoginEvent.SigningInWithVeldanix(
                oauthFlow!!.uiMessages.progressSigningInWithVeldanix
            )
        )
        try {
            val userCredentials = oauthFlow!!.getUserCredentials(userCredentialsData)
            // On failure, the rollback flag is sent before the failure event, and both read
            // oauthFlow before it is cleared at the end.
            dataSource.doOAuthLogin(userCredentials).subscribeSafely(
                onSuccess = {
                    signupEventSource.onNext(SignupEvent.SignupCompleted(it.isSignup))
                    oauthFlow = null
                }, onError = { error ->
                    signupEventSource.onNext(
                        SignupEvent.AuthRollbackNeeded(
                            oauthFlow!!.isAuthRollbackNeeded
                        )
                    )
                    when (error) {
                        is OAuthLoginDataSource.LoginRequestedButSignupRequiredException ->
                            loginEventSource.onNext(
                                LoginEvent.SignupRequired(
                                    oauthFlow!!.uiMessages.unlinkVeldanixErrorPart1,
                                    error.fallbackHelpUri,
                                    error
                                )
                            )
                        else ->
                            loginEventSource.onNext(
                                LoginEvent.LoginFailed(
                                    oauthFlow!!.uiMessages.loginFailed,
                                    error as Exception
                                )
                            )
                    }
                    oauthFlow = null
                })
        } catch (e: Exception) {
            onLoginError(e)
        }
    }

}
