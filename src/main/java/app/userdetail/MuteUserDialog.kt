package app.userdetail

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.veldanix.wikilocandroid.R
import paywall.ActionClickListener

/**
 * Asks to confirm muting a user. Confirming runs [callback], if any, and closes the dialog;
 * cancelling only closes it.
 */
class MuteUserDialog : AppCompatDialogFragment() {

    @JvmField
    var callback: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.userDetail_confirmMute_explanation)
            .setPositiveButton(R.string.userDetail_confirmMute_mute, DialogClickListener(this, 0))
            .setNegativeButton(R.string.common_dialog_cancel, ActionClickListener(this, 1))
            .create()

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
