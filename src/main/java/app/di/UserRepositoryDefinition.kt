package app.di

import app.remote.UserRepository2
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
		// remote and imageScalingHelper need none.
		val realm = it.component1<Lazy<Realm>>()
		val remote = scope.get<UserRepository2>()
		return UserRepository(
			remote = remote,
			userStore = scope.get(null, RealmLazyA(realm)),
			realmMerger = scope.get(null, RealmLazyD(realm)),
			uploadScheduler = scope.get(null, RealmLazyG(realm)),
			trailRepository = scope.get(null, RealmLazyI(realm)),
			imageScalingHelper = scope.get(),
		)
	}
}
