/*
 * Creates a ContextService around the Android context registered with Koin; no parameters are
 * read.
 */
package app.di

import app.services.ContextService
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContextServiceDefinition : Function2<Scope, ParametersHolder, ContextService> {
	override fun invoke(scope: Scope, it: ParametersHolder): ContextService {
		// This throws if Koin has no Android context.
		return ContextService(scope.androidContext())
	}
}
