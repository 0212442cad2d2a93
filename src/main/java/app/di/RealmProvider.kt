package app.di

import io.realm.Realm
import org.koin.core.parameter.ParametersHolder

// Supplies the lazily opened Realm as parameters when resolving a dependency.
class RealmProvider(val scope: Lazy<Realm?>) : () -> ParametersHolder {
	/**
	 * Koin invokes this each time a get receives this provider.
	 */
	override fun invoke(): ParametersHolder {
		return KoinUtil.getRealm(scope)
	}
}
