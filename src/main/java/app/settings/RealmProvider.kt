/*
 * Each call returns Koin parameters holding the Realm as an already-initialized Lazy.
 */
package app.settings

import io.realm.Realm
import org.koin.core.parameter.parametersOf

class RealmProvider(private val realm: Realm) : () -> Any? {
  override fun invoke(): Any? {
    return parametersOf(lazyOf(realm))
  }

}
