/*
 * Builds the Realm-backed TrailAttributionStore. TrailModule binds it to the TrailAttributionStore
 * type as a factory, so each lookup needs its own Lazy Realm at parameter 0.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import io.realm.Realm
import app.repository.TrailAttributionStore.TrailAttributionRealmStore

internal object TrailAttributionStoreFactory : Function2<Scope, ParametersHolder, TrailAttributionRealmStore> {
    override fun invoke(scope: Scope, params: ParametersHolder): TrailAttributionRealmStore {
        // First definition parameter
        val lazyRealm = params.elementAt<Lazy<Realm>>(0, Lazy::class)
        // The Lazy is passed on as it is, unevaluated.
        return TrailAttributionRealmStore(lazyRealm)
    }
}
