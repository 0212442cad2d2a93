package app.user2

import app.db.update.TrailListRepository
import app.viewmodel.RealmFactory
import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.data.repository.UserRepository
import ei.b_2
import ei.g_2
import io.realm.kotlin.where
import java.util.Optional
import app.oblarel.CreateTrailListTransaction
import app.util.AppUtils

interface TrailListSource : UserReader {

    fun observeLoggedUser(): g_2<Optional<LoggedUserDb>>

    fun syncTrailLists(): b_2

    fun observeTrailCount(): g_2<Int>

    fun observePendingCount(): g_2<Int>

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

        override fun observeLoggedUser(): g_2<Optional<LoggedUserDb>> =
            userRepository.loggedUserFlow

        /**
         * Fetching and saving are both keyed on the id that userRepository reports for the logged
         * user.
         */
        override fun syncTrailLists(): b_2 =
            userRepository.observeLoggedUserId()
                .i { userId -> trailListRepository.fetchTrailLists(userId) }
                .j { trailLists -> trailListRepository.saveTrailLists(trailLists) }

        /**
         * The count is the size of the collection from trailListDao.observeAll().
         */
        override fun observeTrailCount(): g_2<Int> =
            trailListRepository.trailListDao.observeAll().t { it.size }

        override fun observePendingCount(): g_2<Int> =
            userRepository.observePendingTrailCount()

        /**
         * Returns the first TrailListDb whose typeDescription equals type.name. If there is none,
         * it runs a CreateTrailListTransaction on the same realm and returns what that transaction
         * produced.
         */
        override fun getOrCreateTrailList(type: TrailListDb.Type): TrailListDb {
            val realm = getRealm()
            return realm.where<TrailListDb>()
                .equalTo("typeDescription", type.name)
                .findFirst() ?: run {
                val trans = CreateTrailListTransaction(type)
                AppUtils.executeTransaction(realm, trans)
                // This cast throws if the transaction left result null or set it to something
                // other than a TrailListDb.
                trans.result as TrailListDb
            }
        }
    }
}
