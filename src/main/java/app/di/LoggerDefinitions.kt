package app.di

import analytics.DatabaseLogger
import analytics.LocationLogger
import analytics.NetworkLogger
import analytics.RouteLogger
import analytics.SearchLogger
import app.analytics.AnalyticsEventSink
import export.GarminLogViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definitions of the analytics loggers bound in ModuleHolder; each wraps the bound sink.

internal object ApiSingleton : Function2<Scope, ParametersHolder, SearchLogger> {
	override fun invoke(scope: Scope, it: ParametersHolder): SearchLogger = SearchLogger(scope.get<AnalyticsEventSink>())
}

internal object IdentityServiceSingleton : Function2<Scope, ParametersHolder, RouteLogger> {
	override fun invoke(scope: Scope, it: ParametersHolder): RouteLogger = RouteLogger(scope.get<AnalyticsEventSink>())
}

internal object LocalServiceSingleton : Function2<Scope, ParametersHolder, DatabaseLogger> {
	override fun invoke(scope: Scope, it: ParametersHolder): DatabaseLogger = DatabaseLogger(scope.get<AnalyticsEventSink>())
}

internal object NetworkLoggerSingleton : Function2<Scope, ParametersHolder, NetworkLogger> {
	override fun invoke(scope: Scope, it: ParametersHolder): NetworkLogger = NetworkLogger(scope.get<AnalyticsEventSink>())
}

internal object LocationLoggerSingleton : Function2<Scope, ParametersHolder, LocationLogger> {
	override fun invoke(scope: Scope, it: ParametersHolder): LocationLogger = LocationLogger(scope.get<AnalyticsEventSink>())
}

internal object SessionSingleton : Function2<Scope, ParametersHolder, GarminLogViewModel> {
	override fun invoke(scope: Scope, it: ParametersHolder): GarminLogViewModel = GarminLogViewModel(scope.get<AnalyticsEventSink>())
}
