package app.favorites2

class NavigationForwarder internal constructor(private val viewModel: TrailListViewModel) : (TrailListViewModel.ListNavigation?) -> Unit {
    override fun invoke(navigate: TrailListViewModel.ListNavigation?) {
        // inputSubject takes no nulls, so a null event throws here.
        viewModel.inputSubject.onNext(navigate!!)
    }
}
