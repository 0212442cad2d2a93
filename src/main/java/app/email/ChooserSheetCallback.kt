/*
 * Cancels and closes the email app chooser when the watched bottom sheet reaches STATE_HIDDEN,
 * with no closing animation. Slide events are ignored.
 */
package app.email

import android.app.Activity.RESULT_CANCELED
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.veldanix.wikilocandroid.data.email.EmailAppChooserActivity

internal class ChooserSheetCallback(private val activity : EmailAppChooserActivity) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                // The result is set before finish so the caller receives RESULT_CANCELED.
                activity.setResult(RESULT_CANCELED)
                activity.finish()
                // do not play any finish animation
                activity.overridePendingTransition(0, 0)
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }
