package recycler

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a divider under each row whose view type has one in dividers; rows of other view types
 * get defaultDivider, or none when it is null. The last row gets no divider.
 */
class ViewTypeDividerDecoration(
    private val dividers: Map<Int, Drawable?>,
    private val defaultDivider: Drawable?
) : RecyclerView.ItemDecoration() {

    private fun dividerFor(view: View, parent: RecyclerView): Drawable? {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter ?: return null
        if (position == RecyclerView.NO_POSITION || position >= adapter.itemCount - 1) {
            return null
        }
        val viewType = adapter.getItemViewType(position)
        return if (dividers.containsKey(viewType)) dividers[viewType] else defaultDivider
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, dividerFor(view, parent)?.intrinsicHeight ?: 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val divider = dividerFor(child, parent) ?: continue
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            divider.setBounds(left, top, right, top + divider.intrinsicHeight)
            divider.draw(canvas)
        }
    }
}
