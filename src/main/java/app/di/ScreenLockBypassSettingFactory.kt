package app.di

import app.preferences.PreferencesProvider
import app.settings.ScreenLockBypassSetting
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Reads the VELDANIX preference file, the same one the wakelock and GPS diagnostic settings use.
 */
val ScreenLockBypassSettingFactory: (Scope, ParametersHolder) -> ScreenLockBypassSetting = { scope, _ ->
    ScreenLockBypassSetting(
        scope.androidContext(),
        scope.get<PreferencesProvider>(PreferencesProvider::class, null, null)
            .getSharedPreferences(PreferencesProvider.PreferenceFile.VELDANIX)
    )
}
