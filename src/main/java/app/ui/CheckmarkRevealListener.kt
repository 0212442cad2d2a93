/*
 * Runs a one-time circular reveal of the fragment's checkmark after the observed view's next
 * layout, used when SendToGpsSuccessFragment registers it before its container is laid out.
 */
package app.ui

import android.view.View
import android.view.ViewAnimationUtils
import androidx.core.view.isVisible
import kotlin.math.hypot

class CheckmarkRevealListener(val fragment: SendToGpsSuccessFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Unregisters first so later layout passes don't replay the animation.
        view.removeOnLayoutChangeListener(this)
        val checkmark = fragment.checkmark
        val cx = checkmark.width / 2
        val cy = checkmark.height / 2
        val radius = hypot(cx.toDouble(), cy.toDouble()).toFloat()
        val anim = ViewAnimationUtils.createCircularReveal(checkmark, cx, cy, 0.0f, radius)
        checkmark.isVisible = true
        anim.start()
    }
}
