package app.di

import app.db.update.TrailListRepository
import app.favorites2.TrailListDataSource
import app.viewmodel.RealmFactory
import com.veldanix.wikilocandroid.data.repository.TrailRepository
import com.veldanix.wikilocandroid.data.repository.UserRepository
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TrailListDataSourceDefinition : (Scope, ParametersHolder) -> TrailListDataSource {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TrailListDataSource {
        // The first lookup parameter must be a Lazy<Realm>. It is shared by all three
        // repositories.
        val lazyRealm = parameters.component1<Lazy<Realm>>()
        // This is built directly rather than looked up, so any RealmFactory definition in the
        // container is bypassed.
        val realmFactory = RealmFactory.DefaultRealmFactory()
        // The repositories are resolved against the same Realm the caller passed in.
        val userRepository2 = scope.get<TrailListRepository>(null, RealmParamProvider(lazyRealm))
        val userRepository = scope.get<UserRepository>(null, RealmLazyC(lazyRealm))
        val trailRepository = scope.get<TrailRepository>(null, RealmLazyF(lazyRealm))
        // The argument order follows the constructor: TrailListRepository comes before UserRepository,
        // then TrailRepository.
        return TrailListDataSource.DefaultTrailListDataSource(realmFactory, userRepository2, userRepository, trailRepository)
    }
}
