/*
 * Runs the screen where a user writes or edits a review of a trail: a comment, an information
 * rating and, when the trail counts as followed, follow and scenery ratings plus a difficulty
 * picked from a five-item spinner. onCreate resolves the trail from saved state or the intent and
 * finishes if none is found. If no FollowedTrailResponse was saved, it shows the progress layout
 * and fetches one, with results routed to CallbackDispatcher and SwitchableCallback;
 * bindPreviousReview fills the form from followedTrail and trail. Both send buttons lead to
 * onClick, which validates the form and posts through AddCommentProvider, while every input change
 * re-enables the buttons.
 */
package com.veldanix.wikilocandroid.view.activities

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.callbacks4.BaseActivity
import app.callbacks4.NewReviewResultConsumer
import common.ReviewDialogListener
import app.callbacks4.SwitchableCallback
import com.veldanix.dtomobile.request.ReviewData
import com.veldanix.dtomobile.responses.FollowedTrailResponse
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.AddCommentProvider
import com.veldanix.wikilocandroid.data.BaseDataProvider
import com.veldanix.wikilocandroid.data.FollowedTrailProvider
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.utils.AndroidUtils
import com.veldanix.wikilocandroid.view.views.NewReviewRateView
import app.di.RealmParamProvider
import app.dialogs2.VeldanixDialogFragment
import app.callbacks2.SwitchingCallback
import io.reactivex.rxkotlin.addTo
import app.misc.ResourceUtils
import app.misc.TitleFormatter
import app.callbacks3.CallbackDispatcher
import org.koin.android.ext.android.inject
import app.repository.TrailStore
import java.util.UUID

class NewReviewActivity : BaseActivity(), View.OnClickListener, RatingBar.OnRatingBarChangeListener, AdapterView.OnItemSelectedListener {

    companion object {

        /**
         * Each key serves both as the intent extra name and as the saved-state bundle key.
         */
        private const val EXTRA_TRAIL_ID = "extraTrailId"
        private const val EXTRA_PREVIOUS_REVIEW = "extraPreviousReview"

        /**
         * Returns null when the activity has no intent; a missing extra makes Long.MIN_VALUE the
         * id passed to findById as is.
         */
        fun findTrailFromIntent(activity: NewReviewActivity): TrailDb? {
            val intent = activity.intent ?: return null
            return activity.trailRepository.findById(intent.getLongExtra(EXTRA_TRAIL_ID, Long.MIN_VALUE))
        }

    }

    /**
     * Null only until onCreate resolves it; onCreate finishes before any later code dereferences
     * it with !!.
     */
    var trail: TrailDb? = null
    /**
     * Holds the previous review and the verified-following flag; null means it has not been
     * fetched or restored yet, which triggers the fetch in onCreate.
     */
    var followedTrail: FollowedTrailResponse? = null

    lateinit var toolbar: Toolbar
    lateinit var toolbarDoneButton: Button

    lateinit var progressLayout: FrameLayout
    lateinit var barTitle: TextView

    lateinit var descriptionField: EditText
    lateinit var difficultyInfoButton: ImageButton
    lateinit var followedButton: Button

    lateinit var sendButton: Button

    lateinit var difficultyLayout: LinearLayout
    lateinit var difficultySeparator: View
    lateinit var difficultySpinner: Spinner

    lateinit var infoRatingView: NewReviewRateView
    lateinit var followRatingView: NewReviewRateView
    lateinit var sceneryRatingView: NewReviewRateView

    /**
     * The Realm is passed lazily, so getRealm() is only called when the repository is first used.
     */
    private val trailRepository: TrailStore by inject(parameters = RealmParamProvider(lazy { getRealm() }))


    /**
     * Called from every input listener; unlike setLoading(false), it leaves the progress layout as
     * it is.
     */
    fun setActionButtonsEnabled() {
        sendButton.isEnabled = true
        toolbarDoneButton.isEnabled = true
    }

