/*
 * Exposes a lazy Realm as a function returning the same instance on every call.
 */
package app.realm

import io.realm.Realm

class RealmSupplier(private val realmSource: Lazy<Realm>) : () -> Realm {
    override fun invoke(): Realm = realmSource.value
}
