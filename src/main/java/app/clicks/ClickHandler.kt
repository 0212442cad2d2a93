/*
 * Routes one click to one of many targets by an integer action id: the stored target is cast to
 * the type that id expects, and that type's action is called. Ids 0 to 15 each cast to a fixed
 * type. Any other id treats the target as a MonthSelector and the clicked view as a ToggleButton.
 * The target and id are paired when the handler is built but checked only when a click arrives, so
 * a mismatched pair throws a cast exception on click. Id 10 is the only branch that reads state,
 * choosing an upload action from the trail upload view's current state.
 */
package app.clicks

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import io.reactivex.android.schedulers.AndroidSchedulers
import network.NetworkPolicy
import actionviews.ActionItemView
import android.view.View
import android.widget.ToggleButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.switchmaterial.SwitchMaterial
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity
import com.veldanix.wikilocandroid.mvvm.upload.view.TrailUploadInfoView
import com.veldanix.wikilocandroid.utils.AndroidUtils
import com.veldanix.wikilocandroid.view.activities.EditProfileActivity
import com.veldanix.wikilocandroid.view.activities.PromoDialogActivity
import com.veldanix.wikilocandroid.view.activities.WebviewActivity
import com.veldanix.wikilocandroid.view.views.MonthSelector
import app.dialogs2.SaveAsDraftLearnMoreDialog
import androidx.fragment.app.DialogFragment
import app.maps.ui.CommentsAdapter
import onboarding.notifications.NewTrailNotificationsOnboardingFragment
import app.notificationsettings.MuteNotificationsDialogFragment
import app.notification.MuteDuration
import app.misc.AnalyticsLogger
import app.callbacks4.ShareDialogActivity
import sheets.InfoSheetFragment
import app.ui.TrailDetailFragment
import app.trail3.UploadState
import app.sync2.ServerUrls

/**
 * target is typed Any? because its real type depends on actionId; keep each caller's pair matched
 * to the branch below.
 */
class ClickHandler(
    val target: Any?,
    val actionId: Int,
) : View.OnClickListener {

    /**
     * Only the fallback branch uses view; every numbered branch acts on target alone.
     */
    override fun onClick(view: View) {
        // Any id outside 0 to 15, negative ones included, reaches the MonthSelector branch at the
        // end.
        when (actionId) {
            0 -> { (target as Snackbar).dismiss() }
            1 -> { (target as DialogFragment).dismiss() }
            2 -> { (target as () -> Unit).invoke() }
            // onAction is nullable, so an item with no action ignores the click.
            3 -> { (target as ActionItemView).onAction?.invoke() }
            // This is the only nullable cast, so a null target is skipped here, while a null
            // target fails in the other branches.
            4 -> { (target as SwitchMaterial?)?.toggle() }
            5 -> {
                (target as MuteNotificationsDialogFragment).apply {
                    // The callback runs before dismiss, so the listener receives ONE_DAY while the
                    // dialog is still shown.
                    onDurationSelected?.invoke(MuteDuration.ONE_DAY)
                    dismiss()
                }
            }
            // radioGroup is nullable, so the click does nothing when it is null.
            6 -> { (target as NewTrailNotificationsOnboardingFragment).radioGroup?.check(R.id.onboardingNewTrailNotifications_autoEnable_optionFollowees_radioButton) }
            7 -> {
                // Starts the checkout of the selected plan, as the paywall's checkout button does.
                (target as PaywallActivity).findViewById<View>(R.id.paywall_checkoutButton).performClick()
            }
            8 -> { (target as InfoSheetFragment).close() }
            9 -> {
                (target as Fragment).apply {
                    // The page address is the server base URL joined with the terms path string;
                    // requireContext throws if the fragment is detached.
                    startActivity(WebviewActivity.createIntent(requireContext(),
                        getString(R.string.settings_termsOfUse_appbar),
                        ServerUrls.getBaseUrl() + getString(R.string.common_termsUrl)))
                }
            }
            10 -> {
                val uploadInfoView = target as TrailUploadInfoView
                // The button acts for the trail detail screen that holds the view.
                val fragment = FragmentManager.findFragment<TrailDetailFragment>(uploadInfoView)
                val viewModel = fragment.trailViewModel.value
                // The lambda takes a string resource id; it is passed to uploadTrail so the view
                // model can show toasts on the fragment's activity.
                val showMessage: (Int) -> Unit = { AndroidUtils.showToast(fragment.getActivity(), it) }
                // States not listed reach else and the click does nothing. The error and retry
                // states all upload under the global network setting, while only the Wi-Fi wait
                // forces any network.
                when (val state = uploadInfoView.state) {
                    is UploadState.DuplicateTrailState -> {
                        // The original trail is looked up by its id and opened.
                        fragment.disposables.add(fragment.trailRepository.value.fetchTrail(state.trailId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ fragment.openTrail(it) }, fragment.errorConsumer))
                    }
                    // Waiting for Wi-Fi: "upload now" uploads on any network.
                    UploadState.WaitingForWifiState -> viewModel.uploadTrail(showMessage, NetworkPolicy.ANY_NETWORK)
                    // Trails that are not long enough are never scheduled; a toast explains why.
                    UploadState.LocalCopyOnlyState,
                    UploadState.ErrorRetryState,
                    UploadState.ErrorRetryAltState,
                    UploadState.ErrorRetryDefaultState,
                    UploadState.ErrorPhotosRetryState,
                    UploadState.MaxUploadState -> viewModel.uploadTrail(showMessage, NetworkPolicy.FOLLOW_GLOBAL_SETTING)
                    // A preview is kept once it is saved from the editor.
                    UploadState.DraftState, UploadState.TrailPreviewState -> fragment.editTrail()
                    else -> {}
                }
            }
            11 -> {
                val activity = target as ShareDialogActivity
                activity.selectedTarget = AnalyticsLogger.ShareTarget.FACEBOOK_MESSENGER
                // Only the full Messenger package is checked; if it is missing, the lite package
                // is used without a check. selectedTarget is set first, so both paths record the
                // same share target.
                if (AndroidUtils.isPackageInstalled(activity, "com.facebook.orca"))
                    activity.shareToPackage("com.facebook.orca", null)
                else
                    activity.shareToPackage("com.facebook.mlite", null)
            }
            12 -> {
                // Saves the edited profile, as the screen's Done button does.
                (target as EditProfileActivity).findViewById<View>(R.id.btToolbarDone).performClick()
            }
            13 -> {
                (target as PromoDialogActivity).finish()
            }
            14 -> {
                (target as CommentsAdapter).listener?.onAddReviewClicked()
            }
            15 -> {
                (target as SaveAsDraftLearnMoreDialog).dismiss()
            }
            else -> {
                (target as MonthSelector).rejectToggle(view as ToggleButton)
            }
        }
    }
}
