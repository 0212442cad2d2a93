/*
 * Binds WayPointStore to its Realm-backed implementation, built on the caller's Lazy<Realm>.
 */
package app.di

import app.repository.WayPointStore
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WayPointStoreDefinition : Function2<Scope, ParametersHolder, WayPointStore> {
	override fun invoke(scope: Scope, it: ParametersHolder): WayPointStore {
		// The Realm must be passed as the first parameter, or resolution throws.
		val realm = it.component1<Lazy<Realm>>()
		return WayPointStore.RealmWayPointStore(realm)
	}
}
