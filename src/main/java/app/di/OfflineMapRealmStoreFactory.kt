package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import io.realm.Realm
import app.repository.OfflineMapStore.OfflineMapRealmStore

internal object OfflineMapRealmStoreFactory : Function2<Scope, ParametersHolder, OfflineMapRealmStore> {
    override fun invoke(scope: Scope, params: ParametersHolder): OfflineMapRealmStore {
        // First definition parameter
        val lazyRealm = params.elementAt<Lazy<Realm>>(0, Lazy::class)
        // The offline map store needs parameter 0 as a non-null Lazy Realm.
        return OfflineMapRealmStore(lazyRealm)
    }
}
