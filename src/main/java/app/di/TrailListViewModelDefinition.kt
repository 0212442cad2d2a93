/*
 * Builds a TrailListViewModel from a selected id and a lazy Realm, both supplied by the caller.
 */
package app.di

import app.favorites2.TrailListViewModel
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TrailListViewModelDefinition : Function2<Scope, ParametersHolder, TrailListViewModel> {
	override fun invoke(scope: Scope, it: ParametersHolder): TrailListViewModel {
		// Order matters: the selected id is parameter one and the Lazy<Realm> parameter two; only
		// the store resolution receives the Realm.
		val selectedId = it.component1<Long>()
		val realm = it.component2<Lazy<Realm>>()
		return TrailListViewModel(scope.get(null, RealmLazyK(realm)), selectedId)
	}
}
