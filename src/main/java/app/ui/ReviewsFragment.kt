/*
 * Shows the reviews and comments of one trail in a reversed, paginated list, and lets the user add
 * a comment, start a new review, swipe a comment away or open a block dialog for its author.
 * onCreateView resolves the trail by id, from saved state first and then from arguments; if
 * neither gives a trail, the host activity is finished and no view is returned. loadComments feeds
 * pages into commentsAdapter, while Paginate drives it through onLoadMore, isLoading and
 * hasLoadedAllItems. Each page starts at the adapter's current comment count, so a reload must
 * clear the adapter first. Actions that need a login start a chooser with request code 2 or 3 and
 * are retried in onActivityResult, where code 1 reports a new review. All view-bound subscriptions
 * go into viewDisposables, which onDestroyView disposes.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.paginate.Paginate
import com.veldanix.dtomobile.request.AvatarSlot
import com.veldanix.dtomobile.request.CommentListSearch
import com.veldanix.dtomobile.responses.CommentItemResponse
import com.veldanix.dtomobile.responses.CommentListResponse
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.AddCommentProvider
import com.veldanix.wikilocandroid.data.BaseDataProvider
import com.veldanix.wikilocandroid.data.CommentListProvider
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.utils.AndroidUtils
import com.veldanix.wikilocandroid.view.activities.NewReviewActivity
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity
import com.veldanix.wikilocandroid.view.views.ReverseLayoutBehavior
import app.di.RealmParamProvider
import app.dialogs2.FollowSuggestionFragment
import app.dialogs2.ReviewRatingsDialogFragment
import app.maps.ui.CommentTouchHelper
import app.maps.ui.CommentsAdapter
import app.misc.ImageSizes
import app.misc.ResourceUtils
import app.remote.DeleteCommentCall
import app.remote.SocialRequestHelper
import app.report.ReportAction
import app.repository.TrailStore
import app.sync.OnFocusOnceListener
import app.sync2.LoggedUserProvider
import user.block.BlockUserDialogFragment
import rating.RatingsFeature
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Serves as the adapter's action listener and as Paginate's callback source, so row taps, swipes
 * and load-more requests all come back into this fragment.
 */
