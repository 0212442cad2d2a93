/*
 * Replaces the view model's listsState with a freshly loaded RealmList, so observers receive the
 * whole set again.
 */
package app.favorites2

import com.veldanix.wikilocandroid.data.model.TrailListDb
import io.realm.RealmList

class ListsUpdater internal constructor(private val viewModel: TrailListViewModel) : (RealmList<TrailListDb>) -> Unit {
    override fun invoke(it: RealmList<TrailListDb>) {
        viewModel.listsState.onNext(it)
    }
}
