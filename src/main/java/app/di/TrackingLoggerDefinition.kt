package app.di

import analytics.TrackingLogger
import app.analytics.AnalyticsEventSink
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TrackingLoggerDefinition : Function2<Scope, ParametersHolder, TrackingLogger> {
	override fun invoke(scope: Scope, it: ParametersHolder): TrackingLogger {
		// Shares the bound AnalyticsEventSink. Resolution throws if none is bound.
		return TrackingLogger(scope.get<AnalyticsEventSink>())
	}
}
