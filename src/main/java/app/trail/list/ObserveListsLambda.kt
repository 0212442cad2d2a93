package app.trail.list

class ObserveListsLambda(private val viewModel: TrailListViewModel): uj.j_2(0),
        tj.a_2<hj.m_2> {
    /**
     * Creates a new ListSubscriber on each invoke.
     */
    override operator fun invoke(): hj.m_2 {
        viewModel.events.d(app.trail.list.ListSubscriber())
        return hj.m_2.a
    }
}
