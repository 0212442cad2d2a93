/*
 * Picks the trail list to show for a user from a sync state and emits it through the model: Idle
 * or Failed use the data source's user presenter, Syncing shows saved trails, Pending local
 * copies, and Synced either favorites or, when not visible, Back.
 */
package userdetail

import app.users.SyncState
import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel.UserDetailEvent
import geo.TrailListDefinition

class RelationStateHandler(private val relation: SyncState,
                           private val model: UserDetailViewModel):
        (UserDb) -> Unit {
    override fun invoke(user: UserDb) {
        val event = when (val v = relation) {
            is SyncState.Idle, is SyncState.Failed ->
                UserDetailEvent.ShowTrailList(user, model.dataSource.createUserPresenter(user))
            is SyncState.Syncing ->
                UserDetailEvent.ShowTrailList(user,TrailListDefinition.createSavedTrails())
            is SyncState.Pending ->
                UserDetailEvent.ShowTrailList(user,TrailListDefinition.createLocalCopies())
            is SyncState.Synced ->
                when {
                    // Favorites take the synced count and label, and the last argument negates
                    // enabled, so an enabled Synced state passes false.
                    v.visible -> UserDetailEvent.ShowTrailList(user,
                            TrailListDefinition.favoritesOf(user, v.count, v.label, !v.enabled))
                    else -> UserDetailEvent.Back
                }
        }
        model.inputSubject.onNext(event)
    }
}
