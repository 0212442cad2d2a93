package app.activity2

import android.os.Handler
import android.os.Looper
import com.veldanix.wikilocandroid.selector.SelectorActivity

private const val MS_SELECT_DELAY = 250L

/**
 * Callback for handling toggle calls from the adapter. With a single choice in the configuration
 * the selection is completed after a short delay.
 */
class ActivityToggleHandler(activity: SelectorActivity) : ((SelectorItem2, Boolean) -> Unit) {

    private val activity = activity

    /**
     * Toggle handler
     *
     * @param item The [SelectorItem2] being modified
     * @param isChecked If the item was checked or not
     */
    override fun invoke(item: SelectorItem2, isChecked: Boolean) {
        // Update the set of selected IDs
        if (isChecked) {
            // In single-select mode a new check replaces the previous choice, so at most one id
            // stays selected.
            if (!activity.config.multiSelect)
                activity.selectedIds.clear()
            activity.selectedIds.add(item.itemId)
        } else {
            activity.selectedIds.remove(item.itemId)
        }
        // If single select, save the recent IDs and complete the selection after a delay
        if (!activity.config.multiSelect) {
            activity.saveRecentIds()
            // This fires 250 ms later on the main thread, even after an uncheck, in which case the
            // selection finishes empty.
            Handler(Looper.getMainLooper()).postDelayed({ activity.finishWithSelection(activity.selectedIds) }, MS_SELECT_DELAY)
        }
        activity.updateDoneButtonVisibility()
    }
}
