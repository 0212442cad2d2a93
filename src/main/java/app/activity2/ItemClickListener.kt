package app.activity2

import android.view.View

/**
 * Toggles a grid item's selection on click, tells the holder's listener and redraws the row.
 */
class ItemClickListener(
    private val holder: SelectorViewHolder.GridItemViewHolder,
    private val adapter: ActivitySelectorAdapter,
    private val item: SelectorItem2,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        item.isSelected = !item.isSelected
        holder.onSelectionToggled(item, item.isSelected)
        adapter.notifyItemChanged(position)
    }
}
