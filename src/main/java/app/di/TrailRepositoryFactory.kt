package app.di

import com.veldanix.wikilocandroid.data.repository.TrailRepository
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TrailRepositoryFactory : Function2<Scope, ParametersHolder, TrailRepository> {
	override fun invoke(scope: Scope, it: ParametersHolder): TrailRepository {
		// The caller's Lazy Realm becomes the parameters of each Realm-backed resolution below.
		val realm = it.component1<Lazy<Realm>>()
		return TrailRepository(
			trailApiAdapter = scope.get(),
			trailDAO = scope.get(null, RealmLazyA(realm)),
			reconciliationHelper = scope.get(null, RealmLazyA(realm)),
			trailLegacyMigrator = scope.get(null, RealmLazyA(realm)),
			analytics = scope.get(),
			trailAttributionDAO = scope.get(null, RealmLazyA(realm)),
			configRepository = scope.get(),
		)
	}
}
