/*
 * Creates a PushNotifier on the Android context registered with Koin, ignoring any parameters.
 */
package app.di

import notifications.PushNotifier
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PushNotifierDefinition : Function2<Scope, ParametersHolder, PushNotifier> {
	override fun invoke(scope: Scope, it: ParametersHolder): PushNotifier {
		// This throws if Koin was started without an Android context.
		return PushNotifier(scope.androidContext())
	}
}
