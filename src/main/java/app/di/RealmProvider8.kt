/*
 * Wraps a lazy Realm so a resolution receives it as parameters through KoinUtil.getRealm.
 */
package app.di

import io.realm.Realm
import org.koin.core.parameter.ParametersHolder

class RealmProvider8(val scope: Lazy<Realm?>) : () -> ParametersHolder {
	override fun invoke(): ParametersHolder {
		return KoinUtil.getRealm(scope)
	}
}
