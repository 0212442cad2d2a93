package app.di

import app.audio.AudioFocusController
import app.navigation.NavigationAlertPrefs
import errors.ErrorLogger
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * This ignores its parameters. It needs an Android context, plus ErrorLogger and
 * NavigationAlertPrefs resolvable from the scope.
 */
object AudioFocusControllerDefinition : (Scope, ParametersHolder) -> AudioFocusController {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AudioFocusController {
        val context = scope.androidContext()
        val exceptionLogger = scope.get<ErrorLogger>()
        val navigationAlertPrefs = scope.get<NavigationAlertPrefs>()
        // The argument order follows the constructor: context, then ErrorLogger, then
        // NavigationAlertPrefs.
        return AudioFocusController(context, exceptionLogger, navigationAlertPrefs)
    }
}
