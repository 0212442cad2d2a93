/*
 * Creates the OAuth login view model around a data source supplied by the caller.
 */
package app.di

import com.veldanix.wikilocandroid.mvvm.oauth_login.model.OAuthLoginDataSource
import oauth.OAuthLoginViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Only the first parameter is read.
 */
val OAuthLoginViewModelFactory: (Scope, ParametersHolder) -> OAuthLoginViewModel = { scope, params ->
    val (loginDataSource: OAuthLoginDataSource) = params
    OAuthLoginViewModel(loginDataSource)
}
