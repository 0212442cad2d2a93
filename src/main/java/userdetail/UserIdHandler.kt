/*
 * Emits a request to show the trails belonging to the given user's id, of the list type fixed at
 * construction, through the model's input subject.
 */
package userdetail

import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel.UserDetailEvent
import userlist.UserListType

class UserIdHandler(private val model: UserDetailViewModel,
                    private val target: UserListType
):  (UserDb) -> Unit {
    override fun invoke(user: UserDb) {
        model.inputSubject.onNext(UserDetailEvent.ShowTrailsByType(user.id, target))
    }
}
