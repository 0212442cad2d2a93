/*
 * Converts a lazily opened Realm into Koin parameters through KoinUtil.getRealm.
 */
package app.di

import io.realm.Realm
import org.koin.core.parameter.ParametersHolder

class RealmProvider4(val scope: Lazy<Realm?>) : () -> ParametersHolder {
	override fun invoke(): ParametersHolder {
		return KoinUtil.getRealm(scope)
	}
}
