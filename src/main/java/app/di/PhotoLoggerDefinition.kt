package app.di

import app.analytics.AnalyticsEventSink
import analytics.PhotoLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * This is a Koin definition that ignores its parameters. AnalyticsEventSink must resolve from the
 * scope.
 */
object PhotoLoggerDefinition : (Scope, ParametersHolder) -> PhotoLogger {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PhotoLogger {
        val analyticsClient = scope.get<AnalyticsEventSink>()
        return PhotoLogger(analyticsClient)
    }
}
