/*
 * Shows a follow suggestion for one user in a dialog. onViewCreated binds the views. Each onResume
 * fills in the user's name and avatar, wires the follow button to the view model, and subscribes
 * to user updates through subscribeUser. A confirmed follow shows a check image and dismisses the
 * dialog one second later through a main-thread Handler. The subscription lives in a
 * CompositeDisposable that is created on resume and disposed on pause, and pending delayed
 * dismissals are removed when the view is destroyed.
 */
package app.dialogs2

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import com.facebook.drawee.view.SimpleDraweeView
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.view.views.UserFollowButton
import io.reactivex.disposables.CompositeDisposable
import app.snackbar.ErrorLogger
import app.misc.ImageLoader
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.dialogs.SocialActionsHost
import userfollow.ChangesetHandler

class FollowSuggestionFragment : VeldanixDialogFragment(), SocialActionsHost {

    /**
     * Must be set before the fragment resumes, because onResume dereferences it with !!.
     */
    var user: UserDb? = null
    var suggestText: TextView? = null
    var nameText: TextView? = null
    var avatarImage: SimpleDraweeView? = null
    var followButton: UserFollowButton? = null
    var progressBar: ProgressBar? = null
    var okImage: ImageView? = null
    /**
     * Holds the user subscription for one resume–pause cycle. A new bag is made on every onResume
     * because a disposed CompositeDisposable drops anything added to it later.
     */
    var binding: CompositeDisposable? = null
    /**
     * Created on the first confirmed follow and reused for later ones.
     */
    var handler2: Handler? = null
    val viewModel by viewModel<ChangesetHandler>()
    val activityCaller: ActivityResultLauncher<Intent> = registerActivityCaller()

    init {
        contentLayoutRes = R.layout.fragment_veldanix_subdialog_suggestfollow
        titleState.state = R.string.addReview_afterReviewDialog_thanksForReviewing
        cancelOnTouchOutside = true
    }

    override fun onDestroyView() {
        // Drops any pending delayed dismiss so it cannot fire after the view is gone.
        handler2?.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        binding = CompositeDisposable()
        // The bag is created before this early return, so onPause always has a fresh bag to
        // dispose.
        if (view == null || context == null ) {
            return
        }
        suggestText?.text = resources.getString(R.string.addReview_afterReviewDialog_followSuggestion, user!!.name)
        messageState.text = resources.getString(R.string.addReview_afterReviewDialog_followSuggestion, user!!.name)
        // The button starts as not-following. A tap calls setFollowed(user, true) on the same view
        // model that is passed to subscribeUser below.
        followButton?.run {
            setIsFollowing(false)
            setOnClickListener {
                this@FollowSuggestionFragment.user?.let { viewModel.setFollowed(it, true) }
            }

        }
        ImageLoader.loadImage(avatarImage, user!!.avatar, false)
        nameText?.setText(user!!.name)



        val context = requireContext()
        binding?.add(
                subscribeUser(
                        context = context,
                        lifecycleOwner = this,
                        fragmentManager = childFragmentManager,
                        resultLauncher = activityCaller,
                        changesetHandler = viewModel,
                        onUserUpdated = { followedUser ->
                            if (followedUser.isFollowing) {
                                // Runs only for a user whose isFollowing is true. The check image
                                // stays visible until the dismiss fires 1000 ms later.
                                okImage?.visibility = View.VISIBLE
                                handler2 = handler2 ?: Handler(Looper.getMainLooper())
                                handler2!!.postDelayed(Runnable {
                                    dismiss()
                                }, 1000)
                            }
                        },
                        onError = { error ->
                            activity?.let { ErrorLogger.showError(error, it, 0, null) }
                        },
                        onShowToast = { show, _ ->
                            progressBar?.visibility = if (show) View.VISIBLE else View.GONE
                        }
                )
        )
        // Asks for a new layout pass after the texts, image and button state were changed above.
        view?.requestLayout()
    }

    override fun onPause() {
        binding?.dispose()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        suggestText = view.findViewById(R.id.txtSuggest)
        nameText = view.findViewById(R.id.txtName)
        avatarImage = view.findViewById(R.id.imgAvatar)
        followButton = view.findViewById(R.id.btFollow)
        progressBar = view.findViewById(R.id.pgBar)
        okImage = view.findViewById(R.id.imgOk)
    }

}
