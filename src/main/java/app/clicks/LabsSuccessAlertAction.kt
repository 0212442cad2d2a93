/*
 * Styles a snackbar's action text white and attaches a "GOT IT!" action that closes the snackbar
 * through ClickHandler's dismiss branch.
 */
package app.clicks

import androidx.core.content.res.ResourcesCompat
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.featureflag.view.VeldanixLabsActivity

class LabsSuccessAlertAction(val activity: VeldanixLabsActivity) : (Snackbar) -> Unit {

    override fun invoke(it: Snackbar) {
        // The color is resolved against the activity theme, and the first child of the snackbar
        // view must be a SnackbarContentLayout or the cast throws.
        with(ResourcesCompat.getColor(activity.resources, R.color.colorWhite, activity.theme)) {
            (((it.view as android.view.ViewGroup).getChildAt(0) as SnackbarContentLayout)
                .actionView).setTextColor(this)
        }
        // Id 0 makes ClickHandler cast its target to Snackbar and dismiss it, so the action closes
        // its own snackbar.
        it.setAction("GOT IT!", ClickHandler(it, 0))
    }
}
