package com.veldanix.wikilocandroid.mvvm.userList.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * Custom LayoutManager that provides overscroll mode changes: always or never
 *
 * @param onOverscrollModeChanged callback triggered after each completed layout with the mode that fits the visible items
 */
class OverscrollDetectingLinearLayoutManager(
    context: Context?,
    private val onOverscrollModeChanged: (OverscrollMode) -> Unit
) : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {

    private var adapterRef: WeakReference<RecyclerView.Adapter<*>>? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * On Adapter Changed:
     * Reset onOverscrollModeChanged trigger
     *
     * @param newAdapter new Adapter passed.
     * Its item count is checked each time a layout completes
     */
    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        // Drops callbacks still queued from the previous adapter, so a stale mode is not delivered
        // after the swap.
        mainHandler.removeCallbacksAndMessages(null)
        // Weak, so this manager never keeps a detached adapter alive. A null adapter makes
        // onLayoutCompleted skip the check.
        adapterRef = WeakReference(newAdapter)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        adapterRef?.get()?.let { adapter ->
            val firstVisibleItemPosition = findFirstVisibleItemPosition()
            val lastVisibleItemPosition = findLastVisibleItemPosition()
            // If either position is NO_POSITION the count is 0. Positions 2..5 give 5 - 2 + 1 = 4.
            val visibleCount = if (firstVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                lastVisibleItemPosition - firstVisibleItemPosition + 1
            } else 0
            // overscroll is only allowed when not every item fits on screen
            val notAllFit = visibleCount < adapter.itemCount
            // An empty adapter gives 0 < 0, so NEVER.
            val newOverscrollMode = if (notAllFit) OverscrollMode.ALWAYS else OverscrollMode.NEVER
            // Posted to the main looper, so the callback runs after this layout pass rather than
            // inside it.
            mainHandler.post { onOverscrollModeChanged(newOverscrollMode) }
        }
    }

    /**
     * Enum class with the overscroll modes reported to onOverscrollModeChanged.
     * - OverscrollMode.ALWAYS -- > View.OVER_SCROLL_ALWAYS --> User can do Overscroll regardless size of scrolling content.
     * - OverscrollMode.NEVER -- > View.OVER_SCROLL_NEVER --> User can't do Overscroll.
     *
     */
    enum class OverscrollMode(val mode: Int) {
        ALWAYS(View.OVER_SCROLL_ALWAYS), NEVER(View.OVER_SCROLL_NEVER);
    }
}
