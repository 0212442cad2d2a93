/*
 * Turns a loaded user into at most one model event: a user with an avatar gets a block
 * confirmation carrying the avatar and the blocked flag, and one without gets Retry only when the
 * model reports blocked.
 */
package userdetail

import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel.UserDetailEvent

class AvatarUpdateHandler(private val model: UserDetailViewModel): (UserDb) -> Unit {
    override fun invoke(user: UserDb) {
        when {
            user.hasAvatar() -> model.inputSubject.onNext(UserDetailEvent.ShowBlockConfirmation(user.avatarMaster, model.isBlocked()))
            model.isBlocked() -> model.inputSubject.onNext(UserDetailEvent.Retry)
        }
    }
}
