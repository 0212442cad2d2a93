package common

import app.dialogs2.BottomSheetCallback
import com.veldanix.wikilocandroid.view.activities.NewReviewActivity

/**
 * Listener of the "done this trail" confirmation of the review screen: the confirm button (id 1)
 * shows the extra ratings, as for a verified follower. Cancelling leaves the screen as it is.
 */
class ReviewDialogListener(private val activity: NewReviewActivity) : BottomSheetCallback {

    override fun onStateChanged(newState: Int) {
        if (newState == 1) {
            activity.setFollowedVisibility(true)
            activity.setActionButtonsEnabled()
        }
    }

    override fun onSlide() {}
}
