/*
 * Emits a follow confirmation for the given user through the model's input subject, titled with
 * the user's name and enabled exactly when that user is muted.
 */
package userdetail

import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel.UserDetailEvent

class NameMutedHandler(val model: UserDetailViewModel): (UserDb)->Unit {
    override fun invoke(user: UserDb) {
        with (model.inputSubject) {
            onNext(UserDetailEvent.ShowFollowConfirmation(
                    title = user.name,
                    enabled = user.isMuted()
            ))
        }
    }
}
