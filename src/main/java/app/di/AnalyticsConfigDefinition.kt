package app.di

import com.veldanix.wikilocandroid.analytics.base.AnalyticsLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AnalyticsConfigDefinition : Function2<Scope, ParametersHolder, AnalyticsLogger.Config> {
	override fun invoke(scope: Scope, it: ParametersHolder): AnalyticsLogger.Config {
		// Reuses the bound logger as its Config. The cast throws if the logger isn't one.
		return scope.get<AnalyticsLogger>() as AnalyticsLogger.Config
	}
}
