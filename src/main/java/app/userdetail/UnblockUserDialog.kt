package app.userdetail

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.dialogs2.BottomSheetCallback
import app.dialogs2.VeldanixDialogFragment
import com.veldanix.wikilocandroid.R

/**
 * Asks to confirm unblocking the user named in "args_user_name". Button 1 unblocks: listeners on
 * "request_confirm_unblock" receive "result_unblock_confirmed" = true. Button 2 cancels.
 */
class UnblockUserDialog : VeldanixDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleState.text = requireArguments().getString("args_user_name").orEmpty()
        setButtonId(1, R.string.userDetail_unblock)
        setButtonId(2, R.string.common_dialog_cancel)
        listener = object : BottomSheetCallback.BottomSheetCallbackAdapter() {
            override fun onDragging() {
                this@UnblockUserDialog.setFragmentResult(
                    "request_confirm_unblock",
                    bundleOf("result_unblock_confirmed" to true)
                )
            }
        }
    }
}
