/*
 * Runs a callback once, after the view's next layout change.
 */
package app.layout

import android.view.View

class OneShotLayoutListener(
        private val callback: (view: View) -> Unit): View.OnLayoutChangeListener {
    override fun onLayoutChange(
            view: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {

        // Unregistering before the callback runs keeps a relayout started by the callback from
        // invoking it again.
        view.removeOnLayoutChangeListener(this)
        callback(view)
    }

}
