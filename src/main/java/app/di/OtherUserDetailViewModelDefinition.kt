/*
 * Builds the detail view model for another user from a user id and a lazy Realm, both supplied by
 * the caller.
 */
package app.di

import userdetail.OtherUserDetailViewModel
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OtherUserDetailViewModelDefinition : Function2<Scope, ParametersHolder, OtherUserDetailViewModel> {
	override fun invoke(scope: Scope, it: ParametersHolder): OtherUserDetailViewModel {
		// Parameters are positional: the id must come first and the Lazy<Realm> second.
		val userId = it.component1<Long>()
		val realm = it.component2<Lazy<Realm>>()
		// Only the third argument gets the Realm, which is wrapped as parameters for its own
		// resolution.
		return OtherUserDetailViewModel(
			userId,
			scope.get(),
			scope.get(null, RealmProvider8(realm)),
		)
	}
}
