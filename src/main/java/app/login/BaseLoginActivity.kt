/*
 * Base for login screens. It builds the shared OAuthLoginViewModel over a Realm-backed data source
 * and wires an AppAuth handler and a Google sign-in handler so that their success, cancel and
 * error callbacks all land in that view model. Activity results are routed to one handler by
 * request code. The lifecycle hooks keep the AppAuth executor alive between onStart and onStop,
 * try a silent Google sign-in on each start, and drop handler references on destroy.
 */
package app.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.OAuthFlow
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.OAuthLoginDataSource
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.signin.AppAuthResultHandler
import app.signin.GoogleSignInHandler
import app.signin.SignInResultListener
import java.util.concurrent.Executors
import oauth.OAuthLoginViewModel
import app.viewmodel.RealmFactory
import app.callbacks4.BaseActivity
import app.callbacks2.CallbackDispatcher

abstract class BaseLoginActivity : BaseActivity() {
    abstract fun getContentView(): View?

    internal lateinit var googleSignInHelper: GoogleSignInHandler
    internal lateinit var appAuthHelper: AppAuthResultHandler

    /**
     * The data source argument is only used when Koin first creates the view model in this
     * activity's store; later lookups reuse that instance.
     */
    val loginViewModel: OAuthLoginViewModel by viewModel {
        parametersOf(OAuthLoginDataSource.Default(RealmFactory.DefaultRealmFactory()))
    }

    abstract fun getOauthFlows(): List<OAuthFlow>

    //<editor-fold desc="Result handler">
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the two request codes below reach a handler; any other code, or a handler call that
        // yields null, falls through to super.
        when (requestCode) {
            1991 -> appAuthHelper
            1992 -> googleSignInHelper
            else -> null
        }?.onActivityResult(resultCode, data)
        ?: super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        disposables.add(
            loginViewModel.signupEvents.subscribe(CallbackDispatcher(this, 10))
        )

        // Shared by both handlers. The cancel message is read from the current flow before
        // oauthFlow is cleared, so a flow must already be set.
        val onOauthCanceled = {
            loginViewModel.run {
                setLoading(false)
                val flowUrl = oauthFlow!!.uiMessages.oauthProcessCancelled
                loginEventSource.onNext(OAuthLoginViewModel.LoginEvent.ProgressUpdate(flowUrl))
                oauthFlow = null
            }
        }

        appAuthHelper = AppAuthResultHandler(
            this,
            getOauthFlows()
        ) {
            onSuccess = {
                loginViewModel.loginWithCredentials(it)
            }
            onCancel = onOauthCanceled
            onError = {
                loginViewModel.onLoginError(it)
            }
        }

        googleSignInHelper = GoogleSignInHandler(
            this
        ) {
            onSuccess = {
                loginViewModel.loginWithCredentials(it)
            }
            onCancel = onOauthCanceled
            onError = {
                loginViewModel.onLoginError(it)
            }
        }
    }

    final override fun onStart() {
        super.onStart()
        // onStop shuts the executor down, and a shut-down executor rejects new tasks, so a fresh
        // one is needed after each restart.
        if (appAuthHelper.executor.isShutdown) {
            appAuthHelper.executor = Executors.newSingleThreadExecutor()
        }
        // Try to restore a previous Google sign-in without user interaction
        googleSignInHelper.run {
            signInTask = signInClient.silentSignIn()
            signInTask?.let { task ->
                if (task.isSuccessful) {
                    account = task.result
                } else {
                    task.addOnCompleteListener(this@BaseLoginActivity, SignInResultListener(this))
                }
            }
        }
    }

    final override fun onStop() {
        // shutdownNow also attempts to interrupt AppAuth work that is already running.
        appAuthHelper.executor.shutdownNow()
        super.onStop()
    }

    final override fun onDestroy() {
        // Clearing these means the handler no longer refers to this activity or its pending
        // sign-in task.
        googleSignInHelper.run {
            host = null
            account = null
            signInTask = null
        }
        appAuthHelper.flowState?.dispose()
        super.onDestroy()
    }
    //</editor-fold>

    abstract fun setLoading(isLoading: Boolean)
}
