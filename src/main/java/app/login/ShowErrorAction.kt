/*
 * Opens the signup fallback help page from the dialog's activity, then dismisses the dialog.
 */
package app.login

import com.veldanix.wikilocandroid.utils.AndroidUtils
import oauth.OAuthLoginViewModel

internal class ShowErrorAction(
    private val host: LoginProgressDialogFragment,
    private val state: OAuthLoginViewModel.LoginEvent
) : () -> Unit {
    override fun invoke() {
        // state must be SignupRequired; any other event fails the cast.
        AndroidUtils.openUrl(
            host.activity,
            (state as OAuthLoginViewModel.LoginEvent.SignupRequired).fallbackHelpUri.toString()
        )
        host.dismiss()
    }
}
