/*
 * Builds a RealmTrailUploadStatusStore around the Lazy<Realm> passed as the first lookup
 * parameter. The scope is not consulted, so the store gets only that Realm.
 */
package app.di

import app.repository.TrailUploadStatusStore
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TrailUploadStatusStoreDefinition : (Scope, ParametersHolder) -> TrailUploadStatusStore {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TrailUploadStatusStore {
        val lazyRealm = parameters.component1<Lazy<Realm>>()
        return TrailUploadStatusStore.RealmTrailUploadStatusStore(lazyRealm)
    }
}
