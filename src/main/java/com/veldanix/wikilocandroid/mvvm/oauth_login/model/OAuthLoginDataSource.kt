/*
 * Logs a user in through OAuth. doOAuthLogin fetches the advertising id and the push token at the
 * same time, writes both onto the given credentials, then hands them to loginWithApi. loginWithApi
 * sends an AuthorizeOAuthCall through the injected apiAdapter, converts the reply or the error
 * with the shared mappers, and passes each user through mapLoggedUser. The Koin-injected helpers
 * are resolved lazily, on first use.
 */
package com.veldanix.wikilocandroid.mvvm.oauth_login.model

import app.credentials.CredentialsProvider
import android.net.Uri
import app.callbacks2.ApiResultMapper
import app.callbacks2.ResultMapper
import com.veldanix.dtomobile.request.NotificationToken
import com.veldanix.dtomobile.request.UserCredentials
import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.BiFunction
import notifications.FirebaseTokenStore
import koin.KoinComponent
import org.koin.core.component.inject
import app.remote.AuthorizeOAuthCall
import app.remote.OpenAuthService
import app.sync2.LoggedUserProvider
import app.viewmodel.ClearableDataSource
import app.viewmodel.RealmDataSource
import app.viewmodel.RealmFactory

interface OAuthLoginDataSource : ClearableDataSource {

    class LoginRequestedButSignupRequiredException(val fallbackHelpUri: Uri) : Exception()

    fun doOAuthLogin(userCredentials: UserCredentials): Single<LoggedUserDb>

    override fun onCleared()

    class Default(
        realmFactory: RealmFactory
    ) : RealmDataSource(realmFactory), OAuthLoginDataSource, KoinComponent {

        companion object {
            @JvmStatic
            fun mapLoggedUser(loggedUser: LoggedUserDb): LoggedUserDb {
                return LoggedUserProvider.detachLoggedUser(loggedUser)
            }

            @JvmStatic
            fun loginWithApi(dataSource: Default, userCredentials: UserCredentials): Single<LoggedUserDb> {
                // The policy result is cast to a Maybe. mapper6 turns a reply into a user, and
                // mapper5 supplies a replacement Maybe for any upstream error. The map step comes
                // after onErrorResumeNext, so users recovered from errors are mapped too. If the
                // chain completes empty, toSingle ends it with a NoSuchElementException.
                return (dataSource.apiAdapter
                    .applyPolicy(request = AuthorizeOAuthCall(dataSource.apiAdapter, userCredentials)) as Maybe<Any?>)
                    .flatMap(ApiResultMapper.mapper6 as Function<Any?, Maybe<LoggedUserDb>>)
                    .onErrorResumeNext(ResultMapper.mapper5 as Function<Throwable, Maybe<LoggedUserDb>>)
                    .map { loggedUser -> mapLoggedUser(loggedUser) }
                    .toSingle()
            }
        }

        private val advertisingIdHelper by inject<CredentialsProvider>()
        private val firebaseMessagingTokenHelper by inject<FirebaseTokenStore>()
        /**
         * The companion reads this private field through the dataSource argument; `by inject`
         * resolves it on first access.
         */
        private val apiAdapter by inject<OpenAuthService>()

        override fun doOAuthLogin(userCredentials: UserCredentials): Single<LoggedUserDb> {
            // Attach the advertising id and the push token to the credentials before logging in
            return Single.zip(
                advertisingIdHelper.fetchAdvertisingIdInfo(),
                firebaseMessagingTokenHelper.fetchToken()
            , BiFunction { advertisingIdInfo, firebaseToken ->
                userCredentials.advertisingId = advertisingIdInfo.orElse(null)?.advertisingId
                // An empty token leaves notificationToken as it was, rather than sending an empty
                // token.
                if (firebaseToken.isNotEmpty()) {
                    val notificationToken = NotificationToken(firebaseToken)
                    userCredentials.notificationToken = notificationToken
                }
                // The same mutated instance is returned, so the caller's object carries both
                // values afterwards.
                userCredentials
            }).flatMap { credentials -> loginWithApi(this, credentials) }
        }
    }
}
