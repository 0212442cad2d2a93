/*
 * Function object that pushes a new ListSubscriber into the view model's inputSubject.
 */
package app.trail.list

class ObserveListsLambda(private val viewModel: TrailListViewModel): () -> Unit {
    override operator fun invoke() {
        viewModel.inputSubject.onNext(viewModel.ListSubscriber())
    }
}
