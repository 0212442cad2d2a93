/*
 * Builds the request settings for Apple's authorization endpoint and turns the resulting
 * AuthorizationResponse into UserCredentials. The ID token is always passed on. The optional
 * "user" extra parameter is Base64-decoded and parsed as JSON with Gson to add email and name, and
 * any failure there only drops those fields. createState replaces the base State with AppleState,
 * so the encoded state carries a step field next to the language. Unlike the Google flow, it sets
 * isAuthRollbackNeeded to false.
 */
package com.veldanix.wikilocandroid.mvvm.oauth_login.model

import android.net.Uri
import android.util.Base64
import app.misc.ImageSizes
import com.google.gson.Gson
import com.veldanix.dtomobile.request.AppleUserParams
import com.veldanix.dtomobile.request.UserCredentials
import com.veldanix.wikilocandroid.R
import net.openid.appauth.AuthorizationResponse
import java.util.Locale

class AppleOAuthFlow : OAuthFlow.AppAuthOAuthFlow() {
        override val authorizationEndpoint: Uri = Uri.parse("https://appleid.apple.com/auth/authorize?v=1.1.6")
        override val clientId: String = "YOUR_APPLE_SERVICE_ID"
        /**
         * Asks for an authorization code and an ID token in the same response; getUserCredentials
         * reads only the ID token.
         */
        override val responseType: String = "code id_token"
        override val redirectUri: Uri = Uri.parse("https://www.trails.example/social/sociallogin.do")
        override val scope: String = "name email"
        /**
         * Overrides the base class's null responseMode.
         */
        override val responseMode: String = "form_post"
        override val avoidCodeVerifier: Boolean = true

        override fun getUserCredentials(data: Any): UserCredentials {
                // The safe cast makes any other type, including null, fail with
                // IllegalArgumentException rather than ClassCastException.
                val authorizationResponse = data as? AuthorizationResponse
                        ?: throw IllegalArgumentException("input data should be of type AuthorizationResponse")
                // Because every Exception is caught here, a null result from Gson or a null "user"
                // parameter reaching Base64.decode also ends up as null user params instead of
                // failing the login.
                val user = try {
                        extractUser(authorizationResponse)
                } catch (e: Exception) {
                        // the user payload may be missing or unparseable; continue without user params
                        null
                }
                return UserCredentials(
                        authorizationResponse.idToken,
                        ImageSizes.getBigAvatarSize(),
                        UserCredentials.CredentialType.APPLE_ANDROID,
                        user?.let {
                                AppleUserParams(
                                        it.email,
                                        it.name?.firstName,
                                        it.name?.lastName
                                )
                        }
                )
        }

        override val uiMessages: MessageProvider = object: MessageProvider {
                override val progressSigningInWithFlow: Int = R.string.loginProgressDialog_oauthProgressMessage_signingWithApple
                // This is a getter, so OAuthMessages resolves the id from this provider on every
                // read instead of storing it.
                override val progressSigningInWithVeldanix: Int get() = OAuthMessages.signingInMessageId(this)
                override val oauthProcessCancelled: Int = R.string.loginProgressDialog_oauthCancelledMessage_apple
                override val oauthAuthorizationFailed: Int = R.string.loginProgressDialog_oauthFailureMessage_apple
                override val loginFailed: Int get() = OAuthMessages.loginFailureMessageId(this)
                override val unlinkVeldanixErrorPart1: Int = R.string.loginProgressDialog_unlinkVeldanixFromIDPMessage_part1_apple
                override val unlinkVeldanixErrorPart2: Int = R.string.loginProgressDialog_unlinkVeldanixFromIDPMessage_part2_apple
        }

        override val isAuthRollbackNeeded: Boolean = false

        /**
         * decorate copies only the language from the base state, so the encoded state gets step
         * with its default value.
         */
        override fun createState(locale: Locale): State = AppleState.decorate(
                super.createState(locale)
        )

        /**
         * The parameter is decoded with Base64.DEFAULT, the bytes are read as a UTF-8 string, and
         * the JSON is mapped onto User. Gson returns null for empty input, which is turned into an
         * exception that getUserCredentials catches.
         */
        private fun extractUser(authorizationResponse: AuthorizationResponse): User {
                val encodedUser = authorizationResponse.additionalParameters["user"]
                val decodedUser = String(Base64.decode(encodedUser, Base64.DEFAULT))
                return Gson().fromJson(decodedUser, User::class.java) ?: throw IllegalArgumentException("could not parse user from authorization response")
        }

        /**
         * getState serializes the runtime class with Gson, so step is written next to language.
         */
        class AppleState(language: String, val step: String = "ANDROID_APPLE") : State(language) {
                companion object {
                        fun decorate(state: State) = AppleState(state.language)
                }
        }

        /**
         * Mirrors the decoded JSON: an email plus a nested name object with firstName and
         * lastName, any of which may be absent.
         */
        inner class User(val email: String?, val name: Name) {
                inner class Name(val firstName: String?, val lastName: String?)
        }
}
