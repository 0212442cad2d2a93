/*
 * Announces a loaded user to the model by emitting UserLoaded with it through the input subject.
 */
package userdetail

import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel.UserDetailEvent

class UserInfoHandler(val model: UserDetailViewModel): (UserDb)->Unit {
    override fun invoke(user: UserDb) {
        model.inputSubject.onNext(UserDetailEvent.UserLoaded(user))
    }
}
