/*
 * Binds PictureUploadStatusStore to its Realm-backed implementation and hands over the caller's
 * Lazy<Realm> as is.
 */
package app.di

import app.repository.PictureUploadStatusStore
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PictureUploadStatusStoreDefinition : Function2<Scope, ParametersHolder, PictureUploadStatusStore> {
	override fun invoke(scope: Scope, it: ParametersHolder): PictureUploadStatusStore {
		// A missing first parameter throws at resolution time.
		val realm = it.component1<Lazy<Realm>>()
		return PictureUploadStatusStore.PictureUploadStatusRealmStore(realm)
	}
}
