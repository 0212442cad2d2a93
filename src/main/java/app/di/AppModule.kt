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
            instanceRegistry.single<PreferencesProvider>(definition = ClientFactory)
            // Singletons are also queued for eager creation when the module asks for it
            // (createdAtStart). OnboardingManager is also looked up by ChangesetHandlerFactory.
            instanceRegistry.single<OnboardingManager>(definition = ServiceFactory2)
            // PreferencesHolder is a separate singleton from PreferencesProvider, built by
            // ClientFactory2 rather than ClientFactory.
            instanceRegistry.single<PreferencesHolder>(definition = ClientFactory2)
            // NavigationAlertPrefs is the last singleton; the Factory-kind definitions after it
            // are never created eagerly.
            instanceRegistry.single<NavigationAlertPrefs>(definition = ServiceFactory3)
            // Factory-kind definitions never join the eager instances, whatever createdAtStart is.
            instanceRegistry.factory<ScreenLockBypassSetting>(definition = ScreenLockBypassSettingFactory)
            instanceRegistry.factory<ScreenWakelockSetting>(definition = ScreenWakelockSettingFactory)
            instanceRegistry.factory<GpsDiagnosticSetting>(definition = GpsDiagnosticSettingFactory)
            instanceRegistry.factory<UploadPreference>(definition = UploadPreferenceFactory)
            // ContextDependentFactory looks up PreferencesProvider, which this module registers
            // above as a singleton.
            instanceRegistry.factory<LocationModeSetting>(definition = ContextDependentFactory)
            instanceRegistry.factory<ZeroSpeedDiscardSetting>(definition = ZeroSpeedDiscardSettingFactory)
            instanceRegistry.factory<AudioFocusController>(definition = AudioFocusControllerDefinition)
            instanceRegistry.factory<PushNotifier>(definition = PushNotifierDefinition)
            // One manager: the service builds its notification from the state RecordingManager updates.
            instanceRegistry.single<RecordingNotificationManager>(definition = RecordingNotificationManagerDefinition)
            instanceRegistry.factory<UploadNotificationChannel>(definition = UploadNotificationChannelDefinition)
            // One notifier, so the upload listeners it holds are shared.
            instanceRegistry.single<UploadErrorNotifier>(definition = UploadErrorNotifierDefinition)
            instanceRegistry.factory<NotificationChannels> { NotificationChannels(get(), get(), get()) }
            // One instance, so the prompt that the recording start keeps is the one the main screen
            // takes down and shows again.
            instanceRegistry.single<PowerMgrDialogFragment> { PowerMgrDialogFragment(androidContext()) }
            instanceRegistry.factory<ServiceLocatorHolder>(definition = ServiceLocatorHolderFactory)
            instanceRegistry.factory<NotificationManagerCompat> { NotificationManagerCompat.from(androidContext()) }
            // The in-app rating prompt that the reviews screen asks for after a new review.
            instanceRegistry.factory<RatingsFeature> { RatingsFeature(androidContext(), get()) }
            // The follow view model of the screens that follow users.
            instanceRegistry.factory<ChangesetHandler>(definition = ChangesetHandlerFactory)
            // Lookups of SharedPreferences alone are HintView's: its learned hints live in the hint
            // preferences ("HintPreferences", as HintPreferencesProvider opens them).
            instanceRegistry.factory<SharedPreferences> { get<PreferencesProvider>().getSharedPreferences(PreferencesProvider.PreferenceFile.HINTS) }
        }
    }
}
