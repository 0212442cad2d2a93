/*
 * Pushes a loaded pair into the view model: the first list, the ids of lists holding the trail,
 * goes to listIdsState, and the second, all the lists, goes to listsState.
 */
package app.favorites2

import com.veldanix.wikilocandroid.data.model.TrailListDb

class ListStateUpdater internal constructor(private val viewModel: TrailListViewModel) : (Pair<List<Int>, List<TrailListDb>>) -> Unit {
    override fun invoke(it: Pair<List<Int>, List<TrailListDb>>) {
        viewModel.listIdsState.onNext(it.first)
        viewModel.listsState.onNext(it.second)
    }
}
