package app.snackbar

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * Shows a plain error text in a snackbar on the given view.
 */
object SnackbarHelper {
    @JvmStatic
    fun showError(message: String, view: View) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }
}
