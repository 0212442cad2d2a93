/*
 * Builds a ServiceHub with all four constructor arguments resolved by type from the same scope;
 * any unbound type throws.
 */
package app.di

import app.remote.ServiceHub
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ServiceHubDefinition : Function2<Scope, ParametersHolder, ServiceHub> {
	override fun invoke(scope: Scope, it: ParametersHolder): ServiceHub {
		return ServiceHub(
			scope.get(),
			scope.get(),
			scope.get(),
			scope.get(),
		)
	}
}
