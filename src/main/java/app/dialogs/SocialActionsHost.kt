/*
 * Interface whose default methods connect a screen's follow and notification actions to a
 * ChangesetHandler. subscribeUser registers a fragment-result listener for the notifications
 * dialog, subscribes to the handler's event, user and follow-result streams, and returns one
 * Disposable for all of them. The dialogs report back through FragmentManager results keyed by
 * request strings, so each listener is registered with the lifecycle owner before the dialog that
 * posts to it is shown. requestNotifications and registerLauncher start activities through the
 * launcher a Fragment gets from registerActivityCaller, which has to be registered before that
 * fragment is started.
 */
package app.dialogs

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.onboarding.OnboardingManager
import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import paging.state.LoadResult
import userfollow.ChangesetHandler

interface SocialActionsHost {

    /** Asks to confirm unfollowing the event's user; a confirmation unfollows. */
    fun showDialog(
        lifecycleOwner: LifecycleOwner,
        fragmentManager: FragmentManager,
        changesetHandler: ChangesetHandler,
        event: ChangesetHandler.Event.ShowDialog
    ) {
        // The listener is tied to lifecycleOwner: results arrive only while it is at least
        // started, and the listener is removed when it is destroyed. A later registration under
        // the same key replaces this one.
        fragmentManager.setFragmentResultListener("requestConfirmUnfollow", lifecycleOwner) { _, bundle ->
            if (bundle.getBoolean("resultUnfollowConfirmed", false)) {
                changesetHandler.setFollowed(event.user, false)
            }
        }
        UnfollowConfirmDialog().apply {
            // The dialog builds its title from this user name.
            arguments = bundleOf("argsUserName" to event.user.name)
        }.show(fragmentManager, "UnfollowConfirmDialog")
    }

    /**
     * Outcomes come back through the callbacks: onUserUpdated with the changed user, onError with
     * the cause, onShowToast with the pending state of a user's follow request.
     */
    fun subscribeUser(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        fragmentManager: FragmentManager,
        resultLauncher: ActivityResultLauncher<Intent>,
        changesetHandler: ChangesetHandler,
        anchorView: View? = null,
        onUserUpdated: (UserDb) -> Unit,
        onError: (Throwable) -> Unit,
        onShowToast: (Boolean, UserDb) -> Unit,
        onShowFollowOnOnboarding: (OnboardingManager, UserDb) -> Unit = { _, _ -> }
    ): Disposable {
        // showFollowDialog registers the same key, so whichever of the two methods ran last owns
        // the notifications dialog's result.
        fragmentManager.setFragmentResultListener(
            "requestEnableSystemNotifications", lifecycleOwner,
            SettingsResultListener(this, context, resultLauncher, onError)
        )
        // Disposing the returned CompositeDisposable ends all four subscriptions together. The
        // fragment-result listener is not part of it and lasts until lifecycleOwner is destroyed.
        return CompositeDisposable(
            changesetHandler.events.subscribe(
                NotificationEventObserver(this, lifecycleOwner, fragmentManager, changesetHandler, resultLauncher, context, onError, null, anchorView)
            ),
            changesetHandler.events.ofType(ChangesetHandler.Event.AskNotifyNewTrails::class.java).subscribe {
                // events is subscribed to twice: the observer above receives every event, and this
                // subscription sees only AskNotifyNewTrails. The default callback ignores them.
                onShowFollowOnOnboarding(changesetHandler.onboardingManager, it.user)
            },
            changesetHandler.updatedUser.subscribe { onUserUpdated(it) },
            changesetHandler.followResults.subscribe { result ->
                when (result) {
                    is LoadResult.Value -> onShowToast(false, result.value)
                    is LoadResult.Failure -> {
                        // On failure the toast still shows the user carried by the failure, with
                        // the pending flag false, before the error is forwarded; any other
                        // LoadResult is ignored.
                        onShowToast(false, result.value)
                        onError(result.error)
                    }
                    else -> Unit
                }
            }
        )
    }

    /** The launcher for the screens these actions open (login chooser, notification settings). */
    fun Fragment.registerActivityCaller(): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /** Follow actions that need an account open the sign-up/login chooser. */
    fun registerLauncher(resultLauncher: ActivityResultLauncher<Intent>, context: Context) {
        resultLauncher.launch(SignupLoginChooserActivity.newIntent(context, false))
    }

    /** Asks to turn on the system notifications; agreeing goes on to requestNotifications. */
    fun showFollowDialog(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        fragmentManager: FragmentManager,
        resultLauncher: ActivityResultLauncher<Intent>,
        onError: (Throwable) -> Unit
    ) {
        fragmentManager.setFragmentResultListener(
            "requestEnableSystemNotifications", lifecycleOwner,
            SettingsResultListener(this, context, resultLauncher, onError)
        )
        // The listener is set above before the dialog is shown, so its result is handled by
        // SettingsResultListener.
        NotificationsDialog().show(fragmentManager, "NotificationsDialog")
    }

    /**
     * Opens the app's notification settings. Errors reach onError; the launcher carries the
     * settings screen.
     */
    fun requestNotifications(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>,
        onError: (Throwable) -> Unit
    ) {
        try {
            // ACTION_APP_NOTIFICATION_SETTINGS with EXTRA_APP_PACKAGE opens this app's own
            // notification page; the action exists from API 26.
            resultLauncher.launch(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            )
        } catch (e: Exception) {
            // If no activity handles the action, launch throws ActivityNotFoundException, and the
            // exception reaches onError instead of crashing the screen.
            onError(e)
        }
    }
}
