/*
 * Passes each navigation event it receives straight onto the view model's inputSubject, unchanged.
 */
package app.favorites2

class NavigationRelay internal constructor(
    private val viewModel: TrailListViewModel
) : (TrailListViewModel.ListNavigation) -> Unit {
    override fun invoke(navigate: TrailListViewModel.ListNavigation) {
        viewModel.inputSubject.onNext(navigate)
    }
}
