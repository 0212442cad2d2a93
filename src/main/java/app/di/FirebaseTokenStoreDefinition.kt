/*
 * Builds a FirebaseTokenStore whose single constructor dependency is resolved from the same scope
 * by its inferred type.
 */
package app.di

import notifications.FirebaseTokenStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FirebaseTokenStoreDefinition : Function2<Scope, ParametersHolder, FirebaseTokenStore> {
	override fun invoke(scope: Scope, it: ParametersHolder): FirebaseTokenStore {
		return FirebaseTokenStore(scope.get())
	}
}
