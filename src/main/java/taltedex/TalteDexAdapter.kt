/*
 * Shows a muted-user list in a RecyclerView, built from a mutable list of three kinds of item: an
 * empty-state message, an explanatory header, and one row per user. Each item carries a view type
 * that getItemViewType hands to onCreateViewHolder to pick a layout. onBindViewHolder then fills
 * the matching holder from the same item. Clicks on the empty and header rows reach the listener
 * through two separate click handler types. User rows and their mute button use a handler that
 * also carries the user.
 */
package taltedex

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ActivityClickListener
import app.clicks.ButtonClickHandler
import app.favorites.ClickHandler
import app.misc.ImageLoader
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.veldanix.dtomobile.utils.TextUtils
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.VeldanixApp
import com.veldanix.wikilocandroid.data.model.UserDb
import java.util.Date

class TalteDexAdapter(private val listener: TalteDexListener): RecyclerView.Adapter<TalteDexAdapter.MutedUserViewHolder>() {

    /**
     * Starts with just the empty item, so the count is 1 before any data arrives. The adapter
     * never calls notify methods itself, so code that changes this list must notify it.
     */
    @JvmField val items = mutableListOf<ListItem>(ListItem.EmptyItem)

    interface TalteDexListener {
        fun onMuteClicked()
        fun onUserClicked(user: UserDb)
    }

    /**
     * Each subclass passes its holder's VIEW_TYPE constant, which ties an item to the layout
     * inflated for it.
     */
    sealed class ListItem(val viewType: Int) {
        object EmptyItem: ListItem(MutedUserViewHolder.EmptyViewHolder.VIEW_TYPE)
        object HeaderItem: ListItem(MutedUserViewHolder.HeaderViewHolder.VIEW_TYPE)
        class UserItem2(val user: UserDb): ListItem(MutedUserViewHolder.UserViewHolder.VIEW_TYPE)
    }

    /**
     * The VIEW_TYPE constants 0, 1 and 2 are the only values onCreateViewHolder accepts.
     */
    sealed class MutedUserViewHolder(view: View): RecyclerView.ViewHolder(view) {
        class EmptyViewHolder(view: View): MutedUserViewHolder(view) { companion object { const val VIEW_TYPE = 0 } }
        class HeaderViewHolder(view: View): MutedUserViewHolder(view) { companion object { const val VIEW_TYPE = 1 } }
        class UserViewHolder(view: View): MutedUserViewHolder(view) { companion object { const val VIEW_TYPE = 2 } }
    }

    // region RecyclerView.Adapter

    override fun getItemViewType(position: Int) = items[position].viewType

