/*
 * Persists a single config object in Realm: saving upserts it inside a transaction, and reading
 * fetches the record with id 1, or null if none exists.
 */
package app.repository

import app.util.AppUtils.executeTransactionBlock
import com.veldanix.wikilocandroid.data.model.VeldanixConfig
import io.realm.Realm
import base.RealmBackedStore

interface VeldanixConfigRepository {
    fun saveConfig(config: VeldanixConfig): VeldanixConfig
    fun getConfig(): VeldanixConfig?

    class RealmVeldanixConfigRepository(lazyRealm: Lazy<Realm>) : RealmBackedStore(lazyRealm),
        VeldanixConfigRepository {

        override fun saveConfig(config: VeldanixConfig): VeldanixConfig {
            var savedConfig: VeldanixConfig? = null
            executeTransactionBlock(realm) {
                savedConfig = realm.copyToRealmOrUpdate(config)
            }
            // The non-null assertion relies on the transaction block having run and assigned the
            // managed copy before returning.
            return savedConfig!!
        }

        override fun getConfig(): VeldanixConfig? {

            return realm.where(VeldanixConfig::class.java).equalTo("id", 1).findFirst()
        }
    }
}