class ReviewsFragment : AbstractTabChildFragment(), CommentsAdapter.CommentActionListener,
    Paginate.Callbacks {
    private lateinit var reviewsRecyclerView: RecyclerView
    private lateinit var noResultsNewReviewButton: View
    private lateinit var loadingProgressBar: ProgressBar
    private lateinit var newCommentProgressBar: ProgressBar
    private lateinit var noResultsTextView: TextView
    private lateinit var addCommentContainer: LinearLayout
    private lateinit var sendCommentButton: Button
    private lateinit var newCommentEditText: EditText
    private lateinit var noResultsContainer: View
    /**
     * Client-side id for a comment being sent. It is created on the first send and kept after a
     * failed send. Any text change resets it, so retrying unchanged text reuses the same id while
     * edited text gets a new one.
     */
    private var commentUuid: String? = null
    /**
     * True when the logged-in user's id equals the trail author's id; set in onCreateView.
     */
    private var ownTrail = false
    /**
     * True while a page request is in flight. isLoading returns it, which keeps Paginate from
     * asking for another page meanwhile.
     */
    @JvmField var commentsRequested = false
    /**
     * Rebuilt on each onCreateView; the previous instance is unbound first.
     */
    private var endlessScroll: Paginate? = null
    /**
     * Created in onCreateView and disposed in onDestroyView. It is lateinit, so loadComments or
     * sendComment called before onCreateView would throw.
     */
    private lateinit var viewDisposables: CompositeDisposable
    /**
     * Holds the delayed rating-prompt subscription. It stays non-null until that chain completes,
     * and handlesBackPress reports true meanwhile.
     */
    @JvmField var sendObserver: Disposable? = null
    /**
     * Stays null before onCreateView, or when no trail could be resolved; in that case
     * onCreateView finishes the host.
     */
    @JvmField var trail: TrailDb? = null

    // injected dependencies
    private val ratingsFeature: RatingsFeature by inject()
    /**
     * The realm is handed over lazily, so getRealm is only called when the repository first needs
     * it.
     */
    private val trailRepository: TrailStore by inject(parameters = RealmParamProvider(lazy { getRealm() }))

    private val commentRepository: SocialRequestHelper by inject()
    /**
     * Belongs to the fragment rather than the view, so a recreated view binds the same adapter and
     * its already loaded comments.
     */
    @JvmField val commentsAdapter: CommentsAdapter =
        CommentsAdapter()

    companion object {
        // Default for ratings, counts and activity ids that are missing.
        const val ZERO = 0
    }

    /**
     * Only comments carrying a review open the ratings dialog. Missing follow and scenery ratings
     * become ZERO, and the information rating is passed as is. Difficulty is set only when a
     * follow rating exists.
     */
    override fun onCommentClicked(comment: CommentItemResponse) {
        val review = comment.review
        if (review != null) {
            val reviewRatingsDialogFragment =
                ReviewRatingsDialogFragment()
            val info = review.informationRating
            val follow = review.easyFollowingRating
            val scenery = review.sceneryRating
            reviewRatingsDialogFragment.informationRating = info
            reviewRatingsDialogFragment.easyFollowingRating = follow ?: ZERO
            reviewRatingsDialogFragment.sceneryRating = scenery ?: ZERO
            if (follow != null) {
                reviewRatingsDialogFragment.difficulty = review.difficulty
            }
            reviewRatingsDialogFragment.showDialogOrPost(activity)
        }
    }

    /**
     * Request code 1 comes from NewReviewActivity. Codes 2 and 3 come from the login chooser
     * started by onAddReviewClicked and sendComment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Retries the blocked action only if the user is now logged in, whatever the result
            // code was.
            2 -> if (LoggedUserProvider.isLoggedIn()) {
                onAddReviewClicked()
            }
            3 -> if (LoggedUserProvider.isLoggedIn()) {
                sendComment()
            }
            // A new review was saved, so the list reloads from its first page.
            1 -> if (Activity.RESULT_OK == resultCode) {
                loadComments(true)
                if (data != null) {
                    val suggestFollow: Boolean =
                        data.getBooleanExtra(
                            "extraResultSuggest",
                            false
                        )
                    // Missing extras default to false and ZERO, so a result without ratings never
                    // passes the rating check below.
                    val result: RatingsFeature.Trigger.ReviewCreated =
                        RatingsFeature.Trigger.ReviewCreated(
                            data.getBooleanExtra(
                                "extraResultHadFollowedTrail",
                                false
                            ),
                            data.getIntExtra(
                                "extraResultReviewRatingInfo",
                                ZERO
                            ),
                            data.getIntExtra(
                                "extraResultReviewRatingFollow",
                                ZERO
                            ),
                            data.getIntExtra(
                                "extraResultReviewRatingScenery",
                                ZERO
                            )
                        )
                    // the rating prompt is shown only once, after a followed trail got a top rating
                    val ratings = listOf(result.informationRating, result.followingRating, result.sceneryRating)
                    var showRatingPrompt = false
                    // Example: a followed trail rated 5, 3 and 2 passes because 5 > 4, while
                    // ratings of 4, 4 and 4 do not.
                    if (result.hadFollowedTrail && ratings.any { it > 4 }
                        && !ratingsFeature.preferences.getBoolean("", false)
                    ) {
                        // The flag is written before the prompt is scheduled, so the prompt is not
                        // offered again even if showing it later fails.
                        val editor = ratingsFeature.preferences.edit()
                        editor.putBoolean("", true)
                        editor.apply()
                        showRatingPrompt = true
                    }
                    if (showRatingPrompt) {
                        // The current activity is captured now, so the delayed action uses this
                        // host even if the fragment detaches in the meantime.
                        val hostActivity = activity
                        if (hostActivity != null) {
                            // Waits 1000 ms before showing the prompt. Errors from showing it are
                            // logged and turned into completion, so the subscribe callback runs
                            // and clears sendObserver.
                            sendObserver = Completable.timer(1000L, TimeUnit.MILLISECONDS)
                                .andThen(
                                    Completable.fromAction {
                                        ratingsFeature.showRatingPrompt(hostActivity, result)
                                    }
                                        .onErrorComplete { error ->
                                            ratingsFeature.logError(error)
                                            true
                                        }
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                )
                                .subscribe { sendObserver = null }
                        }
                    } else if (suggestFollow) {
                        // Leaves onActivityResult without a dialog when the trail or its author is
                        // missing.
                        val author = (if (trail != null) trail!!.author else null) ?: return
                        // The listener is registered before the dialog is shown, so a result
                        // posted under this key reloads the comments.
                        childFragmentManager.setFragmentResultListener(
                            "requestSuggestFollow",
                            this
                        ) { _, _ -> loadComments(true) }
                        FollowSuggestionFragment().also {
                            it.user = author
                        }.show(childFragmentManager, "dialogTagSuggestFollowUser")
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Views are bound before the trail check, so they are assigned even when the method
        // returns null.
        val rootView: View = inflater.inflate(R.layout.fragment_reviews, container, false)
        viewDisposables = CompositeDisposable()
        loadingProgressBar = rootView.findViewById(R.id.reviews_loading_progressBar)
        newCommentProgressBar = rootView.findViewById(R.id.reviews_addComment_progressBar)
        noResultsTextView = rootView.findViewById(R.id.reviews_noResult_message)
        noResultsNewReviewButton = rootView.findViewById(R.id.reviews_noResult_newReview)
        noResultsContainer = rootView.findViewById(R.id.reviews_noResult_container)
        reviewsRecyclerView = rootView.findViewById(R.id.reviews_recyclerView)
        addCommentContainer = rootView.findViewById(R.id.reviews_addComment_container)
        sendCommentButton = rootView.findViewById(R.id.reviews_addComment_sendButton)
        newCommentEditText = rootView.findViewById(R.id.reviews_addComment_editComment)
        val reviewsToolbar: Toolbar = rootView.findViewById(R.id.reviews_toolbar)
        setToolbarTitle(reviewsToolbar, getString(R.string.reviews_appbar_title))
        setupBackNavigation(reviewsToolbar)
        // A local that shadows the field until the trail is resolved.
        var trail: TrailDb? = null
        if (savedInstanceState != null) {
            // Long.MIN_VALUE marks a missing saved id. If the repository finds nothing for the
            // saved id, the id from the arguments is tried next.
            val trailId = savedInstanceState.getLong("extraTrailId", Long.MIN_VALUE)
            trail = trailRepository.findById(trailId)
                ?: getTrailFromArguments()
        }
        if (trail == null) {
            trail = getTrailFromArguments()
        }
        this.trail = trail
        // Without a trail there is nothing to show, so the host is finished and no view is
        // created.
        if (this.trail == null) {
            finishHostActivity()
            return null
        }
        noResultsNewReviewButton.setOnClickListener { onAddReviewClicked() }
        sendCommentButton.setOnClickListener { sendComment() }
        val itemTitle: TextView = rootView.findViewById(R.id.trailItemHeader_trailName)
        itemTitle.setText(this.trail?.name)
        val authorNameTV: TextView = rootView.findViewById(R.id.trailItemHeader_author)
        authorNameTV.text = resources.getString(
            R.string.addReview_byAuthor,
            this.trail?.author?.name ?: ""
        )
        val activityType: ImageView = rootView.findViewById(R.id.trailItemHeader_activityType)
        activityType.setImageResource(
            ResourceUtils.findActivityIconId(
                this.trail?.activityTypeId ?: ZERO
            )
        )
        // Gives the trail header its custom coordinator behavior, which matches the bottom-up list
        // below.
        val container = rootView.findViewById<FrameLayout>(R.id.reviews_header_container)
        (container.layoutParams as CoordinatorLayout.LayoutParams).behavior =
            ReverseLayoutBehavior()
        val llm =
            LinearLayoutManager(context)
        // Reversed layout places the first adapter item at the bottom, so the list grows upward.
        llm.reverseLayout = true
        reviewsRecyclerView.layoutManager = llm
        reviewsRecyclerView.adapter = commentsAdapter
        commentsAdapter.listener = this
        CommentTouchHelper().attachToRecyclerView(reviewsRecyclerView)
        newCommentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit forgets the previous send id; see commentUuid.
                commentUuid = null
            }

            override fun afterTextChanged(s: Editable?) {
                // Example: "  abc " trims to 3 characters and disables sending, while "abcd"
                // enables it. This is the same minimum of 4 that sendComment checks.
                val len = s?.trim()?.length ?: 0
                sendCommentButton.isEnabled = len >= 4
            }
        })
        // Elvis binds tighter than ==, so a trail without an author is compared against -1L.
        ownTrail =
            LoggedUserProvider.getUserId(realm) == this.trail?.author?.id ?: -1L
        // Own trails and private trails both hide every new-review entry. Private trails also lose
        // the comment box below.
        if (ownTrail || this.trail?.isPrivate == true) {
            commentsAdapter.showAddReview = false
            noResultsNewReviewButton.visibility = View.GONE
        }
        if (this.trail?.isPrivate == true) {
            addCommentContainer.visibility = View.GONE
        }
        // Sets the initial empty or list state from whatever the adapter already holds.
        updateEmptyState(false)
        // Posting defers the new-review screen until the button's view is attached.
        if (arguments?.getBoolean("extraOpenNewReview") == true) {
            noResultsNewReviewButton.post { onAddReviewClicked() }
        }
        endlessScroll?.unbind()
        // Paginate calls onLoadMore when scrolling comes within 2 items of the end of the loaded
        // rows. It shows a loading row while isLoading is true.
        endlessScroll = Paginate.with(reviewsRecyclerView, this)
            .setLoadingTriggerThreshold(2)
            .addLoadingListItem(true)
            .build()

        // load the first page only when the trail has comments
        if ((this.trail!!.commentCount ?: ZERO) > 0)
            loadComments(true)
        return rootView
    }

    /**
     * Returns null when there are no arguments or when the repository has no trail for the id.
     */
    private fun getTrailFromArguments(): TrailDb? {
        return arguments?.let {
            val trailId : Long = it.getLong("extraTrailId", Long.MIN_VALUE)
            trailRepository.findById(trailId)
        }
    }

    /**
     * Disposing cancels pending loads, sends and deletes, so their callbacks never touch the views
     * of a destroyed view.
     */
    override fun onDestroyView() {
        viewDisposables.dispose()
        super.onDestroyView()
    }

    /**
     * While loading, the empty message text is cleared and the new-review button is hidden.
     */
    fun showLoading(show: Boolean) {
        if (show) {
            loadingProgressBar.visibility = View.VISIBLE
            noResultsTextView.setText("")
            noResultsNewReviewButton.visibility = View.GONE
        } else {
            loadingProgressBar.visibility = View.GONE
            // Own and private trails never show the new review button, even after loading.
            if (!ownTrail && trail?.isPrivate != true) {
                noResultsNewReviewButton.visibility = View.VISIBLE
            }
        }
    }

    override fun onAvatarClicked(comment: CommentItemResponse) {
        // Opens the map for the comment author's id.
        openMapFragment(comment.author.id, null)
    }

    /**
     * Always stops the spinner first. With no comments it shows the error text when isError is
     * true, and the no-comments text otherwise.
     */
    fun updateEmptyState(isError: Boolean) {
        showLoading(false)
        if (commentsAdapter.getCommentCount() == 0) {
            noResultsContainer.visibility = View.VISIBLE
            reviewsRecyclerView.visibility = View.GONE
            noResultsTextView.setText(if (isError) R.string.reviews_background_errorNoComments else R.string.reviews_noCommentsYet)
        } else {
            noResultsContainer.visibility = View.GONE
            reviewsRecyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * A reload empties the adapter, which sets firstResult to 0. Otherwise firstResult is the
     * count already loaded; for example, with 20 comments loaded the next request asks from index
     * 20.
     */
    fun loadComments(reload: Boolean) {
        commentsRequested = true
        if (reload) {
            commentsAdapter.reviewCount = 0
            commentsAdapter.comments.clear()
            commentsAdapter.notifyDataSetChanged()
            showLoading(true)
        }
        // Falls back to 0 when the trail is missing.
        val trailId = trail?.id ?: 0L
        val firstResult = commentsAdapter.getCommentCount()
        viewDisposables.add(
            BaseDataProvider.fetchForLoggedUser(
                CommentListProvider(
                    trailId,
                    CommentListSearch().also {
                        it.avatarSlot = AvatarSlot(ImageSizes.getSmallAvatarSize())
                        it.firstResult = firstResult
                    }
                )
            ).subscribe(
                { result ->
                    val response = result as CommentListResponse
                    commentsRequested = false
                    // The server total is stored on every page, and hasLoadedAllItems compares
                    // against it.
                    commentsAdapter.reviewCount = response.commentCount ?: ZERO
                    // Pages are appended, so their order in the adapter follows the order of the
                    // requests.
                    commentsAdapter.comments.addAll(response.comments)
                    commentsAdapter.notifyDataSetChanged()
                    updateEmptyState(false)
                },
                {
                    commentsRequested = false
                    // On failure the loaded rows stay; the error text only shows when nothing is
                    // loaded.
                    updateEmptyState(true)
                })
        )
    }

    /**
     * A missing trail count reports an error and stops pagination. Otherwise more pages remain
     * only while the trail count is nonzero and the loaded count is below reviewCount. Example:
     * with reviewCount 35 and 20 loaded it returns false; with 35 loaded it returns true. Right
     * after a reload reviewCount is 0, so it returns true until the first page arrives.
     */
    override fun hasLoadedAllItems(): Boolean {
        val commentCount = trail?.commentCount
        if (null == commentCount) {
            AndroidUtils.reportException(
                AndroidUtils.FakeError(getString(R.string.error_operationCannotBePerfomed)),
                true
            )
            return true
        }
        return !(trail!!.commentCount != ZERO
                && commentsAdapter.getCommentCount() < commentsAdapter.reviewCount)
    }

    fun sendComment() {
        // The trimmed text must have at least 4 characters; shorter text gets a dialog instead.
        if (!TextUtils.isEmpty(newCommentEditText.getText()) && newCommentEditText.getText()
                .trim().length >= 4
        ) {
            // A logged-out user is sent to the chooser with code 3, and onActivityResult calls
            // this method again after login.
            if (!LoggedUserProvider.isLoggedIn()) {
                SignupLoginChooserActivity.startChooserForFragment(
                    this,
                    false,
                    3
                )
                return
            }
            // Locks the input and button until the request finishes.
            setSendingState(true, false)
            if (commentUuid == null) {
                commentUuid = UUID.randomUUID().toString()
            }
            val trailId = trail?.id ?: 0L

            viewDisposables.add(
                AddCommentProvider.addComment(trailId, newCommentEditText.text.toString(), null, commentUuid!!)
                    .subscribe(
                        {
                            // On success the box is cleared and the list reloads, so the new
                            // comment appears.
                            setSendingState(false, true)
                            loadComments(true)
                        },
                        { throwable ->
                            setSendingState(false, false)
                            // Network failures show a no-internet dialog; other failures are
                            // reported. The text and id are kept for a retry.
                            if (throwable is IOException) {
                                AndroidUtils.showDialogMessage(
                                    activity,
                                    getString(R.string.addReview_errorNoInternet2)
                                )
                            } else {
                                AndroidUtils.reportException(throwable, true)
                            }
                        })
            )
        } else {
            AndroidUtils.showDialogMessage(
                activity,
                getString(R.string.addReview_errorCommentTooShort)
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // The as? cast means nothing is hidden when there is no context or no input service.
        val inputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(newCommentEditText.windowToken, 0)
    }

    /**
     * Sending disables the button and input. Finishing re-enables them, clears the text on success
     * only, hides the keyboard and drops focus.
     */
    fun setSendingState(sending: Boolean, clearText: Boolean) {
        if (sending) {
            newCommentProgressBar.visibility = View.VISIBLE
            sendCommentButton.isEnabled = false
            newCommentEditText.isEnabled = false
        } else {
            newCommentProgressBar.visibility = View.GONE
            sendCommentButton.isEnabled = true
            newCommentEditText.isEnabled = true
            if (clearText) {
                newCommentEditText.setText("")
            }
            val input: InputMethodManager =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            input.hideSoftInputFromWindow(newCommentEditText.windowToken, 0)
            newCommentEditText.clearFocus()
        }
    }

    /**
     * The focus request from the arguments is handled once. The flag is cleared in the arguments
     * bundle, so later resumes do not refocus.
     */
    override fun onResume() {
        super.onResume()
        val args: Bundle = arguments ?: return
        if (args.getBoolean("extraFocusNewComment")) {
            newCommentEditText.requestFocus()
            // The keyboard needs window focus. Without it, showing is left to an
            // OnFocusOnceListener added for window focus changes.
            if (newCommentEditText.hasWindowFocus()) {
                showKeyboard(newCommentEditText)
            } else {
                newCommentEditText.viewTreeObserver
                    .addOnWindowFocusChangeListener(
                        OnFocusOnceListener(newCommentEditText)
                    )
            }
            args.putBoolean("extraFocusNewComment", false)
        }
    }

    private fun showKeyboard(view: View) {
        val input = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        input.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun onMenuClicked(comment: CommentItemResponse) {
        // Opens the block dialog as a comment report, passing the comment id and the author's id
        // and name.
        BlockUserDialogFragment
            .newInstance(
                ReportAction.COMMENT,
                comment.id,
                comment.author.id,
                comment.author.name
            )
            .show(childFragmentManager)
    }

    /**
     * A logged-in user opens NewReviewActivity with code 1. Otherwise the chooser starts with code
     * 2, and the click is retried after login.
     */
    override fun onAddReviewClicked() {
        if (LoggedUserProvider.isLoggedIn()) {
            // Throws when clicked without a trail.
            val trail = trail ?: throw IllegalStateException("new review clicked, but the target trail is null")
            val intent = Intent(requireContext(), NewReviewActivity::class.java)
            intent.putExtra("extraTrailId", trail.id)
            startActivityForResult(
                intent,
                1,
                null
            )
        } else {
            SignupLoginChooserActivity.startChooserForFragment(
                this,
                false,
                2
            )
        }
    }

    /**
     * The row shows a loading state while the delete call runs. On success only that state is
     * cleared. On failure the error is reported and every row is rebound.
     */
    override fun onCommentSwiped(comment: CommentItemResponse, viewHolder: CommentsAdapter.CommentHolder) {
        viewHolder.setLoading(true)
        viewDisposables.add(
            commentRepository
                .applyPolicy(request = DeleteCommentCall(commentRepository, comment.id))
                .ignoreElement()
                .subscribe({
                    viewHolder.setLoading(false)
                }) { error ->
                    AndroidUtils.reportException(error, true)
                    viewHolder.setLoading(false)
                    commentsAdapter.notifyDataSetChanged()
                })

    }

    /**
     * Loads the next page and appends it after the rows already loaded.
     */
    override fun onLoadMore() {
        loadComments(false)
    }

    override fun getScreenName(): String = "Reviews"

    override fun isMapTab(): Boolean {
        return true
    }

    override fun handlesBackPress(): Boolean {
        // True while the delayed rating prompt is pending.
        return sendObserver != null
    }

    override fun isLoading(): Boolean {
        return commentsRequested
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the trail id is saved; onCreateView looks the trail up again from it.
        val trail = trail
        if (trail != null) {
            outState.putLong("extraTrailId", trail.id)
        }
    }

}
