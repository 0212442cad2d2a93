package app.di

import analytics.LoggerHolder
import com.veldanix.wikilocandroid.analytics.base.AnalyticsLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AnalyticsTrackerDefinition : Function2<Scope, ParametersHolder, LoggerHolder> {
	override fun invoke(scope: Scope, it: ParametersHolder): LoggerHolder {
		// Wraps the single bound AnalyticsLogger. Resolution throws if none is bound.
		return LoggerHolder(scope.get<AnalyticsLogger>())
	}
}
