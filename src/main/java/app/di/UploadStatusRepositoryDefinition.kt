package app.di

import app.repository.UploadStatusRepository
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UploadStatusRepositoryDefinition : Function2<Scope, ParametersHolder, UploadStatusRepository> {
	override fun invoke(scope: Scope, it: ParametersHolder): UploadStatusRepository {
		// Takes the caller's Lazy Realm. A missing first parameter throws at resolution.
		val realm = it.component1<Lazy<Realm>>()
		return UploadStatusRepository.RealmWaypointUploadStatusRepository(realm)
	}
}
