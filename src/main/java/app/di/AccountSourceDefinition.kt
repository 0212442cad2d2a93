/*
 * Koin definition that ignores its parameters and builds a CredentialsProvider.AccountSource from
 * the Android context, so Koin must be started with androidContext.
 */
package app.di

import app.credentials.CredentialsProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AccountSourceDefinition : (Scope, ParametersHolder) -> CredentialsProvider.AccountSource {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CredentialsProvider.AccountSource {
        val context = scope.androidContext()
        return CredentialsProvider.AccountSource(context)
    }
}
