/*
 * Defines the trail-list data source and its implementation on top of the shared user reader.
 * Logged-user and pending-count streams come straight from UserRepository. List syncing and
 * counting go through TrailListRepository, and find-or-create works on the Realm inherited from
 * the base data source.
 */
package app.user2

import app.db.update.TrailListRepository
import app.viewmodel.RealmFactory
import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.data.repository.UserRepository
import io.reactivex.Completable
import io.reactivex.Flowable
import io.realm.kotlin.where
import java.util.Optional
import app.oblarel.CreateTrailListTransaction
import app.util.AppUtils

interface TrailListSource : UserReader {

    fun observeLoggedUser(): Flowable<Optional<LoggedUserDb>>

    fun syncTrailLists(): Completable

    fun observeTrailCount(): Flowable<Int>

    fun observePendingCount(): Flowable<Int>

    /**
     * Gets the [TrailListDb] from the given [TrailListDb.Type] or creates it if it doesn't exist
     * @param type Type of [TrailListDb] to find or create
     */
    fun getOrCreateTrailList(type: TrailListDb.Type): TrailListDb

    class TrailListSourceImpl(
        realmFactory: RealmFactory,
        userRepository: UserRepository,
        val trailListRepository: TrailListRepository
    ) : UserReader.AbstractUserReader(realmFactory, userRepository), TrailListSource {

        override fun observeLoggedUser(): Flowable<Optional<LoggedUserDb>> =
            userRepository.getLoggedUserFlow()

        /**
         * Each logged-in user id emitted leads to a fetch of that user's lists, whose result is
         * then passed to saveTrailLists.
         */
        override fun syncTrailLists(): Completable =
            userRepository.observeLoggedUserId()
                .flatMap { userId -> trailListRepository.fetchTrailLists(userId) }
                .flatMapCompletable { trailLists -> trailListRepository.saveTrailLists(trailLists) }

        /**
         * Emits the size of every list the DAO publishes, so the count follows each change it
         * reports.
         */
        override fun observeTrailCount(): Flowable<Int> =
            trailListRepository.trailListDao.observeAll().map { it.size }

        override fun observePendingCount(): Flowable<Int> =
            userRepository.observePendingTrailCount()

        /**
         * Looks up the list by the enum name stored in typeDescription. Only when none exists is a
         * CreateTrailListTransaction run; its result is then cast, and the cast throws if that
         * result is not a TrailListDb.
         */
        override fun getOrCreateTrailList(type: TrailListDb.Type): TrailListDb {
                        return realm.where<TrailListDb>()
                .equalTo("typeDescription", type.name)
                .findFirst() ?: run {
                val trans = CreateTrailListTransaction(type)
                AppUtils.executeTransaction(realm, trans)
                trans.result as TrailListDb
            }
        }
    }
}
