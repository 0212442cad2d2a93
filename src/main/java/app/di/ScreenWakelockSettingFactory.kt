package app.di

import app.preferences.PreferencesProvider
import app.settings.ScreenWakelockSetting
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Built from the shared VELDANIX preference file, like the screen lock bypass setting.
 */
val ScreenWakelockSettingFactory: (Scope, ParametersHolder) -> ScreenWakelockSetting = { scope, _ ->
    ScreenWakelockSetting(
        scope.androidContext(),
        scope.get<PreferencesProvider>(PreferencesProvider::class, null, null)
            .getSharedPreferences(PreferencesProvider.PreferenceFile.VELDANIX)
    )
}
