/*
 * Dialog that asks the user to confirm an unfollow. Its title is the user name taken from the
 * arguments, its first button is a red unfollow label and its second is cancel. Its listener posts
 * resultUnfollowConfirmed true under "requestConfirmUnfollow", which SocialActionsHost.showDialog
 * turns into an unfollow.
 */
package app.dialogs

import android.os.Bundle
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.dialogs2.BottomSheetCallback
import app.dialogs2.VeldanixDialogFragment
import app.misc.ColoredText
import com.veldanix.wikilocandroid.R

class UnfollowConfirmDialog : VeldanixDialogFragment() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing name gives an empty title, but requireArguments still throws if no arguments
        // bundle was set.
        val userName = requireArguments().getString("argsUserName").orEmpty()
        titleState.text = userName
        // The span colours only the unfollow label, with the red resolved from the current
        // context.
        setButtonText(
            1,
            ColoredText(
                getString(R.string.unfollow_unfollow),
                arrayOf<Any>(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.colorRed)))
            )
        )
        setButtonId(2, R.string.unfollow_cancel)
        listener = object : BottomSheetCallback.BottomSheetCallbackAdapter() {
            override fun onDragging() {
                this@UnfollowConfirmDialog.setFragmentResult(
                    "requestConfirmUnfollow",
                    bundleOf("resultUnfollowConfirmed" to true)
                )
            }
        }
    }
}
