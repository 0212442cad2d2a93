/*
 * Supplies a lazy Realm as Koin injection parameters, which UploadFactory2 uses to pass it on.
 */
package app.di

import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Each invoke builds a new parameters holder around the same lazy Realm.
 */
class RealmProvider13(val realm:Lazy<Realm>): () -> ParametersHolder {
  override fun invoke(): ParametersHolder = parametersOf(realm)
}
