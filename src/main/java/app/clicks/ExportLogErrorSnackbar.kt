/*
 * Sets a given snackbar's text to a fixed log-export error message.
 */
package app.clicks

import com.google.android.material.snackbar.Snackbar

internal object ExportLogErrorSnackbar : (Snackbar) -> Unit {
    override fun invoke(snackbar: Snackbar) {
        snackbar.setText("Error exporting log")
    }
}
