package decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a divider below each row whose view type is a key of items, using that key's drawable;
 * rows of other view types get none.
 */
class HeaderDecoration(private val items: Map<Int, Drawable?>) : RecyclerView.ItemDecoration() {

    private fun dividerFor(view: View, parent: RecyclerView): Drawable? {
        val holder = parent.getChildViewHolder(view) ?: return null
        return items[holder.itemViewType]
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val divider = dividerFor(view, parent)
        outRect.set(0, 0, 0, divider?.intrinsicHeight?.coerceAtLeast(0) ?: 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val divider = dividerFor(child, parent) ?: continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + divider.intrinsicHeight.coerceAtLeast(0))
            divider.draw(c)
        }
    }
}
