/*
 * Describes Google sign-in, which a native library carries out, so this class supplies only the
 * client id, the UI messages and the conversion of that library's GoogleSignInAccount into
 * UserCredentials. The AppAuth request properties inherited from NativeLibraryOAuthFlow throw when
 * read. Only the account's ID token, the big avatar size and the GOOGLE type are sent.
 */
package com.veldanix.wikilocandroid.mvvm.oauth_login.model

import android.content.Context
import app.misc.ImageSizes
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.veldanix.dtomobile.request.UserCredentials
import com.veldanix.wikilocandroid.R

class GoogleOAuthFlow(context: Context) : OAuthFlow.NativeLibraryOAuthFlow() {
        /**
         * Read from resources once at construction, so the context must be usable when the flow is
         * created.
         */
        override val clientId: String = context.getString(R.string.google_sign_in_client_id)
        override fun getUserCredentials(data: Any): UserCredentials {
                // Anything other than a GoogleSignInAccount, null included, raises
                // IllegalArgumentException.
                val signInResult = data as? GoogleSignInAccount
                        ?: throw IllegalArgumentException("input data should be of type GoogleSignInAccount")
                return UserCredentials(
                        signInResult.idToken,
                        ImageSizes.getBigAvatarSize(),
                        UserCredentials.CredentialType.GOOGLE,
                        null
                )
        }

        override val uiMessages: MessageProvider = object: MessageProvider {
                override val progressSigningInWithFlow: Int = R.string.loginProgressDialog_oauthProgressMessage_signingWithGoogle
                override val progressSigningInWithVeldanix: Int get() = OAuthMessages.signingInMessageId(this)
                override val oauthProcessCancelled: Int = R.string.loginProgressDialog_oauthCancelledMessage_google
                override val oauthAuthorizationFailed: Int = R.string.loginProgressDialog_oauthFailureMessage_google
                override val loginFailed: Int get() = OAuthMessages.loginFailureMessageId(this)
                override val unlinkVeldanixErrorPart1: Int = R.string.loginProgressDialog_unlinkVeldanixFromIDPMessage_part1_google
                override val unlinkVeldanixErrorPart2: Int = R.string.loginProgressDialog_unlinkVeldanixFromIDPMessage_part2_google
        }

        /**
         * Set to true here, while the Apple flow sets it to false.
         */
        override val isAuthRollbackNeeded: Boolean = true
}
