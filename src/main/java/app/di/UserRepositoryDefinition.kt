package app.di

import com.veldanix.wikilocandroid.data.repository.UserRepository
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserRepositoryDefinition : Function2<Scope, ParametersHolder, UserRepository> {
	override fun invoke(
		scope: Scope,
		it: ParametersHolder,
	): UserRepository {
		// This same Lazy becomes the parameters of each nested Realm-backed resolution below.
		// userApiAdapter and imageScalingHelper need none.
		val realm = it.component1<Lazy<Realm>>()
		return UserRepository(
			userApiAdapter = scope.get(),
			userDAO = scope.get(null, RealmLazyA(realm)),
			reconciliationHelper = scope.get(null, RealmLazyD(realm)),
			trailUploader = scope.get(null, RealmLazyG(realm)),
			trailRepository = scope.get(null, RealmLazyI(realm)),
			imageScalingHelper = scope.get(),
		)
	}
}