    fun bindPreviousReview() {

        // Show content
        progressLayout.visibility = View.INVISIBLE

        val review = followedTrail?.previousReview?.review
        // The follow section is shown either for a verified follow or when an earlier review gave
        // a follow rating, e.g. unverified with easyFollowingRating 3 still counts as followed.
        val isFollowed = followedTrail?.isVerifiedFollowing == true || (review?.easyFollowingRating ?: 0) > 0
        setFollowedVisibility(isFollowed)

        // trail difficulty
        var difficulty = review?.difficulty ?: trail!!.difficulty
        // Stored difficulty is 1-based and spinner positions are 0-based, so difficulty 3 selects
        // position 2; a 0 or out-of-range value leaves the current selection.
        difficulty--
        if ((difficulty >= 0) && (difficulty < difficultySpinner.adapter.count)) {
            difficultySpinner.setSelection(difficulty)
        }

        // Description:
        descriptionField.setText(followedTrail?.previousReview?.comment ?: "")

        // Ratings:
        infoRatingView.rating = (review?.informationRating ?: 0).toFloat()
        sceneryRatingView.rating = (review?.sceneryRating ?: 0).toFloat()
        followRatingView.rating = (review?.easyFollowingRating ?: 0).toFloat()

    }

    /**
     * While loading, both send buttons are disabled so one review cannot be submitted twice during
     * a request.
     */
    fun setLoading(value: Boolean) {
        if (value) {
            progressLayout.visibility = View.VISIBLE
            sendButton.isEnabled = false
            toolbarDoneButton.isEnabled = false
        } else {
            progressLayout.visibility = View.INVISIBLE
            sendButton.isEnabled = true
            toolbarDoneButton.isEnabled = true
        }
    }

    /**
     * The follow rating view's visibility is later read by onClick as the followed flag, so this
     * method also decides which kind of review is sent.
     */
    fun setFollowedVisibility(value: Boolean) {
        followRatingView.visibility = if (value) View.VISIBLE else View.GONE
        sceneryRatingView.visibility = if (value) View.VISIBLE else View.GONE
        difficultyLayout.visibility = if (value) View.VISIBLE else View.GONE
        difficultySeparator.visibility = if (value) View.VISIBLE else View.GONE
        followedButton.visibility = if (value) View.GONE else View.VISIBLE
    }

