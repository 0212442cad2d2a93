/*
 * Builds a RecordingNotificationManager from the Android context plus three collaborators resolved
 * from the same scope.
 */
package app.di

import notification.RecordingNotificationManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RecordingNotificationManagerDefinition : Function2<Scope, ParametersHolder, RecordingNotificationManager> {
	override fun invoke(scope: Scope, it: ParametersHolder): RecordingNotificationManager {
		// Each named argument is resolved by its parameter's declared type, so every collaborator
		// needs its own binding; the context lookup throws if Koin has no Android context.
		return RecordingNotificationManager(scope.androidContext(),
		                                    navigationAlertPrefs = scope.get(),
		                                    audioFocusController = scope.get(),
		                                    powerMgrDialogFragment = scope.get())
	}
}
