/*
 * Exposes the bound AnalyticsEventSink under its AnalyticsConfigurator type, so both lookups share
 * the sink binding's instance.
 */
package app.di

import app.analytics.AnalyticsEventSink
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AnalyticsConfigDefinition : Function2<Scope, ParametersHolder, AnalyticsEventSink.AnalyticsConfigurator> {
	override fun invoke(scope: Scope, it: ParametersHolder): AnalyticsEventSink.AnalyticsConfigurator {
		// This cast is unchecked: if the sink does not implement AnalyticsConfigurator, it throws
		// ClassCastException.
		return scope.get<AnalyticsEventSink>() as AnalyticsEventSink.AnalyticsConfigurator
	}
}
