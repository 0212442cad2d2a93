/*
 * Builds a TrailListLoader from a lazy Realm that the caller passes as the first injection
 * parameter.
 */
package app.di

import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.TrailListLoader

/**
 * The Realm reaches the first dependency through RealmProvider13, while the second is resolved
 * plainly by type.
 */
val UploadFactory2: (Scope, ParametersHolder) -> TrailListLoader = { scope, (realm: Lazy<Realm>) -> TrailListLoader(scope.get(parameters = RealmProvider13(realm)),scope.get()) }
