package app.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows the soft keyboard for this view, once its window has the focus.
 */
fun View.onWindowFocused() {
    val input = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    input.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
