/*
 * Sets a snackbar's bottom padding to the view's lastPosition value and keeps its left, top and
 * right padding unchanged.
 */
package app.actions

import com.google.android.material.snackbar.Snackbar
import com.veldanix.wikilocandroid.mvvm.media_viewer.view.MediaViewerView

class SnackbarPaddingHandler(private val view: MediaViewerView) : (Snackbar) -> Unit {
    override fun invoke(bar: Snackbar) {
        with(bar.view) {
            setPadding(paddingLeft, paddingTop, paddingRight, view.lastPosition)
        }
    }
}
