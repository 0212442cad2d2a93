package app.clicks

import about.AboutFragment
import actionviews.ActionItemView
import analytics.PremiumAnalytics
import android.view.View
import android.widget.ToggleButton
import api.EditUserInfoCall
import billing.BillingAvailability
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.switchmaterial.SwitchMaterial
import com.veldanix.dtomobile.request.ApiAttribution
import com.veldanix.dtomobile.request.UserEditInfoData
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallError
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity
import com.veldanix.wikilocandroid.mvvm.upload.view.TrailUploadInfoView
import com.veldanix.wikilocandroid.utils.AndroidUtils
import com.veldanix.wikilocandroid.view.activities.EditProfileActivity
import com.veldanix.wikilocandroid.view.activities.PromoDialogActivity
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity
import com.veldanix.wikilocandroid.view.activities.WebviewActivity
import com.veldanix.wikilocandroid.view.views.MonthSelector
import confirmations.ConfirmationDialogFragment
import dialogs.ClosableDialogFragment
import errorhandlers.UploadErrorHandler
import lambdas.ProfileErrorHandler
import lambdas.ProfileUpdateMapper
import lambdas.TargetCallback
import listitems.ListItemView
import onboarding.NewTrailNotificationsFragment
import app.paywall.CheckoutAction
import periodpicker.PeriodPickerDialog
import periods.Period
import persistence.RealmCopier
import profile.ProfileSavedAction
import purchases.SkuProduct
import rawupload.RawTrackUploadTask
import rawupload.RawTrackUploader
import shareevents.ShareTracking
import sharing.ShareActivity
import sheets.InfoSheetFragment
import traildetail.TrailDetailErrorConsumer
import app.ui.TrailDetailFragment
import traildetail.TrailDetailLoginListener
import traildetail.TrailDetailMessageCallback
import traildetail.TrailDetailRawUploadListener
import traildetail.TrailDetailResultConsumer
import traildetail.TrailDetailRetryListener
import traildetail.TrailDetailUploadListener
import uploadmode.UploadMode
import app.trail3.UploadState
import uploadvm.ResetUploadStatus

/**
 * One listener class serves many views: actionId picks the branch, and target must be the type
 * that branch casts to, or the click throws ClassCastException. Any actionId not listed, negatives
 * included, falls to the MonthSelector branch, which also needs the clicked view to be a
 * ToggleButton.
 */
