/*
 * Decides which bottom sheet states may be entered. The default filter accepts every state except
 * expanded.
 */
package app.dialogs2

import com.google.android.material.bottomsheet.BottomSheetBehavior

interface StateFilter {
    fun isStateAllowed(state: Int): Boolean
    open class DefaultStateFilter : StateFilter {
        // STATE_EXPANDED not allowed

        final override fun isStateAllowed(state: Int): Boolean {
            return state != BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
