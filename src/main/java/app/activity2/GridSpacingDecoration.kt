package app.activity2

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Decoração para:
 *  · Headers: espaço em cima (exceto o primeiro) e um pouco embaixo.
 *  · Grid: espaçamento lateral e embaixo.
 */
class GridSpacingDecoration(context: Context, scale: Float) : RecyclerView.ItemDecoration() {

    // conversão dp→px
    private val spacing = (4 * scale).toInt()
    /**
     * scale is the dp→px factor. With scale 2, spacing is 8 px, headerTopSpacing 36 px and
     * bottomSpacing 12 px.
     */
    private val headerTopSpacing = (18 * scale).toInt()

    private val bottomSpacing = (6 * scale).toInt()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // tenta identificar se é header
        val vh = parent.findContainingItemView(view)
            ?.let(parent::getChildViewHolder)

        // Headers are recognised by their view holder type. Any other holder is treated as a grid
        // cell.
        if (vh is SelectorViewHolder.GroupHeaderViewHolder) {
            // HEADER: espaço em cima se não for o primeiro, pouco embaixo
            val pos = parent.getChildAdapterPosition(view)
            // Only a header at adapter position 0 loses its top gap. Headers further down always
            // get headerTopSpacing.
            if (pos == 0) {
                // primeiro header: sem topo
                outRect.set(0, 0, 0, bottomSpacing)
            } else {
                // demais headers: espaço em cima
                outRect.set(0, headerTopSpacing, 0, bottomSpacing)
            }
        } else {
            // Requires a GridLayoutManager; any other layout manager throws ClassCastException
            // here.
            val lm = parent.layoutManager as GridLayoutManager
            val position = lm.getPosition(view)
            val spanCount = lm.spanCount
            val spanIndex = lm.spanSizeLookup.getSpanIndex(position, spanCount)

            // Outer columns get a double inner gap and no outer gap, middle columns get one gap on
            // each side, and all get a triple bottom gap. With spacing 8, the first column is
            // right 16, bottom 24. With spanCount 1, the first branch always applies.
            when (spanIndex) {
                0 -> outRect.set(0, 0, spacing * 2, spacing * 3)
                spanCount - 1 -> outRect.set(spacing * 2, 0, 0, spacing * 3)
                else -> outRect.set(spacing, 0, spacing, spacing * 3)
            }
        }
    }
}
