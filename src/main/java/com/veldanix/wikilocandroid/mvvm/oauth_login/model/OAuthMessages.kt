/*
 * Maps login progress dialog texts to string resource ids. Both functions ignore their
 * MessageProvider argument and always return one fixed resource.
 */
package com.veldanix.wikilocandroid.mvvm.oauth_login.model

import com.veldanix.wikilocandroid.R

object OAuthMessages {
    @JvmStatic
    fun loginFailureMessageId(messageProvider: OAuthFlow.MessageProvider): Int {
        return R.string.loginProgressDialog_loginFailureMessage_veldanix
    }

    @JvmStatic
    fun signingInMessageId(messageProvider: OAuthFlow.MessageProvider): Int {
        return R.string.loginProgressDialog_oauthProgressMessage_signingToVeldanix
    }
}
