/*
 * Binds user rows to a RecyclerView on top of PagedAdapter: row count and view types come only
 * from the adapter's own items list, while the paged data source, refresh and scroll-config
 * lambdas go straight to the base class. Each row is either a placeholder, whose view comes from
 * the optional itemFactory, or a user row inflated from adapter_users. A full bind fills avatar,
 * name, about text, join date and badges. A bind carrying the "changeFollowInfo" payload redoes
 * only the follow button and the pending state. The three click lambdas are wrapped once into
 * callbacks, which every row's item listener and follow-button listener share.
 */
package app.userfollow

import android.text.TextUtils
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.VeldanixApp
import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.mvvm.base.view.PagedAdapter
import com.veldanix.wikilocandroid.view.views.UserFollowButton
import followclicks.FollowClickListener
import app.misc.ImageLoader
import itemclicks.ItemClickListener
import java.util.Date
import paging.state.PagedDataSource
import com.paginate.recycler.LoadingListItemCreator
import userlist.ListUser

class UserListAdapter(
    lifecycleOwner: LifecycleOwner,
    dataSource: PagedDataSource<ListUser, Unit>,
    onUserClick: (UserDb) -> Unit, onFollowClick: (UserDb) -> Unit, onUnfollowClick: (UserDb) -> Unit,
    refresh: () -> Unit,
    scrollConfig: () -> LoadingListItemCreator,
    val itemFactory: ItemViewFactory?
) : PagedAdapter<ListUser, Unit, RecyclerView.ViewHolder>(lifecycleOwner, dataSource, refresh, scrollConfig) {

    /**
     * Supplies the view for placeholder rows; the adapter calls it only for view type 0.
     */
    interface ItemViewFactory {
        fun createView(inflater: LayoutInflater, parent: ViewGroup): View
    }
    interface UserActionListener {
        fun onUserClick(user: UserDb)
        fun onUnfollowClick(user: UserDb)
        fun onFollowClick(user: UserDb)
    }

    /**
     * Backing rows; getItemCount, getItemViewType, both binds and indexOfUser all read this list
     * by position, so any change to it must be followed by the matching RecyclerView notify call.
     */
    val items = ArrayList<UserListItem>()
    /**
     * Built once per adapter, so all rows share one listener object instead of each holding three
     * lambdas.
     */
    val callbacks = UserActionCallbacks(onUserClick, onFollowClick, onUnfollowClick)

    override fun getItemCount() = items.size
    /**
     * Gives 0 for PlaceholderItem and 1 for UserItem, the two cases onCreateViewHolder accepts.
     */
    override fun getItemViewType(position: Int) = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // A placeholder row needs a non-null itemFactory; the !! throws NullPointerException
            // when none was given.
            0 -> UserViewHolder.PlaceholderViewHolder(itemFactory!!.createView(inflater, parent))
            1 -> UserViewHolder.UserItemViewHolder(inflater.inflate(R.layout.adapter_users, parent, false))
            else -> throw IllegalArgumentException("unknown view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as UserViewHolder // just fail if another type of vh was passed
        val item = items[position]
        // Only a user item in a user holder is bound; a placeholder row keeps whatever its factory
        // view shows.
        if (item is UserListItem.UserItem && holder is UserViewHolder.UserItemViewHolder) {
            val listUser = item.listUser
            val user = listUser.user
            holder.avatarView?.run {
                ImageLoader.loadImage(this, user.avatar, false)
            }
            holder.nameView?.run {
                text = user.name
            }
            // A null or empty about hides the description view instead of leaving a blank line.
            if (TextUtils.isEmpty(user.about)) {
                holder.descriptionView?.visibility = View.GONE
            } else {
                holder.descriptionView?.visibility = View.VISIBLE
                holder.descriptionView?.text = user.about
            }
            val since = user.memberSince
            // A null or zero memberSince hides the line.
            if (since != null && since != 0L) {
                holder.memberSinceView?.run {
                    val res = VeldanixApp.getAppContext()
                    val date = Date(user.memberSince ?: System.currentTimeMillis())
                    // Month name and four-digit year are formatted separately and passed as the
                    // two arguments of userDetail_memberSince, so the string resource decides
                    // their order.
                    text = res.getString(R.string.userDetail_memberSince, DateFormat.format("MMMM", date), DateFormat.format("yyyy", date))
                }
                holder.memberSinceView?.visibility = View.VISIBLE
            } else {
                holder.memberSinceView?.visibility = View.GONE
            }
            holder.followerBadgeView?.run {
                visibility = if (user.isFollowsMe) View.VISIBLE else View.GONE
            }
            holder.orgBadgeView?.run {
                visibility = if (user.isOrg) View.VISIBLE else View.GONE
            }
            // Follow state and its click listener are set again on every bind, so a recycled
            // holder never keeps the previous user's listener.
            holder.bindUser(listUser, callbacks)
            // While a follow change is pending the spinner shows and the button is disabled, so no
            // further follow click is delivered until isPending is cleared and the row is rebound.
            holder.followProgressBar?.visibility = if (item.isPending) View.VISIBLE else View.GONE
            holder.followButton?.isEnabled = !item.isPending
            holder.itemView.setOnClickListener(ItemClickListener(callbacks, listUser, 4))
        }
    }

    /**
     * Partial bind: an empty payload list falls back to the full bind, "changeFollowInfo"
     * refreshes only the follow button and pending state, and any other payload is ignored,
     * leaving the row as it was.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder as UserViewHolder // just fail if another type of vh was passed
        if (payloads.isNotEmpty()) {
            for (payload in payloads) {
                when (payload) {
                    "changeFollowInfo" -> {
                        val item = items[position]
                        if (holder is UserViewHolder.UserItemViewHolder && item is UserListItem.UserItem) {
                            holder.bindUser(item.listUser, callbacks)
                            holder.followProgressBar?.visibility = if (item.isPending) View.VISIBLE else View.GONE
                            holder.followButton?.isEnabled = !item.isPending
                        }
                    }
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    /**
     * Adapts the three constructor lambdas to UserActionListener, forwarding each call with the
     * same user.
     */
    class UserActionCallbacks(
        val userClick: (UserDb) -> Unit,
        val followClick: (UserDb) -> Unit,
        val unfollowClick: (UserDb) -> Unit
    ) : UserActionListener {
        override fun onUserClick(user: UserDb) {
            userClick.invoke(user)
        }
        override fun onUnfollowClick(user: UserDb) {
            unfollowClick.invoke(user)
        }
        override fun onFollowClick(user: UserDb) {
            followClick.invoke(user)
        }
    }

    abstract class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        class PlaceholderViewHolder(itemView: View) : UserViewHolder(itemView)

        /**
         * Views are looked up once in init and are nullable because findViewById returns null for
         * ids absent from the inflated layout; every use goes through ?. so a missing view is
         * skipped.
         */
        class UserItemViewHolder(itemView: View) : UserViewHolder(itemView) {
            var followButton: UserFollowButton? = null
            var avatarView: SimpleDraweeView? = null
            var nameView: TextView? = null
            var descriptionView: TextView? = null
            var memberSinceView: TextView? = null
            var followerBadgeView: TextView? = null
            var orgBadgeView: View? = null
            var followProgressBar: ProgressBar? = null

            init {
                followButton = itemView.findViewById(R.id.userItem_followButton)
                followProgressBar = itemView.findViewById(R.id.userItem_followProgressBar)
                avatarView = itemView.findViewById(R.id.userItem_avatar)
                nameView = itemView.findViewById(R.id.userItem_name)
                descriptionView = itemView.findViewById(R.id.userItem_description)
                memberSinceView = itemView.findViewById(R.id.userItem_memberSince)
                followerBadgeView = itemView.findViewById(R.id.userItem_followerBadge)
                orgBadgeView = itemView.findViewById(R.id.userItem_orgBadge)
            }

            /**
             * Hides the button when showFollowButton is false but still sets its following state
             * and listener, so it is ready if a later bind shows it.
             */
            fun bindUser(boundListUser: ListUser, delegate: UserActionListener) {
                val user = boundListUser.user
                followButton?.run {
                    visibility = if (boundListUser.showFollowButton) View.VISIBLE else View.GONE
                    setIsFollowing(user.isFollowing)
                    setOnClickListener(FollowClickListener(user, delegate, 1))
                }
            }
        }
    }
    /**
     * viewType is the int RecyclerView sees; 0 and 1 must stay in step with onCreateViewHolder,
     * which throws for anything else.
     */
    abstract class UserListItem(val viewType: Int) {
        object PlaceholderItem : UserListItem(viewType = 0)
        /**
         * isPending is a var so the pending state can be toggled in place and redrawn through the
         * "changeFollowInfo" payload.
         */
        class UserItem(val listUser: ListUser, var isPending: Boolean = false) : UserListItem(viewType = 1)
    }

    /**
     * Finds a user's row by id, skipping placeholders; returns the first match, or -1 when no user
     * row matches.
     */
    fun indexOfUser(db: UserDb): Int {
        return items.indexOfFirst { (it as? UserListItem.UserItem)?.listUser?.user?.id == db.id }
    }
}
