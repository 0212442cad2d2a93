/*
 * Builds a PhotoRealmStore around the Lazy<Realm> passed as the first lookup parameter; nothing is
 * resolved from the scope.
 */
package app.di

import app.repository.PhotoStore
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PhotoStoreDefinition : (Scope, ParametersHolder) -> PhotoStore {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PhotoStore {
        val lazyRealm = parameters.component1<Lazy<Realm>>()
        return PhotoStore.PhotoRealmStore(lazyRealm)
    }
}
