package oauth

import android.net.Uri
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.OAuthFlow
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.OAuthLoginDataSource
import app.viewmodel.DataSourceViewModel
import viewmodel.subscribeToBy

class OAuthLoginViewModel(
    dataSource: OAuthLoginDataSource
) : DataSourceViewModel<OAuthLoginDataSource, OAuthLoginViewModel.LoginEvent>(dataSource) {

    sealed class SignupEvent {
        class SignupCompleted(val signup: Boolean) : SignupEvent()
        class AuthRollbackNeeded(val authRollbackNeeded: Boolean) : SignupEvent()
    }

    sealed class LoginEvent {
        class SigningInWithFlow(val progress: Int) : LoginEvent()
        class SigningInWithVeldanix(val progress: Int) : LoginEvent()
        class ProgressUpdate(val progress: Int) : LoginEvent()
        class AuthorizationFailed(val errorCode: Int, val error: Exception) : LoginEvent()
        class LoginFailed(val errorCode: Int, val error: Exception) : LoginEvent()
        /**
         * errorCode comes from the flow's uiMessages, not from the error.
         */
        class SignupRequired(
            val errorCode: Int,
            val fallbackHelpUri: Uri,
            val error: Exception
        ) : LoginEvent()
    }

    private val loginEventSource = bc.b_2<LoginEvent>()
    val loginEvents = ri.y(loginEventSource)

    private val signupEventSource: bc.b_2<SignupEvent> = bc.b_2()
    val signupEvents: ri.y<SignupEvent> = ri.y(signupEventSource)

    /**
     * Set by startOAuthFlow and cleared after every outcome; the !! reads below need an active
     * flow.
     */
    private var oauthFlow: OAuthFlow? = null

    private var subscriptions = ej.b_2()

    override fun onCleared2() {
        super.onCleared2()
        loginEventSource.a()
        signupEventSource.a()
        subscriptions.a()
    }

    /**
     * The flow's message is read before oauthFlow is cleared; reversing these steps would throw.
     */
    fun onLoginError(error: Exception) {
        setLoading(false)
        loginEventSource.d(
            LoginEvent.AuthorizationFailed(
                oauthFlow!!.uiMessages.oauthAuthorizationFailed,
                error
            )
        )
        oauthFlow = null
    }

    /**
     * Must run before loginWithCredentials or onLoginError, since both read this flow's messages.
     */
    fun startOAuthFlow(flow: OAuthFlow): ei.b_2 {
        oauthFlow = flow
        setLoading(true)
        loginEventSource.d(
            LoginEvent.SigningInWithFlow(
                oauthFlow!!.uiMessages.progressSigningInWithFlow
            )
        )
        // The new holder replaces the field, so the one onCleared2 uses belongs to this flow.
        return ni.i_2(ej.b_2().apply { subscriptions = this })
    }

    fun loginWithCredentials(userCredentialsData: Any) {
        // Sent before the try, so it goes out even if credential extraction then fails.
        loginEventSource.d(
            LoginEvent.SigningInWithVeldanix(
                oauthFlow!!.uiMessages.progressSigningInWithVeldanix
            )
        )
        try {
            // Extraction failures go to onLoginError as AuthorizationFailed; login failures are
            // reported in the callbacks below.
            val userCredentials = oauthFlow!!.getUserCredentials(userCredentialsData)
            // On error, AuthRollbackNeeded goes out first, then SignupRequired or LoginFailed;
            // oauthFlow is cleared last because both read its messages.
            subscribeToBy(
                dataSource.doOAuthLogin(userCredentials),
                onSuccess = {
                    signupEventSource.d(SignupEvent.SignupCompleted(it.signup))
                    oauthFlow = null
                }, onError = { error ->
                    signupEventSource.d(
                        SignupEvent.AuthRollbackNeeded(
                            oauthFlow!!.isAuthRollbackNeeded()
                        )
                    )
                    when (error) {
                        is OAuthLoginDataSource.LoginRequestedButSignupRequiredException ->
                            loginEventSource.d(
                                LoginEvent.SignupRequired(
                                    oauthFlow!!.uiMessages.unlinkVeldanixErrorPart1,
                                    error.fallbackHelpUri,
                                    error
                                )
                            )
                        else ->
                            loginEventSource.d(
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
