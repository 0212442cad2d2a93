/*
 * Sets up a Google Sign-In client that asks for a server auth code and the e-mail address, and
 * maps the sign-in result onto the shared callbacks. The constructor builds the options, the
 * client, the callbacks from the optional configurer and the sign-in intent, in that order.
 * onActivityResult reads the account task from the returned intent and dispatches by status code.
 */
package app.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.GoogleOAuthFlow
import java.io.InterruptedIOException
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.tasks.Task

internal class GoogleSignInHandler(
    context: Context,
    configurer: (ActivityResultHandler.Callbacks<GoogleSignInAccount>.() -> Unit)?
) : ActivityResultHandler<GoogleSignInAccount>() {

    val signInClient: GoogleSignInClient

    val signInIntent: Intent
    var host: Context? = context
    var signInTask: Task<GoogleSignInAccount>? = null
    var account: GoogleSignInAccount? = null

    init {
        // sign-in options: the defaults plus a server auth code for the OAuth client id and the
        // e-mail scope
        val clientId = GoogleOAuthFlow(context).clientId
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestServerAuthCode(clientId)
            .requestEmail()
            .build()
        signInClient = GoogleSignIn.getClient(context, signInOptions)

        // With a null configurer the callbacks stay empty, so every outcome is dropped without
        // notice.
        callbacks = ActivityResultHandler.Callbacks<GoogleSignInAccount>().apply { configurer?.invoke(this) }

        // the sign-in intent depends on the client's implementation mode
        signInIntent = signInClient.signInIntent
    }

    override fun onActivityResult(resultCode: Int, intent: Intent?) {
        // The result code is not consulted; the outcome comes only from the data intent.
        val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(intent)
        try {
            // getResult throws ApiException when sign-in failed, which sends control to the
            // status-code switch below.
            val googleAccount = task.getResult(ApiException::class.java)!!
            callbacks?.onSuccess?.invoke(googleAccount)
        } catch (ex: ApiException) {
            when (ex.statusCode) {
                GoogleSignInStatusCodes.NETWORK_ERROR -> {
                    // Network failures are rewrapped as InterruptedIOException with the same
                    // message; other failures pass the ApiException itself.
                    callbacks?.onError?.invoke(InterruptedIOException(ex.message))
                }

                GoogleSignInStatusCodes.SIGN_IN_FAILED -> {
                    callbacks?.onError?.invoke(ex)
                }

                GoogleSignInStatusCodes.SIGN_IN_CANCELLED -> {
                    callbacks?.onCancel?.invoke()
                }

                GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS -> {
                    // ignored
                }

                else -> {
                    callbacks?.onError?.invoke(ex)
                }
            }
        }
    }
}
