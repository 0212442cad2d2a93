package sheets

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet showing information; close() dismisses it.
 */
open class InfoSheetFragment : BottomSheetDialogFragment() {
    fun close() {
        dismiss()
    }
}
