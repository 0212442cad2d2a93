/*
 * Routes callbacks from RxJava, Play Services tasks, Firebase deferred components, AndroidX
 * content input and swipe-refresh, and several app listener interfaces into screens, repositories
 * and view models. Each instance is built with a target and a caseIndex. Every interface method
 * first casts target to the type its case expects, so a caseIndex paired with the wrong target
 * throws ClassCastException. accept and apply both switch on caseIndex, and the same number
 * selects unrelated bodies in each: 2 dismisses a prompt in accept but counts dropped log events
 * in apply. Any index not listed falls to the else branch, which is MeteoView in accept and
 * MapOfflineFragment in apply. The class keeps no state of its own beyond the two constructor
 * values.
 */
package app.clicks

import android.app.Activity
import android.content.ClipData
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.hardware.GeomagneticField
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputContentInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.trail.callbacks.LoggedUserHelper

import galvanex.GalvaNexListFragment
import app.photoheader.PhotoHeaderItem

import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.veldanix.dtomobile.FavoriteListItem
import com.veldanix.dtomobile.TrailDetail
import com.veldanix.dtomobile.WeatherForecast
import com.veldanix.dtomobile.WeatherForecastItem
import com.veldanix.dtomobile.WlLocation
import com.veldanix.dtomobile.responses.LiveMoveResponse
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.data.model.WayPointDb
import com.veldanix.wikilocandroid.featureflag.view.UploadsStateActivity
import com.veldanix.wikilocandroid.featureflag.view.VeldanixLabsActivity
import com.veldanix.wikilocandroid.mvvm.notificationSettings.view.NotificationSettingsActivity
import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallState
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity
import com.veldanix.wikilocandroid.mvvm.upload.view.TrailUploadInfoView
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel
import com.veldanix.wikilocandroid.mvvm.waypoint.viewmodel.WaypointDetailViewModel
import com.veldanix.wikilocandroid.sendtogps.FileExporter
import com.veldanix.wikilocandroid.utils.AndroidUtils
import com.veldanix.wikilocandroid.utils.TrailImporter
import com.veldanix.wikilocandroid.view.activities.BigAvatarActivity
import com.veldanix.wikilocandroid.view.activities.CalibrateCompassDialogActivity
import com.veldanix.wikilocandroid.view.activities.EditProfileActivity
import com.veldanix.wikilocandroid.view.activities.MainActivity
import com.veldanix.wikilocandroid.view.activities.ShareWithQrDialogActivity
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity
import com.veldanix.wikilocandroid.view.activities.UserDescriptionActivity
import com.veldanix.wikilocandroid.view.maps.MapFragment
import com.veldanix.wikilocandroid.view.maps.MapOfflineFragment
import com.veldanix.wikilocandroid.view.maps.MapViewFragment
import com.veldanix.wikilocandroid.view.views.MeteoView



import membership.FavoriteListMembership

import feed.FeedLoader

import feedback.Snackbars

import feature.flags.FeatureFlags

import app.feature.FeatureFlag


import geo.GeoPoint

import geo.GeoUtils

import app.misc.AvatarChanger
import app.misc.ImageLoader
import app.misc.ResourceUtils

import io.realm.Realm
import io.realm.RealmList
import io.realm.Sort

import java.io.File
import java.util.Date
import java.util.Optional

import lists.ListsFragment

import listsync.FavoriteListsViewModel


import media.DeleteMediaFragment


import notificationmodel.NotificationSettingsViewModel

import notification.RecordingNotificationManager

import offline.OfflineMapQueries

import pages.Page

import permissions.PermissionsController

import prompt.PromptDialogFragment
import promptmodel.PromptViewModel


import app.recording.CompassManager
import app.recording.LiveInfoRepository
import app.recording.RecordingManager

import app.report.ReportAction
import user.block.BlockUserDialogFragment


import paging.state.LoadResult

import screens.PermissionsActivity

import app.users.BlockedUsersState





import trails.TrailPreviewFragment
import trails.TrailsFragment

import app.activity2.Activity2

import app.premium.PremiumFeature

import userblock.BlockUserDialog
import app.userdetail.UnblockUserDialog
import app.userdetail.UserDetailFragment
import app.userdetail.ExtendedUserDetailActionsDialog

import app.userfollow.UserListFragment

import app.sync.iconResource

/**
 * Shared implementation of several listener interfaces; [caseIndex] selects which body runs
 * and what [target] holds.
 */
