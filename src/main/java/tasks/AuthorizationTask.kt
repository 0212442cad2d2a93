package tasks

import android.content.Context
import androidx.browser.customtabs.CustomTabsIntent
import app.signin.AppAuthResultHandler
import net.openid.appauth.AuthorizationService

/**
 * Runs on the handler's executor: creates the AppAuth authorization service and the custom tab
 * intent the authorization request is shown in, then releases anyone waiting for them.
 */
internal class AuthorizationTask(
    private val handler: AppAuthResultHandler,
    private val context: Context
) : Runnable {

    override fun run() {
        handler.flowState = AuthorizationService(context)
        handler.pendingError.set(CustomTabsIntent.Builder().build())
        handler.readyLatch?.countDown()
    }
}
