package app.di

import analytics.AnalyticsClient
import analytics.SessionLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * This is a Koin definition that ignores its parameters. AnalyticsClient must resolve from the
 * scope.
 */
object SessionLoggerDefinition : (Scope, ParametersHolder) -> Any? {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
        val analyticsClient = scope.get<AnalyticsClient>()
        return SessionLogger(analyticsClient)
    }
}
