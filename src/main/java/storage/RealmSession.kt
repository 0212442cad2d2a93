package storage

import io.realm.Realm

/**
 * A Realm opened for one piece of work; whoever ends the work closes it.
 */
class RealmSession(@JvmField var realm: Realm?) {
    companion object {
        @JvmField
        val defaultMode = 0
    }
}
