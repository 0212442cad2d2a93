/*
 * Turns a failure while loading all trail lists into a ShowError event on inputSubject.
 */
package app.favorites2

class LoadErrorHandler internal constructor(private val viewModel: TrailListViewModel) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        viewModel.inputSubject.onNext(TrailListViewModel.ListNavigation.ShowError(it))
    }
}
