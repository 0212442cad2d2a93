/*
 * Slides its child up out of view or back down by animating translationY in response to vertical
 * nested scrolls. visible and animating track the current state. Only one animation runs at a
 * time, and repeated scrolls in the same direction start nothing new.
 */
package com.veldanix.wikilocandroid.view.views

import android.animation.Animator
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

class ReverseLayoutBehavior : CoordinatorLayout.Behavior<View>() {

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        // The check is an equality test, so a scroll that reports both axes is refused.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    private var visible = true
    /**
     * Set when an animation starts and cleared only in onAnimationEnd; scrolls in either direction
     * are ignored until then.
     */
    private var animating = false
    private var animationListener: Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            animating = false
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // A positive dy shows the child and a negative one hides it. Zero does nothing.
        if (dy > 0) {
            if (!animating && !visible) {
                animating = true
                visible = true
                // Each animation waits 200 ms and then runs for 200 ms, so a change of direction
                // takes effect only after the current animation ends.
                child.animate().translationY(0f).setDuration(200).setStartDelay(200).setListener(animationListener)
            }
        } else if (dy < 0) {
            if (!animating && visible) {
                animating = true
                visible = false
                // Shifting the child up by its own height puts it just above its laid-out
                // position.
                child.animate().translationY(-child.height.toFloat()).setDuration(200).setStartDelay(200).setListener(animationListener)
            }
        }
    }
}
