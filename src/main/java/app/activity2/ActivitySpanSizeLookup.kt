package app.activity2

import androidx.recyclerview.widget.GridLayoutManager

class ActivitySpanSizeLookup(
    private val adapter: SelectorContent,
    private val layoutManager: GridLayoutManager
) : GridLayoutManager.SpanSizeLookup() {
    /**
     * Returns the number of span occupied by the item at `position`.
     *
     * @param position The adapter position of the item
     * @return The number of spans occupied by the item at the provided position
     */
    override fun getSpanSize(position: Int): Int {
        // A header takes every span, so each group starts on a fresh row. With spanCount 4, a
        // header spans 4 and a grid item spans 1.
        return if (adapter.items[position] is SelectorGroupHeader)
            layoutManager.spanCount else 1
    }
}
