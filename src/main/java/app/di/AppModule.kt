package app.di

import app.settings.ZeroSpeedDiscardSetting
import app.settings.GpsDiagnosticSetting
import app.settings.LocationModeSetting
import app.settings.ScreenLockBypassSetting
import app.settings.ScreenWakelockSetting
import app.settings.UploadPreference
import app.navigation.NavigationAlertPrefs
import app.onboarding.OnboardingManager
import app.preferences.PreferencesProvider
import com.veldanix.wikilocandroid.PreferencesHolder
import kotlin.Unit

class AppModule : ModuleProvider() {
    override val module: co.a_2 =
        h3.g_2.L(AppModuleDefinition)

    private object AppModuleDefinition : Function1<co.a_2, Unit> {
        override fun invoke(instanceRegistry: co.a_2) {
            val m0 = instanceRegistry
            val m1 = al.c_2.e(
                zn.a_2(
                    fo.a_2.f,
                    PreferencesProvider::class,
                    null,
                    ClientFactory,
                    zn.c_2.Singleton
                ), m0
            )
            // Singletons are also queued for eager creation when the module asks for it
            if (m0.a) {
                m0.c.add(m1)
            }
            // OnboardingManager is also looked up by SearchViewModelFactory; being Singleton kind,
            // it gets its own m0.a check.
            val m2 = al.c_2.e(
                zn.a_2(
                    fo.a_2.f,
                    OnboardingManager::class,
                    null,
                    ServiceFactory2,
                    zn.c_2.Singleton
                ), m0
            )
            if (m0.a) {
                m0.c.add(m2)
            }
            // PreferencesHolder is a separate singleton from PreferencesProvider, built by
            // ClientFactory2 rather than ClientFactory.
            val m3 = al.c_2.e(
                zn.a_2(
                    fo.a_2.f,
                    PreferencesHolder::class,
                    null,
                    ClientFactory2,
                    zn.c_2.Singleton
                ), m0
            )
            if (m0.a) {
                m0.c.add(m3)
            }
            // NavigationAlertPrefs is the last singleton; the Factory-kind definitions after it
            // need no m0.a check.
            val m4 = al.c_2.e(
                zn.a_2(
                    fo.a_2.f,
                    NavigationAlertPrefs::class,
                    null,
                    ServiceFactory3,
                    zn.c_2.Singleton
                ), m0
            )
            if (m0.a) {
                m0.c.add(m4)
            }
            // Factory-kind definitions go through a3.c_2.l, whose result is discarded, so they
            // never join m0.c whatever m0.a is.
            a3.c_2.l(
                zn.a_2(
                    fo.a_2.f,
                    ScreenLockBypassSetting::class,
                    null,
                    ScreenLockBypassSettingFactory,
                    zn.c_2.Factory
                ), m0
            )
            a3.c_2.l(
                zn.a_2(
                    fo.a_2.f,
                    ScreenWakelockSetting::class,
                    null,
                    ScreenWakelockSettingFactory,
                    zn.c_2.Factory
                ), m0
            )
            a3.c_2.l(
                zn.a_2(
                    fo.a_2.f,
                    GpsDiagnosticSetting::class,
                    null,
                    GpsDiagnosticSettingFactory,
                    zn.c_2.Factory
                ), m0
            )
            a3.c_2.l(
                zn.a_2(
                    fo.a_2.f,
                    UploadPreference::class,
                    null,
                    UploadPreferenceFactory,
                    zn.c_2.Factory
                ), m0
            )
            // ContextDependentFactory looks up PreferencesProvider, which this module registers
            // above as a singleton.
            a3.c_2.l(
                zn.a_2(
                    fo.a_2.f,
                    LocationModeSetting::class,
                    null,
                    ContextDependentFactory,
                    zn.c_2.Factory
                ), m0
            )
            a3.c_2.l(
                zn.a_2(
                    fo.a_2.f,
                    ZeroSpeedDiscardSetting::class,
                    null,
                    SettingsFactory,
                    zn.c_2.Factory
                ), m0
            )
        }
    }
}
