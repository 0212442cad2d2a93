package com.veldanix.wikilocandroid.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.GridLayoutAnimationController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridRecyclerView(
    context: Context,
    attrs: AttributeSet
) : RecyclerView(context, attrs) {

    /**
     * Overriding this method allows us to "catch" the moment the ViewGroup.LayoutParams are
     * attached to each child view of the RecyclerView, and set grid animation parameters.
     *
     * This is only done when a GridLayoutManager is used.
     *
     * @param child       the view to be animated
     * @param params      this where we can set the layout animation parameters
     * @param index       the index of the view in the view group
     * @param count       the number of views in the view group
     */
    override fun attachLayoutAnimationParameters(
        child: View?,
        params: ViewGroup.LayoutParams?,
        index: Int,
        count: Int
    ) {
        // Only a grid with an adapter gets grid parameters; anything else gets the default
        // per-index ones.
        if (adapter != null && layoutManager is GridLayoutManager) {
            var animationParams =
                params!!.layoutAnimationParameters as GridLayoutAnimationController.AnimationParameters?

            // If there are no animation parameters, we create a new object.
            if (animationParams == null) {
                animationParams = GridLayoutAnimationController.AnimationParameters()
                params.layoutAnimationParameters = animationParams
            }

            animationParams.index = index
            animationParams.count = count

            val columns = (layoutManager as GridLayoutManager).spanCount
            animationParams.columnsCount = columns
            // A partial row still counts as a row: 10 items in 3 columns give rowsCount 4.
            animationParams.rowsCount = (count + columns - 1) / columns

            // Column and row are counted from the last item
            val invertedIndex = count - 1 - index
            // With count 10 and 3 columns, index 9 gets column 2 and row 3, and index 7 gets
            // column 0 and row 3.
            animationParams.column = columns - 1 - invertedIndex % columns
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count)
        }
    }
}
