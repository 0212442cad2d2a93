package app.di

import app.audio.AudioFocusController
import notifications.NotificationChannels
import notifications.PushNotifier
import notification.RecordingNotificationManager
import power.PowerMgrDialogFragment
import app.upload2.UploadNotificationChannel
import app.upload2.UploadErrorNotifier
import app.di3.ServiceLocatorHolder
import app.settings.ZeroSpeedDiscardSetting
import app.settings.GpsDiagnosticSetting
import app.settings.LocationModeSetting
import app.settings.ScreenLockBypassSetting
import app.settings.ScreenWakelockSetting
import app.settings.UploadPreference
import app.navigation.NavigationAlertPrefs
import app.onboarding.OnboardingManager
import android.content.SharedPreferences
import androidx.core.app.NotificationManagerCompat
import userfollow.ChangesetHandler
import rating.RatingsFeature
import app.preferences.PreferencesProvider
import com.veldanix.wikilocandroid.PreferencesHolder
import kotlin.Unit
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

class AppModule : ModuleProvider() {
    override val module: Module =
        module(moduleDeclaration = AppModuleDefinition)

    private object AppModuleDefinition : Function1<Module, Unit> {
        override fun invoke(instanceRegistry: Module) {
            val m0 = instanceRegistry
            m0.single<PreferencesProvider>(definition = ClientFactory)
            // Singletons are also queued for eager creation when the module asks for it
            // (createdAtStart). OnboardingManager is also looked up by SearchViewModelFactory.
            m0.single<OnboardingManager>(definition = ServiceFactory2)
            // PreferencesHolder is a separate singleton from PreferencesProvider, built by
            // ClientFactory2 rather than ClientFactory.
            m0.single<PreferencesHolder>(definition = ClientFactory2)
            // NavigationAlertPrefs is the last singleton; the Factory-kind definitions after it
            // are never created eagerly.
            m0.single<NavigationAlertPrefs>(definition = ServiceFactory3)
            // Factory-kind definitions never join the eager instances, whatever createdAtStart is.
            m0.factory<ScreenLockBypassSetting>(definition = ScreenLockBypassSettingFactory)
            m0.factory<ScreenWakelockSetting>(definition = ScreenWakelockSettingFactory)
            m0.factory<GpsDiagnosticSetting>(definition = GpsDiagnosticSettingFactory)
            m0.factory<UploadPreference>(definition = UploadPreferenceFactory)
            // ContextDependentFactory looks up PreferencesProvider, which this module registers
            // above as a singleton.
            m0.factory<LocationModeSetting>(definition = ContextDependentFactory)
            m0.factory<ZeroSpeedDiscardSetting>(definition = SettingsFactory)
            m0.factory<AudioFocusController>(definition = AudioFocusControllerDefinition)
            m0.factory<PushNotifier>(definition = PushNotifierDefinition)
            // One manager: the service builds its notification from the state RecordingManager updates.
            m0.single<RecordingNotificationManager>(definition = RecordingNotificationManagerDefinition)
            m0.factory<UploadNotificationChannel>(definition = UploadNotificationChannelDefinition)
            // One notifier, so the upload listeners it holds are shared.
            m0.single<UploadErrorNotifier>(definition = UploadErrorNotifierDefinition)
            m0.factory<NotificationChannels> { NotificationChannels(get(), get(), get()) }
            // One instance, so the prompt that the recording start keeps is the one the main screen
            // takes down and shows again.
            m0.single<PowerMgrDialogFragment> { PowerMgrDialogFragment(androidContext()) }
            m0.factory<ServiceLocatorHolder>(definition = ServiceLocatorHolderFactory)
            m0.factory<NotificationManagerCompat> { NotificationManagerCompat.from(androidContext()) }
            // The in-app rating prompt that the reviews screen asks for after a new review.
            m0.factory<RatingsFeature> { RatingsFeature(androidContext(), get()) }
            // The follow view model of the screens that follow users.
            m0.factory<ChangesetHandler>(definition = SearchViewModelFactory)
            // Lookups of SharedPreferences alone are HintView's: its learned hints live in the hint
            // preferences ("HintPreferences", as HintPreferencesProvider opens them).
            m0.factory<SharedPreferences> { get<PreferencesProvider>().getSharedPreferences(PreferencesProvider.PreferenceFile.HINTS) }
        }
    }
}
