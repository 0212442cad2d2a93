/*
 * Emits ShowUser carrying the given user through the model's input subject on each invocation.
 */
package userdetail

import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel.UserDetailEvent

class UserLoadedHandler(val model: UserDetailViewModel): (UserDb) -> Unit {
    override fun invoke(user: UserDb) {
        model.inputSubject.onNext( UserDetailEvent.ShowUser(user) )
    }
}
