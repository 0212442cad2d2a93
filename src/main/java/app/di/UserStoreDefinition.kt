/*
 * Binds UserStore to its Realm-backed implementation, built on the caller's Lazy<Realm>.
 */
package app.di

import app.repository.UserStore
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserStoreDefinition : Function2<Scope, ParametersHolder, UserStore> {
	override fun invoke(scope: Scope, it: ParametersHolder): UserStore {
		// This throws if the first parameter is missing.
		val realm = it.component1<Lazy<Realm>>()
		return UserStore.RealmUserStore(realm)
	}
}
