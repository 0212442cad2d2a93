/*
 * Row holders for the selector RecyclerView. The grid holder shows an icon, a label and the
 * selection state, and installs a click listener. The header holder shows a group title. Each bind
 * returns without touching the views when handed the other row kind, so the adapter must pair each
 * holder with its matching item type.
 */
package app.activity2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldanix.wikilocandroid.R

abstract class SelectorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: SelectorItem, position: Int, adapter: ActivitySelectorAdapter)

    class GridItemViewHolder(
        view: View,
        val onSelectionToggled: (item: SelectorItem2, selected: Boolean) -> Unit
    ) : SelectorViewHolder(view) {
        val itemImage: ImageView = view.findViewById(R.id.selectorGridItemImage)
        val itemText: TextView = view.findViewById(R.id.selectorGridItemText)

        override fun bind(item: SelectorItem, position: Int, adapter: ActivitySelectorAdapter) {
            if (item !is SelectorItem2) return
            itemImage.apply { setImageResource(item.drawableId) }
            itemText.apply { setText(item.textId) }
            itemView.apply {
                isSelected = item.isSelected
                // A fresh listener is set on each full bind, capturing this item and position. A
                // recycled view therefore replaces the previous row's listener instead of keeping
                // it.
                setOnClickListener(ItemClickListener(this@GridItemViewHolder, adapter, item, position))
            }
        }


    }

    class GroupHeaderViewHolder(view: View) : SelectorViewHolder(view) {
        val headerText: TextView = view.findViewById(R.id.selectorGridGroupHeaderText)
        override fun bind(item: SelectorItem, position: Int, adapter: ActivitySelectorAdapter) {
            if (item !is SelectorGroupHeader) return
            headerText.apply { setText(item.headerTextId) }
        }
    }

}
