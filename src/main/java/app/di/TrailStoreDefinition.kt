/*
 * Wraps the caller's Lazy<Realm>, the first lookup parameter, in a TrailRealmStore; the scope goes
 * unused.
 */
package app.di

import app.repository.TrailStore
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TrailStoreDefinition : (Scope, ParametersHolder) -> TrailStore {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TrailStore {
        val lazyRealm = parameters.component1<Lazy<Realm>>()
        return TrailStore.TrailRealmStore(lazyRealm)
    }
}
