/*
 * Turns an AppAuth activity result into a success, cancel or error callback for the UI. The
 * constructor submits an AuthorizationTask with this handler and the context to a single-thread
 * executor. It then reads the primary colour and the current locale in the way the API level
 * allows, and builds the callbacks by applying the configurer block to a fresh Callbacks.
 * onActivityResult reads the serialized response and exception extras and picks one callback, and
 * nothing runs if that callback was not set.
 */
package app.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.OAuthFlow
import net.openid.appauth.AuthorizationException
import org.json.JSONException
import tasks.AuthorizationTask
import androidx.browser.customtabs.CustomTabsIntent
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference

internal class AppAuthResultHandler(
    context: Context,
    availableFlows: List<OAuthFlow>,
    configurer: ActivityResultHandler.Callbacks<AuthorizationResponse>.() -> Unit
) : ActivityResultHandler<AuthorizationResponse>() {

    private val flows = availableFlows

    var executor: ExecutorService = Executors.newSingleThreadExecutor()
    var readyLatch: CountDownLatch? = null
    var pendingResult: AtomicReference<AuthorizationRequest> = AtomicReference()
    var pendingError: AtomicReference<CustomTabsIntent> = AtomicReference()
    private val primaryColor: Int
    val locale: Locale
    var flowState: AuthorizationService? = null

    init {
        executor.submit(AuthorizationTask(this, context))

        // API 23 added Context.getColor; older levels use the deprecated Resources.getColor for
        // the same colour resource.
        primaryColor = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                context.getColor(R.color.colorPrimary)
            }
            else -> {
                context.resources.getColor(R.color.colorPrimary)
            }
        }
        // From API 24 the configuration holds a priority list of locales and the first one is
        // taken; older levels expose a single locale.
        locale = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                context.resources.configuration.locales[0]
            }
            else -> {
                context.resources.configuration.locale
            }
        }

        callbacks = ActivityResultHandler.Callbacks<AuthorizationResponse>().apply(configurer)
    }

    override fun onActivityResult(resultCode: Int, intent: Intent?) {
        when {
            // A cancelled result wins even if the intent carries data, so onCancel runs without
            // the extras being read.
            resultCode == Activity.RESULT_CANCELED -> {
                callbacks?.onCancel?.invoke()
            }
            intent == null -> {
                callbacks?.onError?.invoke(IllegalArgumentException("the activity result intent is null"))
            }
            else -> {
                // A malformed extra raises IllegalArgumentException out of this method instead of
                // reaching onError; a missing extra leaves the value null.
                val response = if (intent.hasExtra("net.openid.appauth.AuthorizationResponse")) {
                    try {
                        AuthorizationResponse.jsonDeserialize(intent.getStringExtra("net.openid.appauth.AuthorizationResponse")!!)
                    } catch (ex: JSONException) {
                        throw IllegalArgumentException("Intent contains malformed auth response", ex)
                    }
                } else null
                val error = if (intent.hasExtra("net.openid.appauth.AuthorizationException")) {
                    try {
                        AuthorizationException.fromJson(intent.getStringExtra("net.openid.appauth.AuthorizationException")!!)
                    } catch (ex: JSONException) {
                        throw IllegalArgumentException("Intent contains malformed exception data", ex)
                    }
                } else null

                when {
                    // A response counts as success only with both the code and the id token set; otherwise it falls
                    // through to the error check.
                    response?.authorizationCode != null && response.idToken != null -> {
                        callbacks?.onSuccess?.invoke(response)
                    }
                    error != null -> {
                        // An error whose description contains "cancelled" is reported as a cancel;
                        // a null description sends it to onError.
                        if (error.errorDescription?.contains("cancelled") == true) {
                            callbacks?.onCancel?.invoke()
                        } else {
                            callbacks?.onError?.invoke(error)
                        }
                    }
                    else -> {
                        // Reached when there is neither a complete response nor an exception, for
                        // example a response that has an authorization code but no id token.
                        callbacks?.onError?.invoke(RuntimeException("fatal error!"))
                    }
                }
            }
        }
    }
}
