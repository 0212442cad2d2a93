/*
 * Binds TrailListStore to its Realm-backed implementation, built on the caller's Lazy<Realm>.
 */
package app.di

import app.repository.TrailListStore
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TrailListStoreDefinition : Function2<Scope, ParametersHolder, TrailListStore> {
	override fun invoke(scope: Scope, it: ParametersHolder): TrailListStore {
		// The Realm must be the first parameter; if it is absent, resolution throws.
		val realm = it.component1<Lazy<Realm>>()
		return TrailListStore.RealmTrailListStore(realm)
	}
}
