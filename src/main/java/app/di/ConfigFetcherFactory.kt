/*
 * Builds a VeldanixConfigFetcher from a lazy Realm that the caller passes as the first injection
 * parameter.
 */
package app.di

import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.db.update.VeldanixConfigFetcher

/**
 * The Realm is forwarded, wrapped in RealmProvider10, as the parameters of the second lookup.
 */
val ConfigFetcherFactory: (Scope, ParametersHolder) -> VeldanixConfigFetcher = { scope, (realm: Lazy<Realm>) -> VeldanixConfigFetcher(scope.get(),scope.get(parameters = RealmProvider10(realm))) }