class ClickHandler(
    val target: Any?,
    val actionId: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            0 -> { (target as Snackbar).dismiss() }
            1 -> { (target as ClosableDialogFragment).dismiss() }
            2 -> { (target as () -> Unit).invoke() }
            3 -> { (target as ActionItemView).onAction?.invoke() }
            // A null target makes this click do nothing.
            4 -> { (target as SwitchMaterial?)?.toggle() }
            5 -> {
                (target as PeriodPickerDialog).apply {
                    onPeriodSelected?.invoke(Period.ONE_DAY)
                    dismiss()
                }
            }
            6 -> { (target as NewTrailNotificationsFragment).optionGroup?.select(R.id.onboardingNewTrailNotifications_autoEnable_optionFollowees_radioButton) }
            7 -> {
                (target as PaywallActivity).run {
                    logger.debug("starting checkout")
                    // The second plan wins only when it is selected. Both buttons must be
                    // non-null, or the !! throws.
                    val purchaseButton = if (secondPlanButton!!.isSelected) secondPlanButton else firstPlanButton
                    val sku = purchaseButton!!.sku
                    if (sku != null) {
                        // Loading is switched on before the billing check, and the error paths
                        // below do not switch it off here.
                        setLoading(true, null)
                        val paywallViewModel = viewModel!!
                        val skuId = sku.sku
                        val product = SkuProduct(skuId, sku)
                        paywallViewModel.logger.debug("checkout()")
                        PremiumAnalytics.trackEvent(
                            this,
                            ApiAttribution.EventType.CHECKOUT,
                            paywallViewModel.premiumFeature,
                            if (skuId == "pr1y_au_181") "pr1y_au_181" else "pr3m_au_181"
                        )
                        val checkout = CheckoutAction(paywallViewModel, product, this)
                        // Checkout runs only for Available. A null value means no availability has
                        // been relayed yet, and it is reported as BillingFailed rather than waited
                        // for.
                        when (val availability = paywallViewModel.billingAvailability) {
                            BillingAvailability.Available -> checkout.invoke()
                            is BillingAvailability.Unavailable ->
                                paywallViewModel.errors.accept(PaywallError.BillingUnavailable(availability.code))
                            is BillingAvailability.Failed ->
                                paywallViewModel.errors.accept(PaywallError.BillingFailed(availability.code))
                            null -> paywallViewModel.errors.accept(PaywallError.BillingFailed(IllegalStateException(
                                "no billing availability value has yet been relayed (null)"
                            )))
                        }
                    } else {
                        // A null sku is only logged. No loading state is set and no checkout
                        // starts.
                        logger.error(IllegalStateException(
                            "purchase button enabled without SkuDetails"
                        ))
                    }
                }
            }
            8 -> { (target as InfoSheetFragment).close() }
            9 -> {
                (target as AboutFragment).apply {
                    startActivity(WebviewActivity.createIntent(requireContext(),
                        getString(R.string.settings_termsOfUse_appbar),
                        getString(R.string.common_termsUrl)))
                }
            }
            10 -> {
                val uploadInfoView = target as TrailUploadInfoView
                // Each state reads a different listener field from the view and casts it to a
                // fixed type. A view wired with other listener types fails here.
                when (val state = uploadInfoView.state) {
                    is UploadState.OriginalAvailable -> {
                        val fragment = (uploadInfoView.onOriginalClickListener as TrailDetailUploadListener).fragment
                        val trail = fragment.trail
                        if (trail == null) {
                            fragment.logger.error(IllegalStateException("trail is null"))
                        } else if (trail.isRecordedInApp) {
                            fragment.uploadViewModel.showOriginal()
                        } else {
                            try {
                                val repository = fragment.uploadViewModel.trailRepository
                                // This object carries only the id of the original trail and is
                                // passed to loadTrail to look it up.
                                val original = TrailDb()
                                original.id = state.originalTrailId
                                fragment.disposables.add(repository.loadTrail(original).o()
                                    .subscribe(TrailDetailResultConsumer(fragment, 1), TrailDetailErrorConsumer(fragment, 4)))
                            } catch (e: NullPointerException) {
                                fragment.logger.error(IllegalStateException("original trail is null"))
                            }
                        }
                    }
                    is UploadState.UploadQueued,
                    is UploadState.UploadRetryable,
                    is UploadState.UploadInterrupted -> {
                        val fragment = (uploadInfoView.onRawUploadRetryListener as TrailDetailRawUploadListener).fragment
                        val viewModel = fragment.uploadViewModel
                        val context = fragment.context
                        // A fragment with no context gets no retry, and the status is left
                        // unchanged.
                        if (context != null) {
                            val statuses = viewModel.pendingTrailStatuses.value
                            if (statuses != null) {
                                val status = statuses.firstOrNull()
                                if (status != null) {
                                    // The status is reset before the new raw upload starts.
                                    viewModel.trailStatusDao().update(status, ResetUploadStatus)
                                    val uploader = RawTrackUploader()
                                    val trail = viewModel.trail
                                    // the upload works on a detached copy of the trail, if it is still valid
                                    val trailCopy = if (trail.isValid) RealmCopier.detach(trail) else null
                                    viewModel.disposables.add(
                                        uploader.upload(context, RawTrackUploadTask(uploader, context, trailCopy))
                                            .subscribe(TargetCallback(viewModel, 17), UploadErrorHandler(viewModel, 13))
                                    )
                                }
                            }
                        }
                    }
                    is UploadState.TrailUploadError,
                    is UploadState.WaypointUploadPending,
                    is UploadState.PictureUploadPending,
                    is UploadState.TrailUploadPending -> {
                        val fragment = (uploadInfoView.onRetryUploadListener as TrailDetailRetryListener).fragment
                        val viewModel = fragment.uploadViewModel
                        val showMessage = TrailDetailMessageCallback(fragment, 0)
                        val tooShortMessage = R.string.trailDetail_upload_trailTooShort
                        // This reads the view model's current state, not the view's state matched
                        // above. If the two differ, the branch for the view model's state runs,
                        // and unlisted states do nothing.
                        when (viewModel.uploadState.value) {
                            UploadState.TrailUploadPending,
                            UploadState.TrailUploadError -> {
                                if (viewModel.trail.isLongEnough) {
                                    val status = viewModel.trailStatusDao().getStatus(viewModel.trailUuid)
                                    // No status or no stored mode means the global setting is
                                    // used. A stored value that fromValue cannot map throws
                                    // through the !!.
                                    val uploadMode = status?.uploadMode?.let { UploadMode.fromValue(it)!! }
                                        ?: UploadMode.FOLLOW_GLOBAL_SETTING
                                    viewModel.uploadScheduler().scheduleTrailUpload(viewModel.trailUuid, uploadMode)
                                } else {
                                    showMessage(tooShortMessage)
                                }
                            }
                            UploadState.WaypointUploadPending -> {
                                // Only the statuses returned for false are rescheduled, each with
                                // its own stored mode. If that mode cannot be mapped, the !!
                                // throws.
                                for (status in viewModel.waypointStatusDao().getStatuses(viewModel.trailUuid, false)) {
                                    viewModel.uploadScheduler().scheduleWaypointUpload(
                                        status.waypointUuid,
                                        UploadMode.fromValue(status.uploadMode)!!
                                    )
                                }
                            }
                            UploadState.PictureUploadPending -> {
                                val status = viewModel.pictureStatusDao().getPendingStatuses(viewModel.trailUuid).firstOrNull()
                                // Falls back to the global setting when no pending status or mode
                                // is found.
                                val uploadMode = status?.uploadMode?.let { UploadMode.fromValue(it)!! }
                                    ?: UploadMode.FOLLOW_GLOBAL_SETTING
                                viewModel.uploadScheduler().schedulePictureUpload(viewModel.trailUuid, false, uploadMode)
                            }
                            else -> {}
                        }
                    }
                    is UploadState.NotUploaded -> {
                        val fragment = (uploadInfoView.onUploadClickListener as TrailDetailUploadListener).fragment
                        val viewModel = fragment.uploadViewModel
                        val uploadMode = UploadMode.FOLLOW_GLOBAL_SETTING
                        // Trails that are not long enough are never scheduled. A toast explains
                        // why.
                        if (viewModel.trail.isLongEnough) {
                            viewModel.uploadScheduler().scheduleTrailUpload(viewModel.trailUuid, uploadMode)
                        } else {
                            AndroidUtils.showToast(fragment.getActivity(), R.string.trailDetail_upload_trailTooShort)
                        }
                    }
                    is UploadState.LoggedOut -> {
                        val fragment = (uploadInfoView.onLoginClickListener as TrailDetailLoginListener).fragment
                        // The login result comes back to this fragment under request code 6.
                        fragment.startActivityForResult(SignupLoginChooserActivity.createIntent(fragment.getActivity()), 6, null)
                    }
                    is UploadState.Restricted,
                    is UploadState.LimitReached -> {
                        val fragment = (uploadInfoView.onRestrictionClickListener as TargetCallback).target as TrailDetailFragment
                        fragment.onUploadRestricted()
                    }
                    is UploadState.WaitingForNetwork -> {
                        val fragment = (uploadInfoView.onRetryAllClickListener as TargetListener).target as TrailDetailFragment
                        val viewModel = fragment.uploadViewModel
                        val showMessage = TrailDetailMessageCallback(fragment, 1)
                        // Every upload rescheduled in this state uses ANY_NETWORK. A trail not yet
                        // uploaded is retried as a whole. An uploaded trail has only its privacy,
                        // waypoint and picture work rescheduled.
                        if (!viewModel.trail.isUploaded) {
                            viewModel.retryUpload(showMessage, UploadMode.ANY_NETWORK)
                        } else {
                            if (viewModel.uploadScheduler().needsPrivacyUpdate(viewModel.trail)) {
                                // The current privacy level is passed for both level arguments.
                                viewModel.uploadScheduler().schedulePrivacyUpdate(
                                    viewModel.trail.uuid,
                                    viewModel.trail.privacyLevel,
                                    viewModel.trail.privacyLevel,
                                    UploadMode.ANY_NETWORK
                                )
                            }
                            for (status in viewModel.waypointStatusDao().getStatuses(viewModel.trail.uuid, false)) {
                                viewModel.uploadScheduler().scheduleWaypointUpload(status.waypointUuid, UploadMode.ANY_NETWORK)
                            }
                            val status = viewModel.pictureStatusDao().getStatuses(viewModel.trail.uuid, false).firstOrNull()
                            if (status != null) {
                                viewModel.uploadScheduler().schedulePictureUpload(status.trailUuid, false, UploadMode.ANY_NETWORK)
                            }
                        }
                    }
                    else -> {}
                }
            }
            11 -> {
                val activity = target as ShareActivity
                // The channel is recorded before sharing and is the same for both packages.
                activity.selectedChannel = ShareTracking.Channel.FACEBOOK_MESSENGER
                // The full Messenger app is preferred. Otherwise the lite package is used without
                // checking that it is installed.
                if (AndroidUtils.isPackageInstalled(activity, "com.facebook.orca"))
                    activity.shareWithApp("com.facebook.orca", null)
                else
                    activity.shareWithApp("com.facebook.mlite", null)
            }
            12 -> {
                val activity = target as EditProfileActivity
                // Editing is switched off before the request is built, and nothing in this branch
                // switches it back on.
                activity.setEditingEnabled(false)
                // Empty name text becomes an empty string, while empty description text stays
                // null.
                val name = activity.txtName.text?.toString()?.let { it.trim().toString() } ?: ""
                val description = activity.txtDescription.text?.toString()?.let { it.trim().toString() }
                val repository = activity.userRepository
                val userApi = repository.userApi
                val data = UserEditInfoData(name, description)
                val request = userApi.completableRequest(call = EditUserInfoCall(userApi, data))
                val scheduler = repository.scheduler()
                val saveProfile = ProfileUpdateMapper(repository, name, description, 5)
                val onComplete = ProfileSavedAction(activity, 1)
                val onError = ProfileErrorHandler(activity, 21)
                val observer = request.toSingle()
                    .observeOn(scheduler)
                    .flatMapCompletable(saveProfile)
                    .subscribe(onComplete, onError)
                activity.disposables.add(observer)
            }
            13 -> {
                (target as PromoDialogActivity).finish()
            }
            14 -> {
                (target as ListItemView).listener?.onItemClick()
            }
            15 -> {
                (target as ConfirmationDialogFragment).dismiss()
            }
            else -> {
                (target as MonthSelector).onMonthToggled(view as ToggleButton)
            }
        }
    }
}
