/*
 * Declares the Koin module that wires analytics loggers, credential and string providers, and
 * screen view models, binding each type to a definition lambda from this package or to an inline
 * one. Analytics sinks and loggers are registered with single, so the container keeps one shared
 * instance of each. Providers and view models are registered with factory, so every request builds
 * a new object. The module is built with createdAtStart = false, so singles are created on first
 * request rather than when Koin starts. Definitions that destructure parameters need callers to
 * pass those values, in order, on each get.
 */
package app.di

import com.veldanix.wikilocandroid.mvvm.media_viewer.viewmodel.MediaViewerViewModel
import oauth.OAuthLoginViewModel
import app.trail4.SaveTrailViewModel
import app.sync.state.SyncStateManager
import com.veldanix.wikilocandroid.data.model.TrailDb
import userdetail.OtherUserDetailViewModel
import userdetail.SelfUserDetailViewModel
import app.paywall.PaywallViewModel
import photodetail.PhotoViewModel
import com.veldanix.wikilocandroid.mvvm.report.viewmodel.ReportUserGeneratedContentViewModel
import export.SendToGpsViewModel
import app.trail.detail.TrailDetailViewModel
import app.favorites2.TrailListViewModel
import app.trail2.TrailViewModel
import app.events.UploadsViewModel
import app.userlist.UserListViewModel
import app.userlist.UserListDataSource
import com.veldanix.wikilocandroid.mvvm.waypoint.viewmodel.WaypointDetailViewModel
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
import app.credentials.CredentialsProvider
import app.analytics.AnalyticsEventSink
import export.GarminLogViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Exposes the module through the ModuleProvider contract; the companion object supplies the
 * declarations.
 */
class ModuleHolder(): ModuleProvider() {
  /**
   * All the dependencies we want to inject with Koin
   */
  override
  /**
   * The companion object is itself the declaration lambda; Koin calls its invoke on the new
   * Module.
   */
  val module: Module = module(createdAtStart = false, moduleDeclaration = ModuleDefinition)

  /**
   * Definition of how to satisfy all the dependencies when we ask for each type
   */
  companion object ModuleDefinition : (Module) -> Unit {
    // p1 is the Module being filled in, and each call inside apply registers one definition on it.
    override operator fun invoke(p1: Module) {
      p1.apply {
        // Singles from here through PhotoLogger: each type resolves to one instance for the life
        // of the Koin container.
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



        // Factories from here on: every get or inject runs the definition again and returns a new
        // instance.
        factory<CredentialsProvider>(definition = AccountSourceDefinition)
        factory<TimedStringProvider>(definition = TimedStringProviderDefinition)
        
        factory<MediaViewerViewModel>(definition = MediaViewerViewModelFactory)
        // Inline definitions resolve their constructor arguments from the scope by the expected
        // type.
        factory<navigation.alerts.NavigationAlertsViewModel> { navigation.alerts.NavigationAlertsViewModel(get()) }
        factory<app.onboarding2.OnboardingViewModel> { app.onboarding2.OnboardingViewModel(get(), get()) }
        factory<OAuthLoginViewModel>(definition = OAuthLoginViewModelFactory)
        factory<OtherUserDetailViewModel>(definition = OtherUserDetailViewModelDefinition)
        factory<SelfUserDetailViewModel>(definition = SelfUserDetailViewModelDefinition)
        // Callers must pass a Boolean and a PremiumFeature as parameters, in that order.
        factory<PaywallViewModel>(definition = PaywallViewModelFactory)
        factory<PhotoViewModel>(definition = PhotoViewModelFactory)
        factory<ReportUserGeneratedContentViewModel>(definition = ReportUserGeneratedContentFactory)
        factory<SendToGpsViewModel>(definition = TextArgViewModelFactory)
        factory<TrailDetailViewModel>(definition = StringArgViewModelFactory)
        factory<TrailListViewModel>(definition = TrailListViewModelDefinition)
        // app.trails.TrailListViewModel is a different type from the imported TrailListViewModel
        // above, so the two registrations do not clash.
        factory<app.trails.TrailListViewModel> { app.trails.TrailListViewModel() }
        factory<TrailViewModel>(definition = LongIdViewModelFactory)
        // Likewise, app.trail.TrailViewModel is distinct from the imported
        // app.trail2.TrailViewModel registered just above.
        factory<app.trail.TrailViewModel>(definition = StringViewModelFactory)
        factory<UploadsViewModel>(definition = EmptyViewModelFactory3)
        factory<UserListDataSource>(definition = UserRelationsFactory)
        factory<UserListViewModel>(definition = UserRelationsViewModelFactory)
        factory<WaypointDetailViewModel>(definition = WaypointDetailViewModelFactory)
        // SaveTrailActivity passes the trail first (and its Realm, which the view model does not take).
        factory<SaveTrailViewModel> { (trail: TrailDb) -> SaveTrailViewModel(trail) }
        // Callers pass a Context and PreferenceFeatureFlags; because this is a factory, each
        // caller gets its own SyncStateManager.
        factory<SyncStateManager>(definition = ContextViewModelFactory)
      }
    }
  }
}
