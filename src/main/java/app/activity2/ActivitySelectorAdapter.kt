/*
 * Adapts a SelectorContent list to a RecyclerView with two row types: grid items and full-row
 * group headers. Click events from grid items are forwarded to onItemClick.
 */
package app.activity2

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.veldanix.wikilocandroid.R

class ActivitySelectorAdapter(
    private val inflater: LayoutInflater,
    private val items: SelectorContent,
    private val itemSize: Int,
    private val onItemClick: ((SelectorItem2, Boolean) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.items.size

    /**
     * The int returned here comes back as viewType in onCreateViewHolder, so asInt values must be
     * distinct per RowType.
     */
    override fun getItemViewType(position: Int): Int = items.items[position].viewType.asInt()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SelectorViewHolder).bind(items.items[position], position, this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The !! throws if viewType matches no RowType.
        return when (RowType.values().firstOrNull { it.asInt() == viewType }!!) {
            RowType.GRID_ITEM -> {
                val view = inflater.inflate(R.layout.selector_grid_item, parent, false)
                val image = view.findViewById<ImageView>(R.id.selectorGridItemImage)
                // This forces the image to an itemSize by itemSize square, centred, replacing any
                // size set in the layout file.
                image.layoutParams = LinearLayout.LayoutParams(itemSize, itemSize).apply { gravity = Gravity.CENTER }
                SelectorViewHolder.GridItemViewHolder(view, onItemClick)
            }
            RowType.SUBGROUP_HEADER -> {
                val view = inflater.inflate(R.layout.selector_grid_group_header, parent, false)
                SelectorViewHolder.GroupHeaderViewHolder(view)
            }
        }
    }
}
