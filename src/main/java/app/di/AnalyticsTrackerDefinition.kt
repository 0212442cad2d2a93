package app.di

import analytics.LoggerHolder
import app.analytics.AnalyticsEventSink
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AnalyticsTrackerDefinition : Function2<Scope, ParametersHolder, LoggerHolder> {
	override fun invoke(scope: Scope, it: ParametersHolder): LoggerHolder {
		// Wraps the single bound AnalyticsEventSink. Resolution throws if none is bound.
		return LoggerHolder(scope.get<AnalyticsEventSink>())
	}
}
