/*
 * Wraps the caller's Lazy<Realm>, taken as the first lookup parameter, in a
 * FollowedTrailRealmStore; the scope is not used.
 */
package app.di

import app.repository.FollowedTrailStore
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FollowedTrailStoreDefinition : (Scope, ParametersHolder) -> FollowedTrailStore {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FollowedTrailStore {
        val lazyRealm = parameters.component1<Lazy<Realm>>()
        return FollowedTrailStore.FollowedTrailRealmStore(lazyRealm)
    }
}
