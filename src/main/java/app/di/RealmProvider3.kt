/*
 * Supplies the lazy Realm as resolution parameters, produced by KoinUtil.getRealm.
 */
package app.di

import io.realm.Realm
import org.koin.core.parameter.ParametersHolder

class RealmProvider3(val scope: Lazy<Realm?>) : () -> ParametersHolder {
	override fun invoke(): ParametersHolder {
		return KoinUtil.getRealm(scope)
	}
}
