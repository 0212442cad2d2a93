/*
 * Creates an UploadNotificationChannel on the Android context registered with Koin; the caller's
 * parameters are not read.
 */
package app.di

import app.upload2.UploadNotificationChannel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UploadNotificationChannelDefinition : Function2<Scope, ParametersHolder, UploadNotificationChannel> {
	override fun invoke(scope: Scope, it: ParametersHolder): UploadNotificationChannel {
		// androidContext() throws when no Android context was registered at startup.
		return UploadNotificationChannel(scope.androidContext())
	}
}
