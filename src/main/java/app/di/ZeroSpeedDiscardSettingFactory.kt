package app.di

import app.settings.ZeroSpeedDiscardSetting
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the zero-speed discard setting from the Android context alone.
 */
val ZeroSpeedDiscardSettingFactory: (Scope, ParametersHolder) -> ZeroSpeedDiscardSetting = { scope, _ ->
    ZeroSpeedDiscardSetting(scope.androidContext())
}
