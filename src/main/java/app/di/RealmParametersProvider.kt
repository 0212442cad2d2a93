/*
 * Wraps a lazily opened Realm as a Koin parameters supplier through KoinUtil.getRealm.
 */
package app.di

import io.realm.Realm
import org.koin.core.parameter.ParametersHolder

class RealmParametersProvider(val scope: Lazy<Realm?>) : () -> ParametersHolder {
	override fun invoke(): ParametersHolder {
		return KoinUtil.getRealm(scope)
	}
}