    override fun onClick(v: View?) {
        if (sendButton == v || toolbarDoneButton == v) {
            // validate comment
            var ok = false
            // The comment must have at least 4 characters after trimming, e.g. "  ok  " trims to 2
            // and shows the too-short dialog.
            if (!TextUtils.isEmpty(descriptionField.text)
                && descriptionField.text.trim().length >= 4) {

                // validate ratings
                val ratings = arrayOf(followRatingView, sceneryRatingView, infoRatingView)
                // Only visible bars are checked, and 0 means unrated; when scenery is visible the
                // plural message is used, since several ratings apply.
                val missingRating = ratings.any { ratingView -> ratingView.visibility == View.VISIBLE && ratingView.rating == 0f }
                if (missingRating) {
                    AndroidUtils.showDialogMessage(this, if (sceneryRatingView.visibility == View.VISIBLE) getString(R.string.addReview_errorMissingRatings) else getString(R.string.addReview_errorMissingRating))

                } else {
                    ok = true

                }
            } else {
                AndroidUtils.showDialogMessage(this, getString(R.string.addReview_errorCommentTooShort))

            }
            if (ok) {
                // Followed status comes from the current UI state, not from followedTrail, so a
                // user confirmation via the followed button also counts.
                val isFollowed = followRatingView.visibility == View.VISIBLE
                val commentText = descriptionField.text.toString()

                val infoRating = infoRatingView.rating.toInt()
                val easyFollowingRating = followRatingView.rating.toInt()
                val sceneryRating = sceneryRatingView.rating.toInt()

                var difficulty = difficultySpinner.selectedItemPosition
                // Converts the 0-based spinner position back to the 1-based value, e.g. "moderate"
                // at position 1 is sent as 2.
                difficulty++

                setLoading(true)

                val trailId = trail!!.id
                // Each tap creates a new UUID idempotency key; the non-followed request carries
                // only the information rating.
                val addCommentRequest = if (isFollowed) {
                    val idempotency = UUID.randomUUID().toString()
                    AddCommentProvider.addComment(trailId, commentText, ReviewData().apply {
                        followed = true
                        this.informationRating = infoRating
                        this.easyFollowingRating = easyFollowingRating
                        this.sceneryRating = sceneryRating
                        this.difficulty = difficulty
                    }, idempotency)
                } else {
                    val idempotency = UUID.randomUUID().toString()
                    AddCommentProvider.addComment(trailId, commentText, ReviewData().apply {
                        followed = false
                        this.informationRating = infoRating
                    }, idempotency)
                }

                // The consumer receives the ratings that were sent, errors go to SwitchingCallback
                // with id 22, and the subscription joins the activity's disposables.
                addCommentRequest.subscribe(
                    NewReviewResultConsumer(
                        this@NewReviewActivity,
                        isFollowed,
                        infoRating,
                        easyFollowingRating,
                        sceneryRating
                    ),
                    SwitchingCallback(this@NewReviewActivity, 22)
                )
                    .addTo(disposables)
            }
        } else if (followedButton == v) {
            // Without verified following, a dialog asks the user to confirm, with button 1 as
            // confirm and button 2 as cancel, and ReviewDialogListener handling the choice;
            // verified following reveals the follow section at once.
            val verifiedFollowing = followedTrail?.isVerifiedFollowing ?: false
            if (!verifiedFollowing) {
                // Show warning dialog
                val dialog = VeldanixDialogFragment()
                dialog.titleState.state = R.string.addReview_doneThisTrail_title
                dialog.messageState.state = R.string.addReview_doneThisTrail_msg
                dialog.isCancelable = true
                dialog.setButtonId(2, R.string.addReview_doneThisTrail_cancel)
                dialog.setButtonId(1, R.string.addReview_doneThisTrail_confirm)
                dialog.listener = ReviewDialogListener(this@NewReviewActivity)
                dialog.showDialogSafely(this@NewReviewActivity, true, null)

            } else {
                setFollowedVisibility(true)
                setActionButtonsEnabled()

            }
        } else if (difficultyInfoButton == v) {
            // Shows the help text explaining the difficulty levels.
            AndroidUtils.showDialogResource(this, R.string.addReview_difficulty_help)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_review)

        // Views
        toolbar = findViewById(R.id.toolbar)
        toolbarDoneButton = findViewById(R.id.btToolbarDone)

        barTitle = findViewById(R.id.txtBarTitle)
        progressLayout = findViewById(R.id.lyPgBar)

        followedButton = findViewById(R.id.btFollowed)

        descriptionField = findViewById(R.id.txtDescription)
        difficultyInfoButton = findViewById(R.id.imgInfoDiff)

        sendButton = findViewById(R.id.btSend)

        difficultySpinner = findViewById(R.id.spDiff)
        infoRatingView = findViewById(R.id.rrInfo)
        followRatingView = findViewById(R.id.rrFollow)
        sceneryRatingView = findViewById(R.id.rrScenery)

        difficultyLayout = findViewById(R.id.lyDifficulty)
        difficultySeparator = findViewById(R.id.vwSeparatorDifficulty)

        // Activity config:
        setSupportActionBar(toolbar)
        barTitle.text = TitleFormatter.format(getString(R.string.addReview_appbar_title), this)
        setupToolbar(toolbar, false)
        toolbarDoneButton.setText(R.string.addReview_appbar_send)

        // After recreation the saved trail id is tried first, then the intent extra; a fresh start
        // uses only the intent.
        when {
            savedInstanceState != null -> {
                trail =
                    trailRepository.findById(savedInstanceState.getLong(EXTRA_TRAIL_ID, Long.MIN_VALUE))
                if (trail == null) {
                    trail = findTrailFromIntent(this)
                }
                if (trail == null) {
                    trail = findTrailFromIntent(this)
                }

            }
            else -> {
                trail = findTrailFromIntent(this)

            }
        }
        // Without a trail the screen cannot work, so it closes here before any trail!! below runs.
        if (trail == null) {
            finish()
            return
        }
        // A saved response avoids a refetch after recreation; otherwise the progress layout stays
        // visible while the followed-trail data is loaded for the logged-in user.
        followedTrail = savedInstanceState?.getSerializable(EXTRA_PREVIOUS_REVIEW) as FollowedTrailResponse?
        if (followedTrail == null) {
            progressLayout.visibility = View.VISIBLE
            BaseDataProvider.fetchForLoggedUser(FollowedTrailProvider(
                trail!!.id))
                .subscribe(
                    CallbackDispatcher(this@NewReviewActivity, 24),
                    SwitchableCallback(this@NewReviewActivity, 2)
                )
                .addTo(disposables)
        }
        val textView = findViewById<TextView>(R.id.trailItemHeader_trailName)
        textView.text = trail?.name
        val authorView = findViewById<TextView>(R.id.trailItemHeader_author)
        // An absent author yields an empty name in the formatted string.
        authorView.text =
            resources.getString(R.string.addReview_byAuthor, if (trail == null) "" else trail!!.author?.name ?: "")
        val typeImageView = findViewById<ImageView>(R.id.trailItemHeader_activityType)
        typeImageView.setImageResource(ResourceUtils.findActivityIconId(trail!!.activityTypeId))
        // Spinner
        val objects = arrayOf(
            getString(R.string.common_difficulty_easy),
            getString(R.string.common_difficulty_moderate),
            getString(R.string.common_difficulty_difficult),
            getString(R.string.common_difficulty_veryDifficult),
            getString(R.string.common_difficulty_expertsOnly)
        )
        // Item order must match difficulty values 1 to 5, because bind subtracts 1 and send adds
        // 1.
        val objectArrayAdapter: ArrayAdapter<String> = ArrayAdapter<String>(
            this,
            R.layout.adapter_spinner_medium, R.id.txtLabel, objects)
        objectArrayAdapter.setDropDownViewResource(R.layout.adapter_spinner_config_dropdown)
        difficultySpinner.setAdapter(objectArrayAdapter)
        followedButton.setOnClickListener(this)
        sendButton.setOnClickListener(this)
        toolbarDoneButton.setOnClickListener(this)
        difficultyInfoButton.setOnClickListener(this)

        // description
        descriptionField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Any edit re-enables sending, even if it shortens the comment; length is checked only
            // on send.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setActionButtonsEnabled()
            }
        })
        infoRatingView.setOnRatingBarChangeListener(this)
        followRatingView.setOnRatingBarChangeListener(this)
        sceneryRatingView.setOnRatingBarChangeListener(this)
        difficultySpinner.setOnItemSelectedListener(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Long.MIN_VALUE is written when there is no trail, and followedTrail is saved so onCreate
        // skips the network fetch.
        outState.putLong(EXTRA_TRAIL_ID, trail?.id ?: Long.MIN_VALUE)
        outState.putSerializable(EXTRA_PREVIOUS_REVIEW, followedTrail)
        super.onSaveInstanceState(outState)
    }

    /**
     * Any spinner change re-enables the send buttons.
     */
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, id: Long) {
        setActionButtonsEnabled()
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {
        setActionButtonsEnabled()
    }

    /**
     * Any rating change, whether from the user or from code, re-enables the send buttons.
     */
    override fun onRatingChanged(ratingBar: RatingBar?, v: Float, b: Boolean) {
        setActionButtonsEnabled()
    }
}
