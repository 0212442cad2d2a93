package app.db.update

import app.oblarel.SyncFavoriteLists
import app.util.AppUtils
import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.data.repository.UserRepository
import io.reactivex.functions.Action
import io.realm.RealmList

/**
 * Makes the given lists the logged user's favourite lists: each is joined with the stored list of
 * the same id and user (or stored as a new favourites list), in the logged user's realm.
 */
class UpdateFavoritesTask(
    private val userRepository: UserRepository,
    private val loggedUser: LoggedUserDb,
    private val favoriteLists: List<TrailListDb>
) : Action {
    override fun run() {
        val realm = loggedUser.realm
        val lists = RealmList<TrailListDb>()
        lists.addAll(favoriteLists)
        AppUtils.executeTransactionBlock(realm) {
            SyncFavoriteLists(lists, realm, true).invoke(it)
            loggedUser.user.favoriteLists = lists
        }
    }
}