    override fun onBindViewHolder(holder: MutedUserViewHolder, position: Int) {
        when(val item = items[position]) {
            // The safe cast leaves a holder of the wrong kind unbound instead of throwing.
            ListItem.EmptyItem -> (holder as? MutedUserViewHolder.EmptyViewHolder)?.apply {
                itemView.findViewById<TextView>(R.id.mutedUserItem_empty_message)?.let {
                    val builder = SpannableStringBuilder()
                    // The trailing space separates the explanation from the learn-more text
                    // appended after it.
                    builder.append("${itemView.context.getString(R.string.userDetail_confirmMute_explanation)} ")
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.colorPrimary))
                    // preIndex and index both hold the length after that space, so both spans
                    // start where the learn-more text begins. For example, a 10-character
                    // explanation gives 11, and each span then runs from 11 to the new end.
                    val preIndex = builder.length
                    val styleSpan = StyleSpan(Typeface.BOLD)
                    val index = builder.length
                    builder.append(itemView.context.getString(R.string.talteDex_header_learnMore))
                    // With SPAN_INCLUSIVE_EXCLUSIVE, text later inserted at a span's start joins
                    // the span, but text added at its end does not.
                    builder.setSpan(styleSpan, index, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    builder.setSpan(colorSpan, preIndex, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    it.text = SpannedString(builder)
                }
                itemView.setOnClickListener(ButtonClickHandler(listener, 4))
            }

            // Uses the same span layout as the empty row, but with the header explanation text,
            // and routes the row click through ActivityClickListener instead.
            ListItem.HeaderItem -> (holder as? MutedUserViewHolder.HeaderViewHolder)?.apply {
                itemView.findViewById<TextView>(R.id.mutedUserItem_header_message)?.let {
                    val builder = SpannableStringBuilder()
                    builder.append("${itemView.context.getString(R.string.talteDex_header_explanation)} ")
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.colorPrimary))
                    val preIndex = builder.length
                    val styleSpan = StyleSpan(Typeface.BOLD)
                    val index = builder.length
                    builder.append(itemView.context.getString(R.string.talteDex_header_learnMore))
                    builder.setSpan(styleSpan, index, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    builder.setSpan(colorSpan, preIndex, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    it.text = SpannedString(builder)
                }
                itemView.setOnClickListener(ActivityClickListener(listener, 1))
            }

            is ListItem.UserItem2 -> (holder as? MutedUserViewHolder.UserViewHolder)?.apply {
                val user = item.user

                itemView.findViewById<TextView>(R.id.mutedUserItem_user_userName)?.let {
                    it.text = user.name
                }

                itemView.findViewById<SimpleDraweeView>(R.id.mutedUserItem_user_avatar)?.let {
                    ImageLoader.load(it, user.avatar, false)
                }

                itemView.findViewById<TextView>(R.id.mutedUserItem_user_about)?.let {
                    when {
                        TextUtils.isEmpty(user.about) -> it.visibility = View.GONE
                        else -> {
                            it.text = user.about
                            // VISIBLE is set explicitly because a recycled holder may still be
                            // GONE from a previous user.
                            it.visibility = View.VISIBLE
                        }
                    }
                }

                itemView.findViewById<TextView>(R.id.mutedUserItem_user_memberSince)?.let {
                    val ms = user.memberSince
                    when {
                        // A null or zero value hides the line.
                        ms == null || ms == 0L -> it.visibility = View.GONE
                        else -> {
                            val context: Context = VeldanixApp.getAppContext()
                            val date = Date(user.memberSince ?: System.currentTimeMillis())
                            // The two format arguments are the month's full name and the
                            // four-digit year, passed in that order to the memberSince string.
                            it.text = context.getString(R.string.userDetail_memberSince, DateFormat.format("MMMM", date), DateFormat.format("yyyy", date))
                            it.visibility = View.VISIBLE
                        }
                    }
                }

                // Both badges set their visibility in either case, so a recycled row never keeps a
                // badge from its last user.
                itemView.findViewById<TextView>(R.id.mutedUserItem_user_followerBadge)?.let {
                    it.visibility = if (user.isFollowsMe) View.VISIBLE else View.GONE
                }

                itemView.findViewById<TextView>(R.id.mutedUserItem_user_orgBadge)?.let {
                    it.visibility = if (user.isOrg) View.VISIBLE else View.GONE
                }

                itemView.findViewById<Button>(R.id.mutedUserItem_user_mutedButton)?.let {
                    // The button and the whole row get equal ClickHandler instances with the same
                    // user, so both clicks reach the listener the same way.
                    it.setOnClickListener(ClickHandler(listener, user, 1))
                }

                itemView.setOnClickListener(ClickHandler(listener, user, 1))
            }
        }
    }

    /**
     * Rows are inflated with attachToRoot false because RecyclerView attaches them itself; an
     * unknown view type throws IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MutedUserViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType) {
            MutedUserViewHolder.EmptyViewHolder.VIEW_TYPE ->
                MutedUserViewHolder.EmptyViewHolder(inflater.inflate(R.layout.adapter_taltedex_empty, parent, false))

            MutedUserViewHolder.HeaderViewHolder.VIEW_TYPE ->
                MutedUserViewHolder.HeaderViewHolder(inflater.inflate(R.layout.adapter_taltedex_header, parent, false))

            MutedUserViewHolder.UserViewHolder.VIEW_TYPE ->
                MutedUserViewHolder.UserViewHolder(inflater.inflate(R.layout.adapter_taltedex_user, parent, false))

            else -> throw IllegalArgumentException("unknown view type")
        }
    }

    /**
     * Counts every item, including the header and empty rows, so it is zero only if a caller
     * empties the list.
     */
    override fun getItemCount() = items.size

    // endregion RecyclerView.Adapter
}
