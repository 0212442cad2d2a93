package app.trail.list

class ObserveTrailListsAction(private val viewModel: TrailListViewModel): uj.j_2(0),
        tj.a_2<hj.m_2> {
    /**
     * Creates a new ListSubscriber on each invoke.
     */
    override fun invoke(): hj.m_2 {
        viewModel.events.d(app.trail.list.ListSubscriber())
        return hj.m_2.a
    }
}
