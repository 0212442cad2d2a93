/*
 * Wraps a lazy Realm as a supplier of Koin injection parameters, for handing it to a scope lookup.
 */
package app.di

import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Each invoke builds a new parameters holder around the same lazy Realm.
 */
class RealmProvider14(val realm:Lazy<Realm>): () -> ParametersHolder {
  override fun invoke(): ParametersHolder = parametersOf(realm)
}
