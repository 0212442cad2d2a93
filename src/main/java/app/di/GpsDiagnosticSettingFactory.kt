package app.di

import app.preferences.PreferencesProvider
import app.settings.GpsDiagnosticSetting
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Built from the shared VELDANIX preference file, like the other settings here.
 */
val GpsDiagnosticSettingFactory: (Scope, ParametersHolder) -> GpsDiagnosticSetting = { scope, _ ->
    GpsDiagnosticSetting(
        scope.androidContext(),
        scope.get<PreferencesProvider>(PreferencesProvider::class, null, null)
            .getSharedPreferences(PreferencesProvider.PreferenceFile.VELDANIX)
    )
}
