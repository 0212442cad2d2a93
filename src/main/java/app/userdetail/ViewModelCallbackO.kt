/*
 * Callback that calls blockUser on the fragment's view model.
 */
package app.userdetail

class ViewModelCallbackO(val viewModelOwner: UserDetailFragment) : () -> Unit {

    override fun invoke() {
        viewModelOwner.viewModel.blockUser()
    }

}
