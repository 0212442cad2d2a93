/*
 * Koin definition that ignores scope and parameters and returns a new DefaultTimedStringProvider
 * on every invoke.
 */
package app.di

import analytics.TimedStringProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TimedStringProviderDefinition : (Scope, ParametersHolder) -> TimedStringProvider {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TimedStringProvider = TimedStringProvider.DefaultTimedStringProvider()
}
