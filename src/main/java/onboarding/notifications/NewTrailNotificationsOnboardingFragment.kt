/*
 * Shows a non-cancelable dialog where the user picks one of three new-trail notification options,
 * and reports the outcome to the parent through a fragment result. Views are bound once in
 * onViewCreated. Each onStart builds the radio helper, wires the row and button clicks, and
 * subscribes to three view-model streams; onStop clears those subscriptions. A failed state or a
 * stream error sets the result with the error flag true, an Idle event sets it false, and both
 * paths then dismiss the dialog.
 */
package onboarding.notifications

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.setFragmentResult
import app.clicks.ButtonClickHandler
import app.consumers.ConsumerDispatcher
import paging.state.LoadResult
import app.onboarding2.OnboardingViewModel
import com.google.android.material.radiobutton.MaterialRadioButton
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.view.views.ContentLoadingIndeterminateProgressBar
import selection.RadioGroupHelper
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewTrailNotificationsOnboardingFragment : androidx.appcompat.app.AppCompatDialogFragment() {

    val viewModel: OnboardingViewModel by viewModel()

    /**
     * Created on the first onStart and only cleared on onStop, so the same composite is reused on
     * every later start.
     */
    private var disposables: io.reactivex.disposables.CompositeDisposable? = null

    lateinit var autoEnableContainer: LinearLayout
    lateinit var optionFolloweesContainer: LinearLayout
    lateinit var optionFolloweesRadioButton: MaterialRadioButton
    lateinit var optionBuddiesContainer: LinearLayout
    lateinit var optionBuddiesRadioButton: MaterialRadioButton
    lateinit var buddiesSeparator: View
    lateinit var optionNoneContainer: LinearLayout
    lateinit var optionNoneRadioButton: MaterialRadioButton
    lateinit var gotItButton: Button
    lateinit var loadingProgressBar: ContentLoadingIndeterminateProgressBar

    /**
     * Rebuilt on every onStart over the same three buttons, in the order followees, buddies, none.
     */
    @JvmField var radioGroup: RadioGroupHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The window is made transparent so only the inflated layout's own background shows; the
        // dialog may be null, and then this step is skipped.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside touches can't close the dialog, so it closes only through
        // finishWithResult or onError.
        isCancelable = false
        return inflater.inflate(R.layout.dialog_new_followee_trail_notification_onboarding, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onViewCreated runs before onStart, so every lateinit view used by the listeners is
        // already bound by the time onStart reads them.
        bindViews(view)
    }

    override fun onStart() {
        super.onStart()

        // The null check keeps one composite for the fragment's life, because onStop clears it
        // rather than disposing it.
        if (disposables == null) disposables = io.reactivex.disposables.CompositeDisposable()
        radioGroup = RadioGroupHelper(
            listOf(
                optionFolloweesRadioButton,
                optionBuddiesRadioButton,
                optionNoneRadioButton
            )
        )

        // The whole row is clickable; the checked option is sent with the got-it button.
        optionFolloweesContainer.setOnClickListener {
            radioGroup?.checkSilently(optionFolloweesRadioButton)
        }
        optionBuddiesContainer.setOnClickListener {
            radioGroup?.checkSilently(optionBuddiesRadioButton)
        }
        optionNoneContainer.setOnClickListener {
            radioGroup?.checkSilently(optionNoneRadioButton)
        }
        // Does not dismiss; the dialog closes when the choice is saved or an error arrives.
        gotItButton.setOnClickListener(ButtonClickHandler(this, 6))

        // Every subscription made here is dropped in onStop, so updates arrive only between start
        // and stop, and each new start subscribes again.
        disposables?.apply {
            // The choices the user can turn on (ConsumerDispatcher kind 9 shows or hides them).
            add(viewModel.results.subscribe(ConsumerDispatcher(this@NewTrailNotificationsOnboardingFragment, 9)))
            // Items from eventChanges go to onViewStateChanged, which reads them as LoadResult
            // values; errors on this stream go to onError.
            add(viewModel.eventChanges
                    .subscribe(::onViewStateChanged, ::onError))
            // Items from stateChanges go to onEventChanged, which reacts only to the Idle event.
            add(viewModel.stateChanges
                    .subscribe(::onEventChanged, ::onError))
        }
    }

    override fun onStop() {
        // clear drops the subscriptions but leaves the composite usable for the next onStart.
        disposables?.clear()
        super.onStop()
    }

    private fun onViewStateChanged(viewState: LoadResult<Unit>) {
        // Any answer to the request hides the progress; a failure ends the flow.
        loadingProgressBar.isGone = true
        // Value and Cached only hide the progress; Failure also passes its error to onError, which
        // sets the error result and dismisses.
        if (viewState is LoadResult.Failure) onError(viewState.error)
    }

    private fun onEventChanged(event: OnboardingViewModel.OnboardingEvent) {
        // Every event other than Idle is ignored, so the dialog stays open until Idle arrives or
        // an error occurs.
        if (event is OnboardingViewModel.OnboardingEvent.Idle) {
            finishWithResult()
        }
    }

    /**
     * The throwable isn't read, so every error from either stream or from a failed state gives the
     * same result bundle with the flag set to true.
     */
    private fun onError(throwable: Throwable) {
        setFragmentResult("onboardNewTrailNotifications", bundleOf("onboardNewTrailNotificationsResultIsError" to true))
        // Dismiss runs only after the result is set, so the listener under
        // "onboardNewTrailNotifications" receives it even though the dialog is closing.
        dismiss()
    }

    fun finishWithResult() {
        // The result is set before dismiss, under this key; the error path sets the same key itself.
        setFragmentResult("onboardNewTrailNotifications", bundleOf("onboardNewTrailNotificationsResultIsError" to false))
        dismiss()
    }

    /**
     * with(view) makes each findViewById look in the inflated dialog layout, so each id must exist
     * there.
     */
    private fun bindViews(view: View) = with(view) {
        autoEnableContainer = findViewById(R.id.onboardingNewTrailNotifications_autoEnable_container)
        optionFolloweesContainer = findViewById(R.id.onboardingNewTrailNotifications_autoEnable_optionFollowees)
        optionFolloweesRadioButton = findViewById(R.id.onboardingNewTrailNotifications_autoEnable_optionFollowees_radioButton)
        optionBuddiesContainer = findViewById(R.id.onboardingNewTrailNotifications_autoEnable_optionBuddies)
        optionBuddiesRadioButton = findViewById(R.id.onboardingNewTrailNotifications_autoEnable_optionBuddies_radioButton)
        buddiesSeparator = findViewById(R.id.onboardingNewTrailNotifications_autoEnable_buddiesSeparator)
        optionNoneContainer = findViewById(R.id.onboardingNewTrailNotifications_autoEnable_optionNone)
        optionNoneRadioButton = findViewById(R.id.onboardingNewTrailNotifications_autoEnable_optionNone_radioButton)
        gotItButton = findViewById(R.id.onboardingNewTrailNotifications_gotItButton)
        loadingProgressBar = findViewById(R.id.onboardingNewTrailNotifications_loadingProgressBar)
    }

    companion object {
        const val DEFAULT_CODE = 0
        const val DEFAULT_INDEX = 0
    }
}
