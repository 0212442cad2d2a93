/*
 * Turns bottom sheet state changes into per-state hooks: the adapter's final onStateChanged sends
 * four states to empty overridable methods, so a subclass overrides only the states it needs.
 */
package app.dialogs2

import com.google.android.material.bottomsheet.BottomSheetBehavior

interface BottomSheetCallback {
    fun onStateChanged(newState: Int)

    fun onSlide()

    open class BottomSheetCallbackAdapter : BottomSheetCallback {
        final override fun onSlide() {}

        // Any other state, such as collapsed or settling, matches no branch and is dropped without
        // a call.
        final override fun onStateChanged(newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> onExpanded()
                BottomSheetBehavior.STATE_HIDDEN -> onHidden()
                BottomSheetBehavior.STATE_HALF_EXPANDED -> onHalfExpanded()
                BottomSheetBehavior.STATE_DRAGGING -> onDragging()
            }
        }

        open fun onDragging() {}

        open fun onHalfExpanded() {}

        open fun onHidden() {}

        open fun onExpanded() {}
    }
}
