package app.di

import analytics.DatabaseLogger
import analytics.LocationLogger
import analytics.LoggedUserConfigurator
import analytics.LoggerHolder
import analytics.NetworkLogger
import analytics.PhotoLogger
import analytics.RouteLogger
import analytics.SearchLogger
import analytics.SessionLogger
import analytics.TimedStringProvider
import analytics.TrackingLogger
import credentials.CredentialsProvider
import app.analytics.AnalyticsEventSink
import export.GarminLogViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

class ModuleHolder(): ModuleProvider() {
  /**
   * All the dependencies we want to inject with Koin
   */
  override
  /**
   * With createdAtStart = false, the singles below are built on first request. A broken definition
   * therefore fails then, not at startup.
   */
  val module: Module = module(createdAtStart = false, moduleDeclaration = ModuleDefinition)

  /**
   * Definition of how to satisfy all the dependencies when we ask for each type
   */
  companion object ModuleDefinition : (Module) -> Unit {
    override operator fun invoke(p1: Module) {
      p1.apply {
        // Each single is one shared instance per Koin application, and its definition runs at most
        // once.
        single<AnalyticsEventSink>(definition = AnalyticsEventSinkDefinition)

        single<AnalyticsEventSink.AnalyticsConfigurator>(definition = AnalyticsConfigDefinition)

        single<LoggerHolder>(definition = AnalyticsTrackerDefinition)

        single<LoggedUserConfigurator>(definition = AnalyticsLoggerDefinition)

        single<TrackingLogger>(definition = TrackingLoggerDefinition)

        single<SearchLogger>(definition = ApiSingleton)

        single<RouteLogger>(definition = IdentityServiceSingleton)

        single<DatabaseLogger>(definition = LocalServiceSingleton)

        single<GarminLogViewModel>(definition = SessionSingleton)

        single<NetworkLogger>(definition = NetworkLoggerSingleton)

        single<LocationLogger>(definition = LocationLoggerSingleton)

        single<SessionLogger>(definition = SessionLoggerDefinition)

        single<PhotoLogger>(definition = PhotoLoggerDefinition)



        // Factories run on every request, so each caller gets its own CredentialsProvider and
        // TimedStringProvider.
        factory<CredentialsProvider>(definition = CredentialsProviderFactory)
        factory<TimedStringProvider>(definition = TimedStringProviderFactory)
      }
    }
  }
}
