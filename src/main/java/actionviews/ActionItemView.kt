package actionviews

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * An item view of an actions list; onAction runs when the item is clicked.
 */
class ActionItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    var onAction: (() -> Unit)? = null

    init {
        setOnClickListener { onAction?.invoke() }
    }
}
