/*
 * Applies each OverscrollMode it receives to the wrapped RecyclerView by copying the mode's
 * integer into overScrollMode.
 */
package app.email

import androidx.recyclerview.widget.RecyclerView
import com.veldanix.wikilocandroid.view.OverscrollDetectingLinearLayoutManager

class OverscrollModeBinder(val recyclerView: RecyclerView) : (OverscrollDetectingLinearLayoutManager.OverscrollMode) -> Unit {
        override fun invoke(mode: OverscrollDetectingLinearLayoutManager.OverscrollMode) {
            recyclerView.overScrollMode = mode.mode
        }
    }
