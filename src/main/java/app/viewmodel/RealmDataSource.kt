/*
 * Data source that opens a Realm on construction and closes it when cleared.
 */
package app.viewmodel

import io.realm.Realm

abstract class RealmDataSource(realmFactory: RealmFactory): ClearableDataSource {

    val realm: Realm = realmFactory.get()

    override fun onCleared() {
        realm.close()
    }
}
