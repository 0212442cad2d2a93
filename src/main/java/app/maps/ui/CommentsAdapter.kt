/*
 * Fills a RecyclerView with an optional add-review button row at position 0, followed by one row
 * per comment. Positions map to comment indexes by subtracting one when the button is shown.
 * getItemCount, getItemViewType and onBindViewHolder each repeat that subtraction, so they must
 * agree whenever showAddReview changes. Each CommentHolder keeps its bound comment and a reference
 * to this adapter, so its click handlers and CommentTouchHelper's swipe callback reach the same
 * listener. The comments list and the flags are public mutable state, and the adapter never
 * notifies itself when they change.
 */
package app.maps.ui

import android.view.LayoutInflater
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ClickHandler
import app.misc.ColoredText
import app.misc.DateFormatUtils
import app.misc.ImageLoader
import app.sync2.LoggedUserProvider
import com.facebook.drawee.view.SimpleDraweeView
import com.veldanix.dtomobile.responses.CommentItemResponse
import com.veldanix.wikilocandroid.R

class CommentsAdapter() : RecyclerView.Adapter<CommentsAdapter.NewReviewHolder>() {

    /**
     * Read directly by position; this class never copies the list or signals changes to it.
     */
    var comments: ArrayList<CommentItemResponse> = ArrayList()
    var showAddReview: Boolean = true
    var listener: CommentActionListener? = null
    var reviewCount = 0

    interface CommentActionListener {
        fun onCommentClicked(comment: CommentItemResponse)
        fun onAvatarClicked(comment: CommentItemResponse)
        fun onMenuClicked(comment: CommentItemResponse)
        fun onAddReviewClicked()
        fun onCommentSwiped(comment: CommentItemResponse, viewHolder: CommentHolder)
    }

    /**
     * Example: three comments with the button shown give four rows; with showAddReview false they
     * give three.
     */
    override fun getItemCount() = comments.size + if (showAddReview) 1 else 0

    override fun onBindViewHolder(holder: NewReviewHolder, position: Int) {
        // The button row is not bound here; its click listener is attached once in
        // onCreateViewHolder.
        if (getItemViewType(position) == TYPE_REAL) {
            // Example: with the button shown, position 3 binds comments[2].
            val comIdx = position - if (showAddReview) 1 else 0
            holder.bind(comments[comIdx])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewReviewHolder {
        return if (viewType == TYPE_REAL) {
            CommentHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_review, parent, false))
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_new_review, parent, false)
            val reviewButton = view.findViewById<Button>(R.id.btNewReview)
            // Attached once for each created button holder; the handler receives the adapter
            // itself.
            reviewButton.setOnClickListener(ClickHandler(this, 14))
            NewReviewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only index -1, meaning position 0 while the button is shown, gives the button type.
        // Every other position counts as a comment.
        val comIdx = position - if (showAddReview) 1 else 0
        return when {
            comIdx == -1 -> TYPE_BUTTON
            else -> TYPE_REAL
        }
    }

