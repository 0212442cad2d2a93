package app.favorites2

class NavigationForwarder internal constructor(private val viewModel: TrailListViewModel) : (TrailListViewModel.ListNavigation?) -> Unit {
    override fun invoke(navigate: TrailListViewModel.ListNavigation?) {
        // Accepts null events and forwards them to inputSubject as they are.
        viewModel.inputSubject.d(navigate)
    }
}
