/*
 * Builds a NotificationSettingsService with both constructor arguments resolved by their declared
 * types; resolution fails if either is unbound.
 */
package app.di

import app.remote.NotificationSettingsService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NotificationSettingsServiceDefinition : Function2<Scope, ParametersHolder, NotificationSettingsService> {
	override fun invoke(scope: Scope, it: ParametersHolder): NotificationSettingsService {
		return NotificationSettingsService(
			scope.get(),
			scope.get(),
		)
	}
}
