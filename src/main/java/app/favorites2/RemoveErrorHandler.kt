/*
 * Reports any throwable it gets as a ShowError navigation event on the view model's inputSubject.
 */
package app.favorites2

class RemoveErrorHandler internal constructor(private val viewModel: TrailListViewModel) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        viewModel.inputSubject.onNext(TrailListViewModel.ListNavigation.ShowError(it))
    }
}
