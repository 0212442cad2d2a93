/*
 * Builds a LoggedUserConfigurator from the analytics sink, that sink's configurator view and a
 * logged-in user supplied by the caller.
 */
package app.di

import analytics.LoggedUserConfigurator
import app.analytics.AnalyticsEventSink
import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AnalyticsLoggerDefinition : Function2<Scope, ParametersHolder, LoggedUserConfigurator> {
	override fun invoke(scope: Scope, params: ParametersHolder): LoggedUserConfigurator {
		// The value may be null, but the parameter itself must be passed, because an absent first
		// parameter throws instead of yielding null.
		val user = params.component1<LoggedUserDb?>()
		return LoggedUserConfigurator(scope.get<AnalyticsEventSink>(),
		                              scope.get<AnalyticsEventSink.AnalyticsConfigurator>(),
		                              user)
	}
}
