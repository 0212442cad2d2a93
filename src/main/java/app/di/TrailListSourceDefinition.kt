/*
 * Builds a TrailListSourceImpl from the Lazy<Realm> given as the first lookup parameter. Both
 * repositories are resolved with that same Realm wrapped as their lookup parameters. The
 * RealmFactory is a fresh default one that is not tied to that Realm.
 */
package app.di

import app.db.update.TrailListRepository
import app.user2.TrailListSource
import app.viewmodel.RealmFactory
import com.veldanix.wikilocandroid.data.repository.UserRepository
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TrailListSourceDefinition : (Scope, ParametersHolder) -> TrailListSource {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TrailListSource {
        val lazyRealm = parameters.component1<Lazy<Realm>>()
        val realmFactory = RealmFactory.DefaultRealmFactory()
        // The repositories are resolved against the same Realm the caller passed in.
        val userRepository = scope.get<UserRepository>(null, RealmLazyB(lazyRealm))
        val userRepository2 = scope.get<TrailListRepository>(null, RealmLazyE(lazyRealm))
        // Here UserRepository comes before TrailListRepository, the reverse of the data source
        // definition's constructor order.
        return TrailListSource.TrailListSourceImpl(realmFactory, userRepository, userRepository2)
    }
}
