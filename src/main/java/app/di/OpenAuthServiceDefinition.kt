/*
 * Builds an OpenAuthService from two dependencies resolved by their declared types in the same
 * scope.
 */
package app.di

import app.remote.OpenAuthService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OpenAuthServiceDefinition : Function2<Scope, ParametersHolder, OpenAuthService> {
	override fun invoke(scope: Scope, it: ParametersHolder): OpenAuthService {
		return OpenAuthService(
			scope.get(),
			scope.get(),
		)
	}
}