@Suppress("unused", "UNCHECKED_CAST", "DEPRECATION")
class ListenerDispatcher(
    val target: Any?,
    val caseIndex: Int,
) : io.reactivex.functions.Consumer<Any?>,
    InputConnectionCompat.OnCommitContentListener,
    Deferred.DeferredHandler<Any>,
    Continuation<Any?, Any?>,
    io.reactivex.functions.Function<Any?, Any?>,
    PermissionsController.PermissionResultCallback,
    SwipeRefreshLayout.OnRefreshListener,
    AvatarChanger.PermissionGate,
    TrailUploadInfoView.RetryListener,
    app.navalerts.settings.NavigationAlertsAdapter.VolumeChangeListener,
    app.maps.ui.MapListAdapter.MapListListener,
    app.maps.ui.OfflineMapsAdapter.OfflineMapsListener {

    /**
     * Rotates the user-location marker to the given bearing; nothing happens while the map has no
     * marker.
     */
    fun onBearingChanged(bearing: Float) {
        target as MapFragment
        target.userLocationMarker?.setRotation(bearing)
    }

    /**
     * Receives one value from an RxJava stream and hands it to the target chosen by caseIndex,
     * after casting the value to what that case expects.
     */
    override fun accept(o: Any?) {
        when (caseIndex) {
            0 -> {

                target as VeldanixLabsActivity

                o as String
                // The progress indicator is dismissed before the next screen starts, so it does
                // not stay up behind it. The JSON string travels to UploadsStateActivity under
                // "extraJson".
                target.dismissProgress()
                val intent = Intent(target, UploadsStateActivity::class.java)
                intent.putExtra("extraJson", o)
                target.startActivity(intent)
            }
            1 -> {

                target as ListsFragment

                o as List<Nothing>
                target.listsAdapter.setTrailLists(o)
            }
            2 -> {

                target as PromptDialogFragment

                // Every other prompt event is ignored here; only Close dismisses the dialog.
                o as PromptViewModel.Event
                if (o is PromptViewModel.Close) {
                    target.dismiss()
                }
            }
            3 -> {

                target as DeleteMediaFragment

                val error = o as Throwable
                // The original error is kept as the cause of the logged exception. The screen
                // closes whether or not logging succeeds.
                target.exceptionLogger.value.logException(
                    RuntimeException(
                        "an error occurred while deleting a media item",
                        error
                    )
                )
                target.closeScreen()
            }
            4 -> {

                target as FeedLoader

                val error = o as Throwable
                target.apply {
                    // A failed load whose current page holds no items replaces that page with an
                    // empty Page that reuses the old number in its first two arguments. A page
                    // that already has items is kept as it is. The error is passed to errors in
                    // both cases.
                    if (currentPage.items.isEmpty()) {
                        val previousPage = currentPage
                        currentPage = Page(previousPage.number, previousPage.number, emptyList())
                    }
                    errors.accept(error)
                }
            }
            5 -> {

                target as NotificationSettingsActivity

                o as NotificationSettingsViewModel.Event
                // Loaded also stops the swipe-refresh spinner, while LoadFailed only re-enables
                // clicks and refreshes the adapter. ItemUpdated redraws the single row given by
                // itemId.
                when (o) {
                    is NotificationSettingsViewModel.Event.Loaded -> {
                        target.apply {
                            swipeRefreshLayout?.isRefreshing = false
                            recyclerView?.isClickable = true

                            val adapter = settingsAdapter
                            // The updating state is reset only when the adapter is not locked.
                            if (!adapter.isLocked) {
                                adapter.isUpdating = false
                            }
                            adapter.notifyDataSetChanged()
                        }
                    }
                    is NotificationSettingsViewModel.Event.ItemUpdated -> {
                        target.apply { settingsAdapter.notifyItemChanged(o.itemId, o.enabled) }
                    }
                    is NotificationSettingsViewModel.Event.LoadFailed -> {
                        target.apply {
                            recyclerView?.isClickable = true
                            settingsAdapter.also {
                                if (!it.isLocked) {
                                    it.isUpdating = false
                                }
                                it.notifyDataSetChanged()
                            }
                        }
                    }
                }
                // Runs after the when for every event kind, so each event's message is shown as a
                // snackbar. Nothing is shown while coordinatorLayout is null.
                target.coordinatorLayout?.also {
                    Snackbars.showInLayout(o.message, it)
                }
            }
            6 -> {

                target as PaywallActivity

                o as PaywallState
                // Each state maps to one action. Processing forwards its flag with a null second
                // argument. PurchaseReady without a purchase does nothing. Closed and Dismissed
                // finish without setting a result, and states not listed are ignored.
                when (o) {
                    // This version's states: AlreadySubscribed carries the logged user's name in
                    // userId, then the subscription email and the subscribed user's name.
                    is PaywallState.AlreadySubscribed -> {
                        val loggedUserName = o.userId
                        val subscribedUserName = o.subscribedUserName
                        val subscriptionEmail = o.subscriptionEmail
                        target.logger.log("showing already subscribed (different user) dialog with loggedUserName=$loggedUserName, subscribedUserName=$subscribedUserName, subscribedUserEmail=$subscriptionEmail")
                        androidx.appcompat.app.AlertDialog.Builder(target)
                            .setTitle(R.string.premiumDialog_errorAlreadySubscribed_anotherUser_title)
                            // The three values fill the message placeholders in that order.
                            .setMessage(target.getString(R.string.premiumDialog_errorAlreadySubscribed_anotherUser_message, loggedUserName, subscribedUserName, subscriptionEmail))
                            .setPositiveButton(R.string.general_ok) { dialog, _ ->
                                dialog.dismiss()
                            }
                            .show()
                    }
                    is PaywallState.AlreadySubscribedDeletedUser -> {
                        val loggedUserName = o.userId
                        val subscribedUserName = o.subscribedUserName
                        target.logger.log("showing already subscribed (deleted user) dialog with loggedUserName=$loggedUserName, subscribedUserName=$subscribedUserName")
                        androidx.appcompat.app.AlertDialog.Builder(target)
                            .setTitle(R.string.premiumDialog_errorAlreadySubscribed_deletedUser_title)
                            .setMessage(
                                target.getString(
                                    R.string.premiumDialog_errorAlreadySubscribed_deletedUser_message,
                                    loggedUserName
                                )
                            )
                            .setPositiveButton(R.string.general_ok) { dialog, _ ->
                                dialog.dismiss()
                            }
                            .show()
                    }
                    is PaywallState.Processing -> target.updateCheckoutState(o.processing, null)
                    is PaywallState.PurchaseReady -> o.purchase?.let { target.bindOffer(it) }
                    is PaywallState.PurchaseSuccess -> {
                        // RESULT_FIRST_USER is set before finish so the calling screen can tell a
                        // completed purchase from a plain close.
                        target.setResult(Activity.RESULT_FIRST_USER)
                        target.finish()
                    }
                    is PaywallState.Closed, is PaywallState.Dismissed -> target.finish()
                    else -> Unit
                }
            }
            7 -> {

                target as GalvaNexListFragment

                // Each view lookup is null-safe, so the header is left untouched while the
                // fragment has no view.
                o as PhotoHeaderItem
                ImageLoader.loadImage(
                    target.view?.findViewById<SimpleDraweeView>(R.id.photoItemHeader_photo),
                    o.photoUrl,
                    false
                )
                target.view?.findViewById<TextView>(R.id.photoItemHeader_trailName)?.text = o.trailName
                target.view?.findViewById<TextView>(R.id.photoItemHeader_author)?.text =
                    target.resources.getString(R.string.addReview_byAuthor, o.authorName)
                // The waypoint name and type views are only shown here, never hidden. A header
                // without a waypoint leaves them in whatever visibility the layout gives them.
                o.waypointName?.let {
                    target.view?.findViewById<TextView>(R.id.photoItemHeader_waypointName)?.run {
                        text = it
                        visibility = View.VISIBLE
                    }
                }
                o.waypointType?.let { waypointType ->
                    target.view?.findViewById<ImageView>(R.id.photoItemHeader_waypointType)?.run {
                        setImageResource(ResourceUtils.iconResFor(waypointType.id))
                        visibility = View.VISIBLE
                    }
                }
                target.view?.findViewById<FrameLayout>(R.id.galvaNexList_photoItemHeader_container)?.run {
                    // The click handler reads viewModel.trailId when it is clicked, not when it is
                    // set, so it opens photos for the trail current at that moment.
                    setOnClickListener {
                        target.openTrailPhotos(target.viewModel.trailId, null)
                    }
                }
            }
            8 -> {

                target as UserListFragment

                o as LoadResult<*>
                // Only a failure is handled.
                if (o is LoadResult.Failure<*>) {
                    app.snackbar.ErrorLogger.showErrorInActivity(o.error, target.activity)
                }
            }
            9 -> {

                target as UserDetailFragment

                o as UserDetailViewModel.UserDetailEvent
                // Each event opens a screen, dialog or launcher on the fragment. Some event names
                // differ from the action they trigger, so match on the body, not the name.
                when (o) {
                    is UserDetailViewModel.UserDetailEvent.ShowTrailList -> target.openUser(o.trailListDefinition, o.user, false)
                    is UserDetailViewModel.UserDetailEvent.ShowTrailsByType -> {
                        val userId = o.id
                        val listType = o.type
                        // When canNavigate is false the event is dropped. Otherwise a
                        // UserNetworkListFragment is pushed with the user id and the list type's
                        // enum name.
                        if (target.canNavigate()) {
                            val fragment = app.ui.usernetwork.UserNetworkListFragment()
                            val args = Bundle()
                            args.putLong("argsFromUserId", userId)
                            args.putString("argsUserListType", listType.name)
                            fragment.arguments = args
                            target.pushFragment(fragment, true, true)
                        }
                    }
                    is UserDetailViewModel.UserDetailEvent.ShowUser -> {
                        val context = target.requireContext()
                        val userId = o.user.id
                        val intent = Intent(context, UserDescriptionActivity::class.java)
                        intent.putExtra("extraUserId", userId)
                        target.startActivity(intent)
                    }
                    is UserDetailViewModel.UserDetailEvent.UserLoaded -> {
                        val intent = Intent(target.context, ShareWithQrDialogActivity::class.java)
                        val user = o.user
                        // An invalid user is reported without crashing, and the share activity is
                        // still started, but without the name, links or id extras.
                        if (user.isValid) {
                            intent.putExtra("extraName", user.name)
                            intent.putExtra("extraLink", user.getWlLink(false))
                            intent.putExtra("extraShortLink", user.getWlLink(true))
                            intent.putExtra("extraUserId", user.id)
                        } else {
                            AndroidUtils.reportException(IllegalStateException("No valid user on share"), false)
                        }
                        target.startActivity(intent)
                    }
                    is UserDetailViewModel.UserDetailEvent.ShowBlockConfirmation -> {
                        // This version's avatar event: the avatar's url and whether it may be changed.
                        val context = target.context
                        val canChange = o.enabled
                        val avatarUrl = o.title
                        val intent = Intent(context, BigAvatarActivity::class.java)
                        intent.putExtra("extraCanChange", canChange)
                        intent.putExtra("extraUrl", avatarUrl)
                        // The shared-element transition is only used while avatarImage exists.
                        // Otherwise options is null and the activity starts with a null bundle,
                        // under request code 1.
                        val options = target.avatarImage?.let {
                            ActivityOptionsCompat.makeSceneTransitionAnimation(target.requireActivity(), it, "imgAvatar")
                        }
                        target.startActivityForResult(intent, 1, options?.toBundle())
                    }
                    UserDetailViewModel.UserDetailEvent.Dismiss -> {
                        AndroidUtils.showDialogResource(
                            target.activity,
                            R.string.addToList_errorMaxLists
                        )
                    }
                    UserDetailViewModel.UserDetailEvent.Back -> {
                        PaywallActivity.start(
                            target.requireActivity(),
                            PremiumFeature.CUSTOM_FAVORITE_LISTS
                        )
                    }
                    UserDetailViewModel.UserDetailEvent.Loading -> {
                        PromptDialogFragment().showPrompt(target.activity)
                    }
                    is UserDetailViewModel.UserDetailEvent.ShowFollowConfirmation -> {
                        // This version's user options: the user's name and whether they are muted.
                        val fragment = ExtendedUserDetailActionsDialog.newInstance(o.title, o.enabled)
                        // The options dialog reports its choices to a handler built around this
                        // fragment.
                        fragment.listener = app.userdetail.UserOptionsHandler(target)
                        fragment.showDialog(target.childFragmentManager)
                    }
                    is UserDetailViewModel.UserDetailEvent.ShowUserName -> {
                        val fragment = BlockUserDialog.newInstance(o.userName)
                        // The dialog answers on "request_confirm_block"; confirming blocks the user.
                        target.childFragmentManager.setFragmentResultListener("request_confirm_block", target) { _, _ ->
                            app.userdetail.ViewModelCallbackM(target).invoke()
                        }
                        // The listener is registered before the dialog is shown, so the block
                        // confirmation cannot arrive unheard.
                        fragment.show(target.childFragmentManager, null)
                    }
                    UserDetailViewModel.UserDetailEvent.Logout -> {
                        // Muting is confirmed first; the confirmation mutes the user.
                        val fragment = app.userdetail.MuteUserDialog()
                        fragment.callback = app.userdetail.ViewModelCallbackO(target)
                        fragment.show(target.childFragmentManager, null)
                    }
                    UserDetailViewModel.UserDetailEvent.Empty -> {
                        val intent = SignupLoginChooserActivity.newIntent(target.context, false)
                        target.loginLauncher.launch(intent)
                    }
                    is UserDetailViewModel.UserDetailEvent.OpenUserProfile -> {
                        val id = o.userId
                        val fragment = BlockUserDialogFragment.newInstance(ReportAction.USER, id, id, o.initialMessage)
                        fragment.show(target.childFragmentManager)
                    }
                    is UserDetailViewModel.UserDetailEvent.UserBlocked -> {
                        val userName = o.blockedUserName

                        val fragment = UnblockUserDialog()
                        val arguments = Bundle()
                        arguments.putString("args_user_name", userName)
                        fragment.arguments = arguments
                        // The unblock handler is created once and the result listener calls it
                        // each time "request_confirm_unblock" arrives for this fragment.
                        val unblockHandler = app.userdetail.ViewModelCallbackU(target)
                        target.childFragmentManager.setFragmentResultListener("request_confirm_unblock", target) { _, _ ->
                            unblockHandler.invoke()
                        }

                        val fm = target.childFragmentManager
                        val tag = "unblock_user_confirmation_dialog"
                        val ft = fm.beginTransaction()
                        // Any dialog already under the same tag is removed in the same transaction
                        // that shows the new one, so at most one unblock confirmation is attached
                        // at a time.
                        fm.findFragmentByTag(tag)?.let { f ->
                            ft.remove(f)
                        }
                        // show(ft, tag) adds the dialog to the transaction and commits it, which
                        // also commits the removal above.
                        fragment.show(ft, tag)
                    }
                    else -> Unit
                }
            }
            10 -> {

                target as UserDetailViewModel

                // An empty Optional publishes nothing, so the state keeps its last value.
                val optional = o as Optional<*>
                if (optional.isPresent) {
                    // The Optional's content must be a BlockedUsersState, or the cast throws.
                    target.events.onNext(optional.get() as BlockedUsersState)
                }
            }
            11 -> {

                target as UserDetailViewModel

                val event = o as BlockedUsersState
                target.events.onNext(event)
            }
            12 -> {

                target as LiveInfoRepository

                // A null response is skipped with no report. A response that arrives while the
                // recording has no realm is reported instead.
                val liveMoveResponse = o as LiveMoveResponse?
                if (liveMoveResponse != null) {
                    val realm = target.recording.realm
                    if (realm != null) {
                        val liveInfo = target.findLiveInfo(realm)
                        if (liveInfo == null) {
                            com.veldanix.wikilocandroid.utils.AndroidUtils.reportException(RuntimeException("no LiveInfo found"), true)
                            return
                        }
                        // The previous interval is read before the transaction so it can be
                        // compared with the server's new timeInterval afterwards.
                        val interval = liveInfo!!.interval
                        val timeInterval = liveMoveResponse.timeInterval
                        // Reads liveViews before the transaction runs. For example, 5 views
                        // against 3 stored gives true, but once 10 or more viewers are stored the
                        // flag stays false however many views arrive.
                        val hasNewViewers = liveMoveResponse.views > liveInfo.liveViews && liveInfo.liveViews < 10
                        // The stored LiveInfo is written inside a realm transaction, and the
                        // notification is refreshed only after that, with the same LiveInfo
                        // object.
                        realm.executeTransaction(app.recording.UpdateLiveInfoTransaction(liveInfo, liveMoveResponse))
                        target.notificationsLazy.value.updateNotification(
                            RecordingNotificationManager.NotificationCause.LIVE_TRACKING,
                            false
                        ) {
                            it.liveTrackingInfo = liveInfo
                            it.hasNewLiveTrackingFollowers = hasNewViewers
                        }
                        val refresh = target.liveDisposable
                        // && binds before ||, so this reschedules when there is no refresh
                        // subscription, when it is disposed, or when the interval changed to a
                        // value of 0 or more. For example, a stored 30 and a received 60
                        // reschedule at 60, while a received -1 with a live subscription keeps the
                        // current schedule.
                        if (refresh == null || refresh.isDisposed || interval != timeInterval && timeInterval >= 0) {
                            target.scheduleUpdate(timeInterval.toLong())
                        }
                    } else {
                        com.veldanix.wikilocandroid.utils.AndroidUtils.reportException(RuntimeException("Realm not initalized while saving live Response"), true)
                    }
                }
            }
            13 -> {

                target as RecordingManager
                // The per-second recording tick.
                target.stopSubject.onNext(true)
            }
            14 -> {

                target as app.recording3.SensorRecorder

                // SensorRecorder holds this version's surface collection: the experiment row, the
                // sensor sampler and pause/resume handling. A null state is ignored.
                o as RecordingManager.RecordingState?
                if (o != null) {
                    target.onRecordingState(o)
                }
            }
            15 -> {

                target as FileExporter
                o as Throwable
                // The ErrorLogger is resolved from Koin on each failure. The failure is reported
                // before the export-failed navigation event is published.
                org.koin.java.KoinJavaComponent.get<errors.ErrorLogger>(errors.ErrorLogger::class.java).report(o)
                target.navEvents.value = export.Event(export.ExportEvent.ExportFailedEvent)
            }
            16 -> {

                target as app.callbacks4.BaseSearchActivity

                val result = o as app.geocoding.GeocoderResult
                // The result is stored and searching cleared before the dropdown is rebuilt, so it
                // sees both.
                target.geocoderResult = result
                target.searching = false
                target.showDropdownItems()
            }
            17 -> {

                target as CalibrateCompassDialogActivity
                o as Boolean
                if (!o) {
                    // Only false ends calibration: it logs success and closes with RESULT_OK. A
                    // true value leaves the dialog open.
                    com.veldanix.wikilocandroid.AppDependencies.analyticsLogger.logEvent(app.misc.AnalyticsLogger.AnalyticsEvent.CALIBRATE_COMPASS_SUCCESS, null)
                    target.setResult(Activity.RESULT_OK)
                    target.finish()
                }
            }
            18 -> {

                target as MainActivity

                // The trail's share extras are filled by ShareWithQrDialogActivity itself, with
                // the false flag, before the dialog starts.
                val trail = o as TrailDb
                val intent = Intent(target, ShareWithQrDialogActivity::class.java)
                ShareWithQrDialogActivity.putTrailExtras(intent, trail, false)
                target.startActivity(intent)
            }
            19 -> {

                target as app.maps.ui.PicturesGalleryAdapter

                val item = o as String

                // The picture is appended before counting, so size is 1 only for the first picture
                // ever added.
                target.pictures.add(item)
                // The first picture of the walk's section also inserts its caption: 2 rows, then 1.
                val inserted = if (target.pictures.size == 1) 2 else 1
                // The inserted range ends at getPictureCount(true). For example, if that returns 5
                // after a later add, one row is inserted at position 4.
                target.notifyItemRangeInserted(target.getPictureCount(true) - inserted, inserted)
            }
            20 -> {

                target as TrailPreviewFragment

                o as Array<Any?>
                // Expects a two-element array: the location, which may be null, first and the
                // MapViewFragment second.
                val location = o[0] as GeoPoint?
                val mapViewData = o[1] as MapViewFragment
                // MapControl.refreshMap hides the user-location marker; moveCamera places it.
                if (location == null) {
                    mapViewData.currentMap.refreshMap()
                } else {
                    mapViewData.currentMap.moveCamera(location, 0f, false, false)
                    // locationShown makes sure the map-change subscription for the point icon is
                    // set up only once, on the first non-null location.
                    if (!target.locationShown) {
                        target.mapView.subscribeMapChanges(com.veldanix.wikilocandroid.view.maps.MapControl.UserLocationIcon.point)
                        target.locationShown = true
                    }
                }
            }
            else -> {

                target as MeteoView

                // Any other caseIndex lands here, and target must then be a MeteoView. A null
                // forecast is stored too, which skips both icon and day-name filling.
                o as WeatherForecast?
                target.loadingProgress.visibility = View.GONE
                target.forecast = o

                if (o != null) {
                    val weatherTypeViews = arrayOf(
                        target.dayImage0,
                        target.dayImage1,
                        target.dayImage2,
                        target.dayImage3,
                        target.dayImage4,
                        target.dayImage5,
                        target.dayImage6
                    )
                    // forecasts must hold at least seven items, one per day view, or the index
                    // lookup throws.
                    weatherTypeViews.forEachIndexed { index: Int, it: ImageView ->
                        val wfItem = target.forecast!!.forecasts[index] as WeatherForecastItem
                        // The icon falls back from icon to fallbackIcon to the placeholder
                        // drawable, each step taken when iconResource gives null.
                        val iconRes =
                            wfItem.icon.iconResource()
                                ?: wfItem.fallbackIcon.iconResource()
                                ?: R.drawable.wf_placeholder
                        it.setImageResource(iconRes)
                    }
                }

                target.forecast?.run {
                    val dayTextColor =
                        ResourcesCompat.getColor(
                            target.context.resources,
                            R.color.colorTextBlack,
                            null
                        )
                    val dayTextViews = arrayOf(
                        target.dayName0,
                        target.dayName1,
                        target.dayName2,
                        target.dayName3,
                        target.dayName4,
                        target.dayName5,
                        target.dayName6
                    )
                    // Each day label gets the forecast item's date formatted with the view's
                    // dayFormat, in the black text colour loaded once above.
                    for (i in 0..6) {
                        val textView = dayTextViews[i]
                        val forecast = forecasts[i] as WeatherForecastItem
                        val date = Date(forecast.date)
                        textView.text =
                            target.dayFormat.format(date)
                        textView.setTextColor(dayTextColor)
                    }
                }

                // Temperatures and the graph are updated even for a null forecast, so they can
                // clear their previous values.
                target.updateTemperatures()

                target.tempGraph.weatherForecast = o
            }
        }
    }

    /**
     * The callback is stored before permissions are checked, so the activity can hand it the
     * result when the permission answer comes back later. The return value is whatever
     * checkAndAskPermissions reports.
     */
    override fun runIfPermitted(callback: AvatarChanger.PermissionCallback): Boolean {
        target as EditProfileActivity
        target.avatarPermissionCallback = callback
        return target.photoPicker.checkAndAskPermissions()
    }

    /**
     * Maps one input to one output for the target chosen by caseIndex. Cases that only write data
     * return null.
     */
    override fun apply(t: Any): Any? {
        when (caseIndex) {
            2 -> {

                target as SQLiteEventStore

                val cursor = t as Cursor
                // Each cursor row gives a count in column 0 and a log source in column 1. Every
                // row is recorded as dropped with reason MESSAGE_TOO_OLD.
                while (cursor.moveToNext()) {
                    val count = cursor.getInt(0)
                    val logSource = cursor.getString(1)
                    target.recordLogEventDropped(count.toLong(), LogEventDropped.Reason.MESSAGE_TOO_OLD, logSource)
                }
                return null
            }
            6 -> {

                // target is the logged user to save, or null for a logout. The realm comes in as
                // the function input.
                var loggedUser = target as LoggedUserDb?
                val realm = t as Realm
                val identityStore =
                    org.koin.java.KoinJavaComponent.get(com.veldanix.wikilocandroid.data.billing.logging.BillingLogger::class.java, null, null) as com.veldanix.wikilocandroid.data.billing.logging.BillingLogger
                val current = loggedUser
                // With a user, the user's id goes to analytics and the billing logger, and the
                // LoggedUserDb is inserted or updated. The same object is returned.
                if (current != null && current.user != null) {
                    val userId = current.user.id
                    com.veldanix.wikilocandroid.AppDependencies.analyticsLogger.setUserId(userId)
                    realm.executeTransaction { it.insertOrUpdate(current) }
                    identityStore.setUserId(userId)
                } else {
                    // Without a user, both ids are reset to 0 and any stored logged user is
                    // deleted. The value returned is that looked-up object, or null when none was
                    // stored.
                    com.veldanix.wikilocandroid.AppDependencies.analyticsLogger.setUserId(0L)
                    identityStore.setUserId(0L)
                    loggedUser = app.sync2.LoggedUserProvider.getLoggedUser(realm)
                    val stale = loggedUser
                    if (stale != null) {
                        realm.executeTransaction { stale.deleteFromRealm() }
                    }
                }
                return loggedUser
            }
            7 -> {

                target as app.remote.TrailRequestHelper

                val detail = t as TrailDetail
                val mapper = target.trailMapper
                // Builds a new TrailDb field by field from the TrailDetail, using the helper's
                // mappers for users, locations and photos.
                val trail = TrailDb()
                trail.setId(detail.id)
                trail.setMainPhotoUrl(detail.mainPhotoUrl)
                trail.setName(detail.name)
                trail.setAuthor(mapper.userMapper.toBasicUserDb(detail.author))
                trail.setDistance(detail.distance)
                trail.setDifficulty(detail.difficulty)
                trail.setAccumulatedElevation(detail.accumulatedElevation)
                trail.setActivityTypeId(detail.activityTypeId)
                trail.setStartCoordinate(mapper.locationMapper.toLocationDb(detail.startCoordinate))
                trail.setFavorite(detail.isFavorite)
                trail.setTrailRank(detail.trailRank)
                trail.setRating(detail.rating)
                trail.setPrivacy(detail.privacy)
                // Null photo, waypoint or mate lists leave the matching TrailDb field unset
                // instead of setting an empty list.
                detail.photos?.let { photos ->
                    val list = photos.map { photo -> mapper.photoMapper.toPhotoDb(photo) }
                    trail.setPhotos(RealmList(*list.toTypedArray()))
                }
                detail.waypoints?.let { waypoints ->
                    val list = waypoints.map { waypoint ->
                        val waypointMapper = mapper.waypointMapper
                        val waypointDb = WayPointDb()
                        waypointDb.setId(waypoint.id)
                        waypoint.photos?.let { photos ->
                            val photoList = photos.map { photo -> mapper.photoMapper.toPhotoDb(photo) }
                            waypointDb.setPhotos(RealmList(*photoList.toTypedArray()))
                        }
                        waypointDb.setName(waypoint.name)
                        waypointDb.setDescription(waypoint.description)
                        waypointDb.setDescriptionTranslated(waypoint.descriptionTranslated)
                        waypointDb.setType(waypoint.type)
                        val location = waypoint.location
                        if (location != null) {
                            val locationDb = mapper.locationMapper.toLocationDb(location)
                            // Altitude and timestamp are copied onto the mapped location
                            // explicitly after toLocationDb.
                            locationDb.setAltitude(location.altitude)
                            locationDb.setTimeStamp(location.timeStamp)
                            waypointDb.setLocation(locationDb)
                        }
                        waypointDb
                    }
                    trail.setWaypoints(RealmList(*list.toTypedArray()))
                }
                detail.mates?.let { mates ->
                    val list = mates.map { userItem -> mapper.userMapper.toBasicUserDb(userItem) }
                    trail.setMates(RealmList(*list.toTypedArray()))
                }
                // Null mate and clap counts are stored as 0.
                trail.setMatesCount(detail.matesCount ?: 0)
                trail.setGeometry(detail.geometry)
                trail.setTotalTime(detail.totalTime)
                trail.setMovingTime(detail.movingTime)
                trail.setAccumulatedElevationDown(detail.accumulatedElevationDown)
                trail.setMaxAltitude(detail.maxAltitude)
                trail.setMinAltitude(detail.minAltitude)
                trail.setClosed(detail.isClosed)
                trail.setDate(detail.date)
                trail.setDescription(detail.description)
                trail.setDescriptionTranslated(detail.descriptionTranslated)
                trail.setCommentCount(detail.commentCount)
                trail.setReviewCount(detail.reviewCount)
                trail.setNearestPlace(detail.nearestPlace)
                trail.setPrivateTrail(detail.isPrivateTrail)
                trail.setUrl(detail.url)
                trail.setClapCount(detail.clapCount ?: 0)
                trail.setClapped(detail.isClapped)
                return trail
            }
            8 -> {

                target as app.db.update.TrailListRepository

                val favoriteList = t as FavoriteListItem
                // Converts one favorite list item into its TrailListDb through the repository's
                // mapper.
                return target.trailListMapper.toTrailListDb(favoriteList)
            }
            9 -> {

                val favoriteListsMembership = target as List<FavoriteListMembership>
                val reconciledLists = t as List<*>
                // Pairs items by index, so reconciledLists must be at least as long as the
                // membership list and in the same order. Each new membership keeps the old
                // isTrailMember flag.
                return favoriteListsMembership.mapIndexed { i, membership ->
                    FavoriteListMembership(reconciledLists[i] as TrailListDb, membership.isTrailMember)
                }
            }
            12 -> {

                target as FavoriteListsViewModel.Reconciler

                val favoriteLists = t as List<Nothing>
                // The reconciliation itself is done by listStore.
                return target.listStore.reconcile(favoriteLists)
            }
            14 -> {

                target as WaypointDetailViewModel

                val trail = t as TrailDb
                // The waypoint must exist for waypointId; a missing one throws
                // NullPointerException. The result pairs that waypoint with the loaded trail.
                val waypoint = target.waypointRepository.findWayPointById(target.waypointId)!!
                return Pair(waypoint, trail)
            }
            15 -> {

                target as CompassManager

                // Both bearing paths give a bearing in degrees. With sensors, a moving device
                // derives the course from position changes, and a stationary one corrects the
                // compass heading for magnetic declination. Without sensors, the bearing always
                // comes from the stored last location.
                val (currentLocation, heading) = t as Pair<GeoPoint, Number>
                // The heading is read as a double. It is only used in the stationary branch with
                // sensors.
                val doubleValue = heading.toDouble()
                val bearing: Double
                if (target.hasSensors) {
                    var updateLastLocation = true
                    // stationary must already hold a value; the !! throws while it is still unset.
                    if (!target.stationary.value!!) {
                        // A move of more than 2.0 from the stored point gives the course from the
                        // two positions. A smaller move reuses the filter's last heading and keeps
                        // the stored point, so small steps add up until one crosses 2.0.
                        if (GeoUtils.distance(target.lastLocation, currentLocation) > 2.0) {
                            val latitude = target.lastLocation!!.latitude
                            bearing = GeoUtils.bearing(
                                latitude,
                                target.lastLocation!!.longitude,
                                currentLocation.latitude,
                                currentLocation.longitude
                            )
                        } else {
                            bearing = target.headingFilter.lastValue.toDouble()
                            updateLastLocation = false
                        }
                    } else {
                        val latitude = currentLocation.latitude
                        val longitude = currentLocation.longitude
                        val altitude = currentLocation.altitude
                        // GeomagneticField declination is degrees east of true north, so adding it
                        // turns a magnetic heading into a true one. For example, heading 350 and
                        // declination 15 give 365, which goes to GeoUtils.normalizeDegrees.
                        bearing = GeoUtils.normalizeDegrees(
                            doubleValue + GeomagneticField(
                                latitude.toFloat(),
                                longitude.toFloat(),
                                altitude.toFloat(),
                                System.currentTimeMillis()
                            ).declination
                        )
                    }
                    // The stored point is replaced on the first reading, or when
                    // updateLastLocation is still true, with altitude 0.0 and time 0.
                    if (target.lastLocation == null || updateLastLocation) {
                        target.lastLocation = WlLocation(currentLocation.latitude, currentLocation.longitude, 0.0, 0L)
                    }
                } else {
                    val lastLocation = target.lastLocation
                    // Without sensors the stored point is never updated here, so every bearing is
                    // measured from the same point once it is set. With no point stored, the
                    // result is 1000.0.
                    bearing = if (lastLocation != null) {
                        GeoUtils.bearing(
                            lastLocation.latitude,
                            target.lastLocation!!.longitude,
                            currentLocation.latitude,
                            currentLocation.longitude
                        )
                    } else {
                        1000.0
                    }
                }
                return bearing
            }
            16 -> {

                val realm = target as Realm
                val files = t as ArrayList<File>
                val maps = ArrayList<OfflineMapItemDb>()
                // Local maps use negative ids. This reads the lowest one stored, so new ids go
                // below it. For example, a lowest of -3 gives two new files -4 and -5; with none
                // stored they start at -1.
                val results = realm.where(OfflineMapItemDb::class.java).lessThan("mapId", 0)
                    .sort("mapId", Sort.ASCENDING).findAll()
                var lowestLocalMap: OfflineMapItemDb? = null
                if (results.size != 0) {
                    lowestLocalMap = results.first()
                }
                var mapId = 0L
                if (lowestLocalMap != null) {
                    mapId = lowestLocalMap.mapId
                }
                for (file in files) {
                    var name = file.name
                    // Hidden files, those whose names begin with a dot, are skipped and use no id.
                    if (!name.startsWith(".")) {
                        val map = OfflineMapItemDb()
                        mapId -= 1L
                        map.setMapId(mapId)
                        map.setNomFile(name)
                        // Only a trailing ".map" is stripped for the display name. For example,
                        // "alps.map" gives nom "alps" while nomFile keeps "alps.map".
                        if (name.endsWith(".map")) {
                            name = name.substring(0, name.length - 4)
                        }
                        map.setNom(name)
                        map.setSavedPath(file.absolutePath)
                        map.setSize(file.length())
                        map.setStatus(OfflineMapItemDb.OfflineMapDownloadStatus.LocalFile)
                        maps.add(map)
                    }
                }
                // The new items are returned, not written to the realm here.
                return maps
            }
            17 -> {

                target as TrailImporter

                val imported = t as TrailImporter.ImportedTrailResult
                val trail = imported.trail
                // Only trails with no activity type, an id of 0 or less, are changed. The last
                // recording activity from preferences is used when it is above 0, otherwise
                // hiking; a stored -1 gives hiking.
                if (trail.activityTypeId <= 0) {
                    val lastActivity = com.veldanix.wikilocandroid.AppDependencies.sharedPreferences.getInt("prefsLastActivityForRecording", -1)
                    val activityTypeId = if (lastActivity > 0) lastActivity else Activity2.HIKING.id
                    // The new type is written inside a transaction on the importer's realm.
                    target.realm.executeTransaction { trail.setActivityTypeId(activityTypeId) }
                }
                return imported
            }
            else -> {

                target as MapOfflineFragment

                val realm = t as Realm
                var hasNewMaps = false
                // Returns false as soon as any map, in statusDescription order, covers the visible
                // bounds. Otherwise it returns true only if a map scanned before that point is
                // new.
                for (map in OfflineMapQueries.query(realm).sort("statusDescription").findAll()) {
                    if (map.contains(target.visibleArea.bounds)) {
                        return false
                    }
                    if (map.isNew) {
                        hasNewMaps = true
                    }
                }
                return hasNewMaps
            }
        }
    }

    /**
     * Hands content committed by a keyboard, such as an image, to the target view through
     * performReceiveContent.
     */
    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        target as View

        val androidVersion = Build.VERSION.SDK_INT
        var supported = false
        var extras = opts
        // On API 25 and later with the read-grant flag set, permission is requested before the
        // content is used. If that request throws, false is returned and the content is not passed
        // on.
        if (androidVersion >= Build.VERSION_CODES.N_MR1) {
            if ((flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                try {
                    inputContentInfo.requestPermission()
                } catch (e: Exception) {
                    return supported
                }
                val info = inputContentInfo.unwrap() as InputContentInfo
                // The extras are copied into a new Bundle before the InputContentInfo is added, so
                // the caller's opts are not changed.
                extras = if (extras == null) Bundle() else Bundle(extras)
                extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
            }
        }
        val clip =
            ClipData(inputContentInfo.description, ClipData.Item(inputContentInfo.contentUri))
        val builder = ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
        builder.setLinkUri(inputContentInfo.linkUri)
        builder.setExtras(extras)
        // performReceiveContent returns the part of the content the view did not consume. Only a
        // null remainder, meaning all of it was taken, makes this return true.
        val result = ViewCompat.performReceiveContent(target, builder.build())
        supported = result == null

        return supported
    }

    /**
     * The permission results map is not read; each case only tells its target that the check
     * finished.
     */
    override fun onResult(results: Map<String, Boolean>) {
        when (caseIndex) {
            13 -> {

                target as UserDetailFragment
                // Does nothing while the fragment holds no avatar permission callback.
                target.avatarPermissionCallback?.onPermissionsChecked()
            }
            else -> {
                target as PermissionsActivity
                target.onPermissionsUpdated()
            }
        }
    }

    override fun onRefresh() {
        target as NotificationSettingsActivity
        // A swipe-to-refresh gesture reloads the notification settings.
        target.refreshSettings()
    }

    override fun then(task: Task<Any?>): Any? {
        val source = target as TaskCompletionSource<Any?>
        // The task's outcome is passed on to the source; a source already completed keeps its own.
        if (task.isSuccessful) {
            // A cancelled task, or a failed one with no exception, changes nothing on the source.
            // The null return value is not used by this step.
            source.trySetResult(task.result)
        } else if (task.exception != null) {
            source.trySetException(task.exception!!)
        }
        return null
    }

    override fun handle(provider: Provider<Any>) {
        (target as CrashlyticsNativeComponentDeferredProxy).onNativeComponentAvailable(provider)
    }

    /**
     * Retries every failed upload through the trails fragment's upload controller.
     */
    fun onRetryClicked() {
        target as TrailsFragment
        target.uploadController.retryFailedUploads()
    }
}
