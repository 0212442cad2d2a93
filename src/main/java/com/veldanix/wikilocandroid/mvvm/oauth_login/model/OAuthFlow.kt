/*
 * Sets the contract each sign-in provider fills: request settings for AppAuth-style flows,
 * conversion of the provider's result into UserCredentials, UI string resource ids, and an encoded
 * state value. getState calls the overridable createState, serializes the result with Gson and
 * Base64-encodes it on a single line. NativeLibraryOAuthFlow makes the request properties throw
 * when read, while AppAuthOAuthFlow leaves them to its subclasses.
 */
package com.veldanix.wikilocandroid.mvvm.oauth_login.model

import android.net.Uri
import android.util.Base64
import com.google.gson.Gson
import com.veldanix.dtomobile.request.UserCredentials
import java.util.Locale

sealed class OAuthFlow {
        abstract val authorizationEndpoint: Uri
        abstract val clientId: String
        abstract val responseType: String
        abstract val redirectUri: Uri
        abstract val scope: String
        /**
         * Stays null unless a subclass overrides it; of the flows here, only Apple does.
         */
        open val responseMode: String? = null
        abstract val avoidCodeVerifier: Boolean
        /**
         * Defaults to Uri.EMPTY, and neither flow here overrides it.
         */
        open val tokenEndpoint: Uri = Uri.EMPTY

        abstract fun getUserCredentials(data: Any): UserCredentials

        abstract val uiMessages: MessageProvider

        abstract val isAuthRollbackNeeded: Boolean

        /**
         * Gson serializes the runtime type, so subclass fields such as AppleState.step are
         * included; NO_WRAP keeps the Base64 output free of line breaks.
         */
        fun getState(locale: Locale): String = createState(locale).run {
            Base64.encodeToString(Gson().toJson(this).toByteArray(), Base64.NO_WRAP)
        }

        /**
         * Uses Locale.language, for example "en" for Locale.US.
         */
        open fun createState(locale: Locale): State = State(language = locale.language)

        abstract class NativeLibraryOAuthFlow : OAuthFlow() {
                // With lazy, constructing the flow does not throw; a failed lazy initializer is
                // not cached, so every read of these properties throws.
                override val authorizationEndpoint: Uri by lazy {
                        unsupported()
                }
                override val responseType: String by lazy {
                        unsupported()
                }
                override val redirectUri: Uri by lazy {
                        unsupported()
                }
                override val scope: String by lazy {
                        unsupported()
                }
                override val avoidCodeVerifier: Boolean by lazy {
                        unsupported()
                }

                // The Nothing return type lets one helper serve as the initializer for properties
                // of any type.
                private fun unsupported(): Nothing = throw UnsupportedOperationException("this should be handled by the native OAuth library in use")
        }
        abstract class AppAuthOAuthFlow : OAuthFlow()
        open class State(val language: String)

        /**
         * Each value is a string resource id; both implementations take them from R.string.
         */
        interface MessageProvider {
                val progressSigningInWithFlow: Int
                val progressSigningInWithVeldanix: Int
                val oauthProcessCancelled: Int
                val oauthAuthorizationFailed: Int
                val loginFailed: Int
                val unlinkVeldanixErrorPart1: Int
                val unlinkVeldanixErrorPart2: Int
        }
}
