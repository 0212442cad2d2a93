package app.di

import app.audio.AudioFocusController
import app.audio.AudioSettings
import app.settings.AppSettings
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * This ignores its parameters. It needs an Android context, plus AppSettings and AudioSettings
 * resolvable from the scope.
 */
object AudioFocusControllerDefinition : (Scope, ParametersHolder) -> Any? {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
        val context = scope.androidContext()
        val appSettings = scope.get<AppSettings>()
        val audioSettings = scope.get<AudioSettings>()
        // The argument order follows the constructor: context, then AppSettings, then
        // AudioSettings.
        return AudioFocusController(context, appSettings, audioSettings)
    }
}
