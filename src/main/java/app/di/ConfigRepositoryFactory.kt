package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import io.realm.Realm
import app.repository.VeldanixConfigRepository.RealmVeldanixConfigRepository

internal object ConfigRepositoryFactory : Function2<Scope, ParametersHolder, RealmVeldanixConfigRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): RealmVeldanixConfigRepository {
        // First definition parameter
        val lazyRealm = params.elementAt<Lazy<Realm>>(0, Lazy::class)
        // The repository is built from the caller-supplied Lazy Realm, so callers must pass one.
        return RealmVeldanixConfigRepository(lazyRealm)
    }
}
