package feedback

import android.view.View
import com.google.android.material.snackbar.Snackbar

object Snackbars {

    /** Shows the message in a snackbar attached to the given layout. */
    fun showInLayout(message: String, layout: View) {
        Snackbar.make(layout, message, Snackbar.LENGTH_LONG).show()
    }
}
