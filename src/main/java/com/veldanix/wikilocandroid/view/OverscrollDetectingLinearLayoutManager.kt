/*
 * Lays a RecyclerView out vertically and reports, after each layout pass, whether every item fits
 * on screen, so the caller can turn overscroll off when there is nothing to scroll.
 * onAdapterChanged records the current adapter weakly. onLayoutCompleted compares the visible
 * range with that adapter's item count and posts the chosen mode to the main thread.
 */
package com.veldanix.wikilocandroid.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

class OverscrollDetectingLinearLayoutManager(
    context: Context,
    val onModeChanged: (OverscrollMode) -> Unit
) : LinearLayoutManager(context, VERTICAL, false) {

    /**
     * The reference is weak so that this manager does not keep a replaced adapter alive. It stays
     * null until the first adapter change.
     */
    private var observedAdapter: WeakReference<RecyclerView.Adapter<*>?>? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        // Drops any mode still queued from layouts of the previous adapter.
        handler.removeCallbacksAndMessages(null)
        observedAdapter = WeakReference(newAdapter)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)

        observedAdapter
            ?.get()
            ?.let {
                val first = findFirstVisibleItemPosition()
                val last = findLastVisibleItemPosition()
                // When nothing is visible the count is 0, so an empty adapter (0 items) still
                // gives NEVER. Visible positions 2 to 5 give 4.
                val allItemsVisible = if(first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) 0 else last - first + 1
                val newMode =
                    if(allItemsVisible >= it.itemCount) OverscrollMode.NEVER
                    else OverscrollMode.ALWAYS

                // Posting defers the callback until the current layout pass has returned.
                handler.post{
                    onModeChanged.invoke(newMode)
                }
            }
    }

    enum class OverscrollMode(val mode: Int) {
        //@see View.OVER_SCROLL_...
        ALWAYS(View.OVER_SCROLL_ALWAYS),
        NEVER(View.OVER_SCROLL_NEVER)
    }
}
