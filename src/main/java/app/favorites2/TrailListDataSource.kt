/*
 * Declares the data access behind the favorite-list screen and supplies a default implementation
 * built on repositories. Each operation returns a Single or Completable, so the view model can
 * chain it. Adding and removing first fetch the trail by id and then change the list. The
 * membership query starts from the logged user's id.
 */
package app.favorites2

import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.data.repository.TrailRepository
import com.veldanix.wikilocandroid.data.repository.UserRepository
import app.db.update.TrailListRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.realm.RealmList
import java.util.Optional
import membership.FavoriteListMembership
import app.viewmodel.ClearableDataSource
import app.viewmodel.RealmDataSource
import app.viewmodel.RealmFactory

interface TrailListDataSource : ClearableDataSource {
    fun getListsForTrail(trailId: Long): Single<List<FavoriteListMembership>>
    fun removeFromList(trailId: Long, list: TrailListDb): Completable
    fun addToList(trailId: Long, list: TrailListDb): Completable
    fun getTrailLists(): Single<RealmList<TrailListDb>>
    /**
     * The view model treats an empty Optional as user id 0 when it checks who owns a list.
     */
    fun getLoggedUser(): Single<Optional<LoggedUserDb>>

    /**
     * The Realm factory goes to RealmDataSource. The two repositories marked JvmField are exposed
     * as plain fields to Java callers.
     */
    class DefaultTrailListDataSource(
        realmFactory: RealmFactory,
        @JvmField val trailListRepository: TrailListRepository,
        @JvmField val userRepository: UserRepository,
        private val trailRepository: TrailRepository
    ) : RealmDataSource(realmFactory),
        TrailListDataSource {

        override fun getLoggedUser(): Single<Optional<LoggedUserDb>> {
            return userRepository.observeLoggedUser()
        }

        // fromCallable defers getAll until subscription and reruns it on every subscribe, so each
        // subscriber reads the lists afresh.
        override fun getTrailLists(): Single<RealmList<TrailListDb>> = Single.fromCallable {
            trailListRepository.getAll()
        }

        // Each logged user id from observeLoggedUserId drives a lookup of that user's lists for
        // the trail, which are then turned into memberships; the stored user's lists follow them.
        @Suppress("UNCHECKED_CAST")
        override fun getListsForTrail(trailId: Long): Single<List<FavoriteListMembership>> {
            return userRepository.observeLoggedUserId()
                .flatMap { userId -> trailListRepository.getForTrail(userId, trailId) }
                .flatMap { lists -> trailListRepository.toMemberships(lists) }
                .flatMap(app.callbacks5.SwitchedCallback(userRepository, 7) as io.reactivex.functions.Function<List<FavoriteListMembership>, Single<List<FavoriteListMembership>>>)
        }

        // The trail is fetched first because the repository works with the trail object, not its
        // id. If the fetch fails, the Completable fails and no add is attempted.
        override fun addToList(trailId: Long, list: TrailListDb): Completable {
            return trailRepository.fetchTrail(trailId)
                .flatMapCompletable { trail -> trailListRepository.addToList(trail, list) }
        }

        // Uses the same order as adding: a failed fetch ends the Completable with that error
        // before any removal.
        override fun removeFromList(trailId: Long, list: TrailListDb): Completable {
            return trailRepository.fetchTrail(trailId)
                .flatMapCompletable { trail -> trailListRepository.removeFromList(trail, list) }
        }
    }
}
