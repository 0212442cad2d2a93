/*
 * Binds WaypointUploadStatusRepository to its Realm-backed implementation, passing the caller's
 * Lazy<Realm> along as is.
 */
package app.di

import app.repository.WaypointUploadStatusRepository
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UploadStatusRepositoryDefinition : Function2<Scope, ParametersHolder, WaypointUploadStatusRepository> {
	override fun invoke(scope: Scope, it: ParametersHolder): WaypointUploadStatusRepository {
		// The Lazy<Realm> is taken from the first parameter, and resolution throws when none was
		// passed.
		val realm = it.component1<Lazy<Realm>>()
		return WaypointUploadStatusRepository.RealmWaypointUploadStatusRepository(realm)
	}
}
