/*
 * Turns a lazily opened Realm into a Koin parameters supplier through KoinUtil.getRealm.
 */
package app.di

import io.realm.Realm
import org.koin.core.parameter.ParametersHolder

class LazyRealmParametersProvider(val scope: Lazy<Realm?>) : () -> ParametersHolder {
	override fun invoke(): ParametersHolder {
		return KoinUtil.getRealm(scope)
	}
}
