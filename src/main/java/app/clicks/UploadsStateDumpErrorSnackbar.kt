/*
 * Sets a given snackbar's text to a fixed error about the uploads state dump.
 */
package app.clicks

import com.google.android.material.snackbar.Snackbar

internal object UploadsStateDumpErrorSnackbar : (Snackbar) -> Unit {
    override fun invoke(snackbar: Snackbar) {
        snackbar.setText("An error occurred while getting the uploads state dump. Check the LogCat for more information.")
    }
}
