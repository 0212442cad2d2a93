/*
 * Error callback passing each throwable to the view model's reportError.
 */
package app.viewmodel

class ReportLoadErrorFunction(private val viewModel: BaseViewModel<*>): (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        viewModel.reportError(error)
    }

}
