/*
 * Builds a UserSource from a new DefaultRealmFactory and a UserRepository resolved with the
 * caller's lazy Realm.
 */
package app.di

import app.viewmodel.RealmFactory
import app.user2.UserSource
import com.veldanix.wikilocandroid.data.repository.UserRepository
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserRepositoryFactory : Function2<Scope, ParametersHolder, UserSource> {
	override fun invoke(scope: Scope, it: ParametersHolder): UserSource {
		val realm = it.component1<Lazy<Realm>>()
		// A fresh DefaultRealmFactory is made on each resolution, and the Realm reaches the
		// repository as parameters through RealmProvider3.
		return UserSource.UserSourceImpl(RealmFactory.DefaultRealmFactory(), scope.get<UserRepository>(null, RealmProvider3(realm)))
	}
}
