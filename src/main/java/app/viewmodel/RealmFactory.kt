/*
 * Supplies Realm instances; the default implementation returns the default-configured Realm.
 */
package app.viewmodel

import io.realm.Realm

interface RealmFactory {

    fun get(): Realm

    class DefaultRealmFactory: RealmFactory {
        override fun get(): Realm {
            return Realm.getDefaultInstance()
        }

    }
}
