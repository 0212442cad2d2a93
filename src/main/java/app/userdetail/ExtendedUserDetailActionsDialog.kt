package app.userdetail

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.veldanix.wikilocandroid.R

/**
 * A user's actions sheet, titled with the user's name: mute (unmute for a muted user), block,
 * report, or cancel. Each choice goes to the listener and closes the sheet.
 */
class ExtendedUserDetailActionsDialog : AppCompatDialogFragment() {

    class Arguments(@JvmField val userName: String?, @JvmField val isUserMuted: Boolean)

    interface ActionListener {
        /** Mute for a user who is not muted. */
        fun onReport()
        /** Unmute for a muted user. */
        fun onBlock()
        /** Block the user. */
        fun onCancel()
        /** Report the user. */
        fun onMute()
    }

    companion object {
        private const val argUserName = "argUserName"
        private const val argUserMuted = "argUserMuted"

        @JvmStatic
        @JvmOverloads
        fun newInstance(userName: String?, isUserMuted: Boolean = true): ExtendedUserDetailActionsDialog =
            ExtendedUserDetailActionsDialog().apply {
                setArguments(bundleOf(argUserName to userName, argUserMuted to isUserMuted))
            }
    }

    @JvmField var listener: ActionListener? = null

    /** What the arguments say, read once the sheet is created. */
    @JvmField var arguments: Arguments? = null

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, "ExtendedUserDetailActionsDialog")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val shown = Arguments(args.getString(argUserName), args.getBoolean(argUserMuted, true))
        arguments = shown
        val items = arrayOf(
            getString(if (shown.isUserMuted) R.string.userActions_unmute else R.string.userActions_mute),
            getString(R.string.userActions_block),
            getString(R.string.userActions_report)
        )
        return AlertDialog.Builder(requireContext())
            .setTitle(shown.userName)
            .setItems(items) { _, which ->
                val listener = listener
                when (which) {
                    0 -> if (shown.isUserMuted) listener?.onBlock() else listener?.onReport()
                    1 -> listener?.onCancel()
                    2 -> listener?.onMute()
                }
                dismiss()
            }
            .setNegativeButton(R.string.common_dialog_cancel) { _, _ -> dismiss() }
            .create()
    }
}
