package app.layout

import android.view.View

object ViewExtensions {
    /**
     * Runs the task once, after the view's next layout pass.
     */
    @JvmStatic
    fun runOnLayout(view: View, task: Runnable) {
        view.addOnLayoutChangeListener(OneShotLayoutListener { task.run() })
    }
}
