/*
 * Keeps the app bar fixed when the scrolling content cannot move. Nested scrolls from a child that
 * can scroll neither up nor down are refused, and touch drags on the bar itself are refused
 * through a drag callback that both constructors install.
 */
package com.veldanix.wikilocandroid.mvvm.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

@Suppress("unused")
class NoEmptyScrollAppBarBehaviour: AppBarLayout.Behavior {
    constructor() : super() {
        setDragCallback(OffsetListener())
    }

    /**
     * CoordinatorLayout uses this two-argument constructor when the behaviour is named in a
     * layout's layout_behavior attribute.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setDragCallback(OffsetListener())
    }

    // Nested scrolling only starts when the content can scroll in some direction
    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        if (!directTargetChild.canScrollVertically(-1) && !directTargetChild.canScrollVertically(1)) {
            return false
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type)
    }

    // Keeps the app bar from being dragged directly
    private class OffsetListener : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(layout: AppBarLayout): Boolean {
            return false
        }
    }
}
