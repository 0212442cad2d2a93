package app.di

import app.analytics.AnalyticsEventSink
import analytics.SessionLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * This is a Koin definition that ignores its parameters. AnalyticsEventSink must resolve from the
 * scope.
 */
object SessionLoggerDefinition : (Scope, ParametersHolder) -> SessionLogger {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SessionLogger {
        val analyticsClient = scope.get<AnalyticsEventSink>()
        return SessionLogger(analyticsClient)
    }
}
