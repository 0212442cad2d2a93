/*
 * Sets a given snackbar's text to a fixed error about getting the uploads state.
 */
package app.clicks

import com.google.android.material.snackbar.Snackbar

internal object UploadsStateErrorSnackbar : (Snackbar) -> Unit {
    override fun invoke(snackbar: Snackbar) {
        snackbar.setText("An error occurred while getting the uploads state. Check the LogCat for more information.")
    }


}