    /**
     * Base holder, used as is for the button row; CommentHolder overrides bind.
     */
    open inner class NewReviewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(comment: CommentItemResponse) {
        }
    }

    inner class CommentHolder(view: View) : NewReviewHolder(view), View.OnClickListener {
        /**
         * Public so CommentTouchHelper can reach the listener from a holder.
         */
        val adapter = this@CommentsAdapter
        /**
         * Null until the first bind; every click and swipe path checks it before calling the
         * listener.
         */
        var comment: CommentItemResponse? = null

        private val verifiedText: TextView = view.findViewById(R.id.txtVerified)
        private val imadeText: TextView = view.findViewById(R.id.txtImade)
        private val commentText: TextView = view.findViewById(R.id.txtComment)
        private val ratingBar: RatingBar = view.findViewById(R.id.rbRate)
        private val dateText: TextView = view.findViewById(R.id.txtDate)
        private val avatarView: SimpleDraweeView = view.findViewById(R.id.imgAvatar)
        private val progressBar: ProgressBar = view.findViewById(R.id.pgBar)
        private val actionMenu: ImageButton = view.findViewById(R.id.reviewItem_extendedActionMenu)

        /**
         * The touch helper translates and lifts only this view, not the whole item view.
         */
        val foreground: ConstraintLayout = view.findViewById(R.id.lyForeground)

        init {
            foreground.setOnClickListener(this)
            avatarView.setOnClickListener(this)
            actionMenu.setOnClickListener(this)
        }

        /**
         * Matches the clicked view by identity against the three views registered in init. Calls
         * are dropped while listener is null.
         */
        override fun onClick(view: View?) {
            when (view) {
                foreground -> {
                    comment?.let {
                        listener?.onCommentClicked(it)
                    }

                }
                avatarView -> {
                    comment?.let {
                        listener?.onAvatarClicked(it)
                    }
                }
                actionMenu -> {
                    comment?.let {
                        listener?.onMenuClicked(it)
                    }
                }
            }
        }

        override fun bind(comment: CommentItemResponse) {
            // The extended menu is hidden on the logged-in user's own comments and shown on
            // everyone else's.
            actionMenu.visibility =
                if (comment.author.id != LoggedUserProvider.getLastUserId()) View.VISIBLE
                else View.GONE

            this.comment = comment

            // The two-argument fromHtml overload exists from API 24; older releases use the
            // single-argument form. The author name is wrapped in bold tags.
            val name: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml("<b>${comment.author?.name}</b> ", Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml("<b>${comment.author?.name}</b> ")
            }

            val commentBuilder = ColoredText()
            commentBuilder.appendText(name)
            // The body text gets its own text appearance and gray color, so the bold name and the
            // body read as one paragraph in two styles.
            commentBuilder.appendWithSpans(" " + comment.comment, TextAppearanceSpan(commentText.context, R.style.fontRoboto), ForegroundColorSpan(ResourcesCompat.getColor(commentText.context.resources, R.color.colorTextGray, null)))

            commentText.text = commentBuilder

            // A review shows its rating and makes the foreground clickable. A plain comment hides
            // the rating and both labels, and leaves the foreground unclickable.
            comment.review?.let {
                ratingBar.rating = it.globalRating.toFloat()
                ratingBar.visibility = View.VISIBLE
                foreground.isClickable = true

                // Both labels need a scenery rating. The verified label also needs
                // isVerifiedFollowing to be exactly true, so null hides it.
                if (comment.review?.sceneryRating != null){
                    imadeText.visibility  = View.VISIBLE
                    verifiedText.visibility = if (comment.review?.isVerifiedFollowing == true) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                } else {
                    imadeText.visibility = View.GONE
                    verifiedText.visibility = View.GONE
                }
            } ?: kotlin.run {
                ratingBar.visibility = View.GONE
                verifiedText.visibility = View.GONE
                imadeText.visibility = View.GONE
                foreground.isClickable = false
            }

            dateText.text = DateFormatUtils.formatDate(comment.date)

            ImageLoader.load(avatarView, comment.author?.avatar, false)

            foreground.requestLayout()
        }

        /**
         * Shows or hides the row's progress bar. Hiding uses INVISIBLE, which keeps the bar's
         * space, and also resets the foreground's horizontal offset so a swiped row slides back
         * into place.
         */
        fun setLoading(loading: Boolean) {
            if (loading) {
                progressBar.visibility = View.VISIBLE
            } else {
                progressBar.visibility = View.INVISIBLE
                foreground.translationX = 0f
            }
        }
    }

    /**
     * Excludes the button row, unlike getItemCount.
     */
    fun getCommentCount(): Int = comments.size

    companion object {
        private val TYPE_BUTTON = 0
        private val TYPE_REAL = 1
    }
}
