/*
 * Applies the overscroll mode reported by the layout manager to the RecyclerView by copying its
 * mode value into overScrollMode.
 */
package app.userfollow

import androidx.recyclerview.widget.RecyclerView
import com.veldanix.wikilocandroid.view.OverscrollDetectingLinearLayoutManager

class OverscrollModeListener(
    private val recyclerView: RecyclerView
) : (OverscrollDetectingLinearLayoutManager.OverscrollMode) -> Unit {

    override fun invoke(overscrollMode: OverscrollDetectingLinearLayoutManager.OverscrollMode) {
        recyclerView.overScrollMode = overscrollMode.mode
    }
}
