/*
 * Runs the view's onWindowFocused() the first time its window gains focus, then unregisters itself
 * so it never fires again. Losing focus does nothing.
 */
package app.sync

import android.view.View
import android.view.ViewTreeObserver

import app.ui.onWindowFocused

class OnFocusOnceListener(private val view: View) :
    ViewTreeObserver.OnWindowFocusChangeListener {

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            view.onWindowFocused()
            view.viewTreeObserver.removeOnWindowFocusChangeListener(this)
        }
    }
}
