package app.di

import app.analytics.AnalyticsEventSink
import app.analytics.FirebaseAnalyticsSink
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AnalyticsEventSinkDefinition : Function2<Scope, ParametersHolder, AnalyticsEventSink> {
	override fun invoke(scope: Scope, it: ParametersHolder): AnalyticsEventSink {
		// One sink serves both the events and the configurator binding (AnalyticsConfigDefinition).
		return FirebaseAnalyticsSink(scope.androidContext())
	}
}
