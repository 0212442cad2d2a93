/*
 * Logs the user out from a FragmentActivity. It refuses while a recording is not stopped, and asks
 * for confirmation when local trails, waypoints, photos or pending uploads exist. logout decides
 * which dialog to show, and buildLogoutTask builds the Completable that, once subscribed, waits,
 * unregisters the push token and then runs the final action. On the confirmation path the task is
 * handed to LogoutConfirmListener; on the direct path it is subscribed at once behind a progress
 * dialog.
 */
package app.logout

import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import io.reactivex.Completable
import java.util.concurrent.TimeUnit
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import app.callbacks.CallbackDispatcher
import app.callbacks.MultiHandler
import app.consumers.ConsumerDispatcher
import app.dialogs2.ProgressDialog2
import app.dialogs2.ProgressDialogFragment
import app.dialogs2.VeldanixDialogFragment
import notifications.FirebaseTokenStore
import logging.ErrorLogger
import app.oblarel.RealmHelper
import app.recording.RecordingManager
import app.remote.PushTokenService
import app.remote.UnregisterPushTokenCall
import app.repository.PhotoStore
import app.repository.TrailStore
import app.repository.WayPointStore
import com.veldanix.wikilocandroid.R
import io.realm.Realm
import koin.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class LogoutHandler(val fragmentActivity: FragmentActivity) : KoinComponent {

	private val sessionPreferences by inject<FirebaseTokenStore>()
	private val workManager by inject<WorkManager>()
	private val deviceRegistry by inject<PushTokenService>()
	/**
	 * Exposed as the Lazy itself rather than a delegated property, so callers resolve the logger
	 * only when they read its value.
	 */
	@JvmField val serviceLazy = inject<ErrorLogger>()

	/**
	 * This represents the pending logout task; subscribe to it to launch it.
	 */
	fun buildLogoutTask(): Completable {
		val delay = Completable.timer(500L, TimeUnit.MILLISECONDS)
		// The token is read and removed when the task is built, not when it is subscribed. A
		// second build therefore finds null and skips unregistering.
		val token = sessionPreferences.prefs.getString("firebaseMessagingToken", null)
		sessionPreferences.prefs.edit {
			remove("firebaseMessagingToken")
		}
		// unregister the push token, if there was one
		val unregisterTask: Completable? = if (token != null) {
			// Errors from the unregister call are passed to the ConsumerDispatcher and then
			// swallowed, so a failed unregister never fails the logout.
			deviceRegistry.applyPolicy(request = UnregisterPushTokenCall(deviceRegistry, token)).ignoreElement()
				.doOnError(ConsumerDispatcher(this, 23))
				.onErrorComplete()
		} else {
			null
		}
		// concat starts each step only after the previous one completes: first the 500 ms timer,
		// then the unregister call or an empty complete, then the final action. Unregister errors
		// are turned into completion, so the last step still runs.
		val tasks = listOf(
			delay,
			(unregisterTask ?: Completable.complete()).onErrorComplete(),
			Completable.fromAction(CallbackDispatcher(fragmentActivity, this, 1))
		)
		return Completable.concat(tasks)
	}

	interface LogoutCallback {
		/** Runs once the logout has finished, to close the screen that asked for it. */
		fun finishHost()
	}

	fun logout(callback: LogoutCallback) {
		// Any state other than stopped blocks logout. The method returns before the task is built,
		// so the stored token stays in place.
		if (RecordingManager.getInstance().getState() != RecordingManager.RecordingState.stopped) {
			// can not logout while activities in progress
			val cant: VeldanixDialogFragment = VeldanixDialogFragment()
			cant.titleState.state = R.string.logout_activityInProgress_title
			cant.messageState.state = R.string.logout_activityInProgress_msg
			cant.setButtonId(1, R.string.logout_activityInProgress_ok)
			cant.setCancelable(true)
			cant.showDialogOrPost(fragmentActivity)
			return
		}

		RealmHelper.defaultId

		// local trails, waypoints, photos or pending uploads need a confirmation first
		val hasLocalData =
			Realm.getDefaultInstance().use { realm ->
				get<TrailStore> { parametersOf(lazyOf(realm)) }.findLocal().size
			} > 0 ||
			Realm.getDefaultInstance().use { realm ->
				get<WayPointStore> { parametersOf(lazyOf(realm)) }.findLocalWayPoints().size
			} > 0 ||
			Realm.getDefaultInstance().use { realm ->
				get<PhotoStore> { parametersOf(lazyOf(realm)) }.findLocal().size
			} > 0 ||
			run {
				// get() blocks the calling thread until WorkManager answers. Any exception leaves
				// the count at 0, which is then treated as no pending uploads.
				var pendingUploads = 0
				try {
					pendingUploads = workManager.getWorkInfosByTag("tagUpload").get().filter {
						setOf(WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED, WorkInfo.State.FAILED, WorkInfo.State.RUNNING).contains(it.state)
					}.size
				} catch (e: Exception) {
				}
				pendingUploads > 0
			}

		// On this path nothing is subscribed here; the task starts only when LogoutConfirmListener
		// receives onExpanded.
		if (hasLocalData) {
			// ask to delete local data
			val confirm = ProgressDialogFragment()
			confirm.titleState.state = R.string.logout_confirmation_title
			confirm.embedded = false
			confirm.messageState.state = R.string.logout_confirmation_msg
			confirm.setCancelable(true)
			confirm.setButtonState(3, R.string.logout_confirmation_deleteLocalDataAndLogout, null, R.color.logoutdialog_button_logout_text)
			confirm.setButtonId(1, R.string.logout_confirmation_cancel)
			confirm.listener = LogoutConfirmListener(confirm, this, callback)
			confirm.cancelCheck = LogoutCancelListener()
			confirm.showDialogOrPost(fragmentActivity)
		} else {
			// show progress
			val progress: ProgressDialog2 = ProgressDialog2()
			// The dialog is skipped for a finishing activity, and errors from show are ignored; in
			// both cases the task is still built and subscribed.
			if (!fragmentActivity.isFinishing) {
				try {
					progress.show(fragmentActivity.supportFragmentManager, null)
				} catch (e: Exception) {
				}
			}
			val task = buildLogoutTask()
			val observer = task.subscribe(MultiHandler(progress, callback, 1))
			progress.progressTracker.add(observer)
		}
	}
}
