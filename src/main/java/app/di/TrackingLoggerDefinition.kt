package app.di

import analytics.TrackingLogger
import com.veldanix.wikilocandroid.analytics.base.AnalyticsLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TrackingLoggerDefinition : Function2<Scope, ParametersHolder, TrackingLogger> {
	override fun invoke(scope: Scope, it: ParametersHolder): TrackingLogger {
		// Shares the bound AnalyticsLogger. Resolution throws if none is bound.
		return TrackingLogger(scope.get<AnalyticsLogger>())
	}
}
