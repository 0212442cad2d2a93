package app.di

import app.auth.CredentialsProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * This ignores its parameters. It throws if Koin was started without an Android context.
 */
object AccountSourceDefinition : (Scope, ParametersHolder) -> Any? {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
        val context = scope.androidContext()
        return CredentialsProvider.AccountSource(context)
    }
}
