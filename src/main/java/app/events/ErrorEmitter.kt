/*
 * Acts as an error callback that publishes each throwable to the view model's state stream as a
 * SaveError.
 */
package app.events

class ErrorEmitter(val viewModel: UploadsViewModel) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        viewModel.stateSubject.onNext(UploadsViewModel.UploadsResult.SaveError(error))
    }
}
