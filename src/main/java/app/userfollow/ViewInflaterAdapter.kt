/*
 * Adapts UserListFragment.ViewFactory to UserListAdapter.ItemViewFactory by forwarding createView
 * with the same inflater and parent.
 */
package app.userfollow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class ViewInflaterAdapter(
    private val delegate: UserListFragment.ViewFactory
) : UserListAdapter.ItemViewFactory {

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        return delegate.createView(inflater, parent)
    }
}
