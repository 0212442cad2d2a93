/*
 * Forwards errors to the view model's reportError, which also clears loading.
 */
package app.viewmodel

class ReportErrorFunction(private val viewModel: BaseViewModel<*>): (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.reportError(error)
    }

}
