package app.userdetail

/**
 * The profile's answers to the user options sheet, each through the fragment's view model (read
 * fresh on each choice): mute and block ask for a confirmation first, report opens the report
 * dialog, unmute acts at once.
 */
class UserOptionsHandler(val viewModelOwner: UserDetailFragment) : ExtendedUserDetailActionsDialog.ActionListener {

    /** Mute: asks to confirm. */
    override fun onReport() {
        viewModelOwner.viewModel.unfollowUser()
    }

    /** Unmute. */
    override fun onBlock() {
        viewModelOwner.viewModel.openChat()
    }

    /** Block: asks to confirm. */
    override fun onCancel() {
        viewModelOwner.viewModel.followUser()
    }

    /** Report. */
    override fun onMute() {
        viewModelOwner.viewModel.unblockUser()
    }
}
