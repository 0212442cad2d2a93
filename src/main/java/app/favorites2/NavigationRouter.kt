package app.favorites2

/**
 * Forwards a navigation event to the view model.
 */
class NavigationRouter internal constructor(
    private val viewModel: TrailListViewModel
) : (TrailListViewModel.ListNavigation) -> Unit {
    override fun invoke(navigate: TrailListViewModel.ListNavigation) {
        // Forwards each event unchanged to the view model's inputSubject.
        viewModel.inputSubject.onNext(navigate)
    }
}
