package taltedex

import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.mvvm.talteDex.view.TalteDexActivity
import app.report.ReportAction
import userblock.BlockUserDialog
import user.block.BlockUserDialogFragment
import user.block.UserBlockResultListener
import app.userdetail.ExtendedUserDetailActionsDialog

class MuteUserActions(private val activity: TalteDexActivity, private val user: UserDb, private val listener: ExtendedUserDetailActionsDialog): ExtendedUserDetailActionsDialog.ActionListener {
    override fun onBlock() {
        val viewModel = activity.viewModel
        // The unmuted user goes to userSource, which takes them off the list.
        viewModel.disposables.add(viewModel.userRepository.unmuteUser(user.id).subscribe({ viewModel.userSource.accept(user) }, { viewModel.errorSource.accept(it) }))
    }

    override fun onCancel() {
        val dialog = BlockUserDialog.newInstance(user.name)
        // the user is blocked once the confirmation dialog reports back
        activity.supportFragmentManager.setFragmentResultListener("request_confirm_block", activity, UserBlockResultListener({
            val viewModel = activity.viewModel
            // A blocked user leaves the list too.
            viewModel.disposables.add(viewModel.userRepository.deleteUser(user.id).subscribe({ viewModel.userSource.accept(user) }, { viewModel.errorSource.accept(it) }))
        }, 0))
        val transaction = activity.supportFragmentManager.run {
            // Removing a dialog still under this tag keeps only one confirmation on screen.
            beginTransaction().apply {
                findFragmentByTag("block_user_confirmation_dialog")?.let { remove(it) }
            }
        }
        dialog.show(transaction, "block_user_confirmation_dialog")
    }

    override fun onMute() {
        val dialog = BlockUserDialogFragment.newInstance(ReportAction.USER, user.id, user.id, user.name)
        // Shown on the manager that holds listener: the sheet is dismissed right after this, and its
        // child fragments go with it.
        dialog.show(listener.parentFragmentManager)
    }

    /**
     * Muted users cannot be muted again in this context
     */
    override fun onReport(): Unit = throw IllegalStateException("cannot mute a user that is already muted!")
}
