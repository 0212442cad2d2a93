package app.trail.list

/**
 * Each invocation sends a new ListSubscriber into the view model's inputSubject.
 */
class ObserveTrailListsAction(private val viewModel: TrailListViewModel): () -> Unit {
    override fun invoke() {
        viewModel.inputSubject.onNext(viewModel.ListSubscriber())
    }
}
