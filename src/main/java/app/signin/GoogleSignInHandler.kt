package app.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.GoogleOAuthFlow
import java.io.InterruptedIOException
import java.util.Objects
import l6.p_2
import t6.q_2

/**
 * Builds the sign-in options and the sign-in intent once, at construction, and maps the returned
 * account or status to the callbacks.
 */
internal class GoogleSignInHandler(
    context: Context,
    configurer: ((ActivityResultHandler.Callbacks<GoogleSignInAccount>) -> Unit)?
) : ActivityResultHandler<GoogleSignInAccount>() {

    private val signInClient: k6.a_2

    val signInIntent: Intent
    var client: g8.x_2? = null
    var account: GoogleSignInAccount? = null

    init {
        // sign-in options: the defaults plus an id token for the OAuth client id and one extra scope
        val defaultOptions = GoogleSignInOptions.B
        Objects.requireNonNull(defaultOptions, "null reference")
        val scopes = HashSet(defaultOptions.n)
        val requestId = defaultOptions.t
        val serverClientId = defaultOptions.w
        val signInAccount = defaultOptions.s
        val hostedDomain = defaultOptions.x
        val extensions = GoogleSignInOptions.P0(defaultOptions.y)
        val logSessionId = defaultOptions.z
        val clientId = GoogleOAuthFlow(context).clientId
        q_2.g(clientId)
        q_2.b(serverClientId == null || serverClientId == clientId, "two different server client ids provided")
        scopes.add(GoogleSignInOptions.C)
        // E is dropped only when F is also requested.
        if (scopes.contains(GoogleSignInOptions.F)) {
            val redundantScope: Scope = GoogleSignInOptions.E
            if (scopes.contains(redundantScope)) {
                scopes.remove(redundantScope)
            }
        }
        // Scopes always holds C at this point, so this condition reduces to requestId.
        if (requestId && (signInAccount == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.D)
        }
        val signInOptions = GoogleSignInOptions(
            3, ArrayList(scopes), signInAccount, requestId, true, false, clientId,
            hostedDomain, extensions, logSessionId
        )
        signInClient = k6.a_2(context, signInOptions)

        // With a null configurer the callbacks exist but are all null, so every result is dropped.
        callbacks = ActivityResultHandler.Callbacks<GoogleSignInAccount>().apply { configurer?.invoke(this) }

        // the sign-in intent depends on the client's implementation mode
        val clientContext = signInClient.a
        val mode = signInClient.f()
        // f() is one-based. For example, f() returning 3 gives the fallback intent, 4 the default
        // intent, and any other value the NO_IMPL action.
        signInIntent = when (mode - 1) {
            2 -> {
                val options = signInClient.d
                p_2.a.c("getFallbackSignInIntent()")
                p_2.a(clientContext, options).apply { action = "com.google.android.gms.auth.APPAUTH_SIGN_IN" }
            }
            3 -> p_2.a(clientContext, signInClient.d)
            else -> {
                val options = signInClient.d
                p_2.a.c("getNoImplementationSignInIntent()")
                p_2.a(clientContext, options).apply { action = "com.google.android.gms.auth.NO_IMPL" }
            }
        }
    }

    override fun onActivityResult(resultCode: Int, intent: Intent?) {
        // A null intent gives Status.x. A missing account uses the intent's status, or Status.x
        // when that is missing too. A present account always gives Status.v.
        val result = if (intent == null) {
            k6.b_2(null, Status.x)
        } else {
            val status = intent.getParcelableExtra<Status>("googleSignInStatus")
            val signedInAccount = intent.getParcelableExtra<GoogleSignInAccount>("googleSignInAccount")
            if (signedInAccount == null) {
                k6.b_2(null, status ?: Status.x)
            } else {
                k6.b_2(signedInAccount, Status.v)
            }
        }
        val resultAccount = result.n
        // Success needs both a successful status and a non-null account.
        val task: g8.h_2<GoogleSignInAccount> = if (result.e.O0() && resultAccount != null) {
            g8.k_2.e(resultAccount)
        } else {
            g8.k_2.d(m9.u0_2.e(result.e))
        }
        try {
            val googleAccount = task.n(ApiException::class.java)!!
            callbacks?.onSuccess?.invoke(googleAccount)
        } catch (ex: ApiException) {
            // A network failure is reported as an InterruptedIOException that keeps the message.
            // An in-progress sign-in fires no callback at all.
            when (ex.e.n) {
                GoogleSignInStatusCodes.NETWORK_ERROR -> {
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
