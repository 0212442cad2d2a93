package paging.state

import androidx.recyclerview.widget.RecyclerView
import com.veldanix.wikilocandroid.mvvm.base.view.PagedAdapter
import com.paginate.Paginate

internal class PagedAdapterCallbacks(
    private val adapter: PagedAdapter<Any, Any, RecyclerView.ViewHolder>
): Paginate.Callbacks {

    override fun onLoadMore() {
        // Marked loading before the post, so isLoading already reports true meanwhile.
        adapter.loading = true
        adapter.mainHandler.post { adapter.loadNextPage() }
    }

    override fun isLoading(): Boolean = adapter.loading

    override fun hasLoadedAllItems(): Boolean {
        // For example, offset 20 plus 10 items against total 30 gives 30 >= 30, so it is ready.
        val state = adapter.currentPage

        // every item up to the total has been loaded
        return state.offset + state.items.size >= state.limit
    }
}
