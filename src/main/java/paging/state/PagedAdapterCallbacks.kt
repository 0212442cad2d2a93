package paging.state

import androidx.recyclerview.widget.RecyclerView
import com.veldanix.wikilocandroid.mvvm.base.view.PagedAdapter
import player.state.PlaybackHost

internal class PagedAdapterCallbacks(
    private val adapter: PagedAdapter<Any, Any, RecyclerView.ViewHolder>
): PlaybackHost.PlaybackListener {

    override fun onFinished() {
        // Marked loading before the post, so isActive already reports true meanwhile.
        adapter.loading = true
        adapter.mainHandler.post(androidx.activity.c_2(adapter, 3))
    }

    override fun isActive(): Boolean = adapter.loading

    override fun isReady(): Boolean {
        // For example, offset 20 plus 10 items against total 30 gives 30 >= 30, so it is ready.
        val state = adapter.currentPage

        // every item up to the total has been loaded
        return state.offset + state.items.size >= state.total
    }
}
