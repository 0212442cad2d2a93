/*
 * Screen that shows a user's following, followers or mates list. It reads the user id and the list
 * type from its arguments, titles the toolbar to match, and adds a UserListFragment to a child
 * container. onRefresh asks for a relayout through ViewExtensions.runOnLayout.
 */
package app.ui.usernetwork

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.layout.ViewExtensions
import app.ui.AbstractTabChildFragment
import app.userfollow.UserListFragment
import userlist.UserListType
import com.veldanix.wikilocandroid.R

class UserNetworkListFragment : AbstractTabChildFragment(), UserListFragment.UserListCallbacks {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val root = inflater.inflate(R.layout.fragment_user_network_list, container, false)

        // getLong gives 0 when the key is missing. The list type must match a UserListType name,
        // or the screen fails with IllegalArgumentException.
        val fromUserId = requireArguments().getLong("argsFromUserId")
        val userListType = UserListType.values().find {
            it.name == requireArguments().getString("argsUserListType")
        } ?: throw IllegalArgumentException("unknown user list type")

        val toolbar = root.findViewById<Toolbar>(R.id.userNetworkList_toolbar)
        // Title for the screen depending on user-list type
        val title = when (userListType) {
            UserListType.FOLLOWING -> getString(R.string.userList_appbar_following)
            UserListType.FOLLOWERS -> getString(R.string.userList_appbar_followers)
            UserListType.MATES -> getString(R.string.userList_appbar_companions)
            else -> throw IllegalArgumentException("unknown user-network list type")
        }
        setToolbarTitle(toolbar, title)
        setupBackNavigation(toolbar)

        // After recreation, the child fragment manager already holds the restored list, so adding
        // only when the container is empty avoids a second copy.
        if (childFragmentManager.findFragmentById(R.id.userNetworkList_listFragmentContainer) == null) childFragmentManager.beginTransaction()
            .add(
                R.id.userNetworkList_listFragmentContainer,
                UserListFragment().apply {
                    arguments = Bundle().apply {
                        putLong("argsUserId", fromUserId)
                        // The type is sent as its ordinal, which ties it to UserListType's
                        // declaration order; reordering that enum changes which value the child
                        // receives.
                        putInt("argsUsersType", userListType.ordinal)
                    }
                },
                null
            )
            .commit()

        return root
    }

    class LayoutRunnable(view: View, private val fragment: UserNetworkListFragment) : Runnable {
        override fun run() {
            fragment.refreshLayout()
        }
    }

    /**
     * Hands a LayoutRunnable for the view's parent to ViewExtensions.runOnLayout, which leads to
     * refreshLayout. Without a view, or with a parent that is not a ViewGroup, nothing happens.
     */
    override fun onRefresh() {
        (view?.parent as? ViewGroup)?.apply {
            ViewExtensions.runOnLayout(this, LayoutRunnable(this, this@UserNetworkListFragment))
        }
    }

    /**
     * Lays the screen out again, so it fits the refreshed list.
     */
    fun refreshLayout() {
        view?.requestLayout()
    }

    override fun getScreenName(): String {
        return "UserNetworkList"
    }
}
