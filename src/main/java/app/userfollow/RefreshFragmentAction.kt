/*
 * Asks the parent fragment to refresh, but only when it implements UserListCallbacks.
 */
package app.userfollow

class RefreshFragmentAction(
    private val owner: UserListFragment
) : () -> Unit {

    override fun invoke() {
        (owner.parentFragment as? UserListFragment.UserListCallbacks)?.onRefresh()
    }
}
