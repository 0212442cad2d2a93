/*
 * Reads and writes users in Realm through the Realm from getRealm(). The logged-in user is a
 * separate LoggedUserDb entity reached only through loggedUserQuery. getLoggedUser reads it once,
 * and observeLoggedUser streams it as an Optional. Mutations wrap the given managed object in
 * executeTransactionBlock. saveUser upserts and hands back the managed copy.
 */
package app.repository

import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import com.veldanix.wikilocandroid.data.model.UserDb
import app.util.AppUtils.executeTransactionBlock
import io.reactivex.Flowable
import io.realm.Realm
import io.realm.RealmQuery
import java.util.Optional
import base.RealmBackedStore

interface UserStore {
    fun findUserById(id: Long): UserDb?
    fun saveUser(user: UserDb): UserDb
    fun observeLoggedUser(): Flowable<Optional<LoggedUserDb>>
    fun updateLoggedUser(db: LoggedUserDb, updateAction: LoggedUserDb.() -> Unit)
    fun deleteUser(user: UserDb)
    fun updateUser(db: UserDb, updateAction: UserDb.() -> Unit)
    fun getLoggedUser(): LoggedUserDb?

    class RealmUserStore(lazyRealm: Lazy<Realm>) : RealmBackedStore(lazyRealm), UserStore {

        override fun findUserById(id: Long): UserDb? {
            return getRealm()
                .where(UserDb::class.java)
                .equalTo("id", id)
                .findFirst()
        }

        override fun saveUser(user: UserDb): UserDb {
            var result: UserDb? = null
            executeTransactionBlock(getRealm()) {
                // copyToRealmOrUpdate replaces any stored user with the same primary key instead
                // of adding a second row.
                result = getRealm().copyToRealmOrUpdate(user)
            }
            // Non-null only if the transaction block ran and assigned the result; otherwise the
            // assertion throws.
            return result!!
        }

        override fun observeLoggedUser(): Flowable<Optional<LoggedUserDb>> {
            // Emits on every change of the query results. The first row is wrapped in an Optional,
            // so a missing logged user yields Optional.empty() instead of no emission.
            return loggedUserQuery()
                .findAll()
                .asFlowable()
                .map { Optional.ofNullable(it.firstOrNull()) }
        }

        override fun updateLoggedUser(db: LoggedUserDb, updateAction: LoggedUserDb.() -> Unit) {
            executeTransactionBlock(getRealm()) {
                updateAction(db)
            }
        }

        override fun updateUser(db: UserDb, updateAction: UserDb.() -> Unit) {
            executeTransactionBlock(getRealm()) {
                updateAction(db)
            }
        }

        override fun getLoggedUser(): LoggedUserDb? {
            // Null when no logged-user row exists.
            return loggedUserQuery().findFirst()
        }

        // the logged user is kept in a single row
        fun loggedUserQuery() : RealmQuery<LoggedUserDb> {
            return getRealm()
                .where(LoggedUserDb::class.java)
                .equalTo("idDummy", 1L)
        }

        override fun deleteUser(user: UserDb) {
            executeTransactionBlock(getRealm()) {
                // The user must be a managed object of this Realm; once deleted, it can no longer
                // be read.
                user.deleteFromRealm()
            }
        }
    }

}
