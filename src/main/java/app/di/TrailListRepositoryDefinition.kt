package app.di

import app.db.update.TrailListRepository
import app.remote.ServiceHub
import app.repository.TrailListStore
import io.realm.Realm
import mappers.TrailListMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * The favourite-list repository. The first parameter must be a Lazy Realm; the local store is
 * resolved against that same Realm.
 */
internal object TrailListRepositoryDefinition : Function2<Scope, ParametersHolder, TrailListRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): TrailListRepository {
        val realm = it.component1<Lazy<Realm>>()
        val store = scope.get<TrailListStore>(TrailListStore::class, null) { parametersOf(realm) }
        return TrailListRepository(realm, store, scope.get<ServiceHub>(ServiceHub::class, null, null), TrailListMapper())
    }
}
