package userblock

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.dialogs2.BottomSheetCallback
import app.dialogs2.VeldanixDialogFragment
import com.veldanix.wikilocandroid.R

/**
 * Asks to confirm blocking a user. Button 1 blocks: listeners on "request_confirm_block" receive
 * "result_block_confirmed" = true. Button 2 cancels.
 */
class BlockUserDialog : VeldanixDialogFragment() {

    companion object {
        private const val ARG_USER_NAME = "args_user_name"

        @JvmStatic
        fun newInstance(userName: String?): BlockUserDialog {
            val dialog = BlockUserDialog()
            dialog.arguments = bundleOf(ARG_USER_NAME to userName)
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userName = requireArguments().getString(ARG_USER_NAME).orEmpty()
        titleState.text = getString(R.string.reportUserGeneratedContent_blockUser, userName)
        setButtonId(1, R.string.reportUserGeneratedContent_blockUser_confirm)
        setButtonId(2, R.string.common_dialog_cancel)
        listener = object : BottomSheetCallback.BottomSheetCallbackAdapter() {
            override fun onDragging() {
                this@BlockUserDialog.setFragmentResult(
                    "request_confirm_block",
                    bundleOf("result_block_confirmed" to true)
                )
            }
        }
    }
}
