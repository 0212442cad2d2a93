/*
 * Builds an OfflineMapsService, resolving both constructor arguments by type from the same scope;
 * an unbound type throws.
 */
package app.di

import app.remote.OfflineMapsService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OfflineMapsServiceDefinition : Function2<Scope, ParametersHolder, OfflineMapsService> {
	override fun invoke(scope: Scope, it: ParametersHolder): OfflineMapsService {
		return OfflineMapsService(
			scope.get(),
			scope.get(),
		)
	}
}
