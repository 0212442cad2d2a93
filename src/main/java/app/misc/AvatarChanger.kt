/*
 * Runs the avatar change flow: showAvatarSourceDialog logs a start event and shows a dialog with
 * gallery and camera buttons, which are handled by AvatarSourceListener. It returns an
 * AvatarResultHandler, and the caller must pass activity results to that handler. The handler
 * stores the chosen image in photoUri and, depending on uploadImmediately, either calls
 * uploadAvatar or shows the image in avatarView. uploadAvatar reads photoUri, so it only starts an
 * upload after a photo has been chosen.
 */
package app.misc

import android.content.Intent
import androidx.core.net.toUri
import app.callbacks4.BaseActivity
import app.dialogs2.VeldanixDialogFragment
import com.facebook.drawee.view.SimpleDraweeView
import com.veldanix.wikilocandroid.AppDependencies
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.VeldanixApp
import com.veldanix.wikilocandroid.data.repository.UserRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import koin.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.util.concurrent.TimeUnit

/**
 * Lets the user pick a new avatar from the gallery or the camera and uploads it
 * or shows it in [avatarView].
 */
class AvatarChanger(
    val activity: BaseActivity,
    val activityLauncher: ActivityLauncher,
    val permissionGate: PermissionGate?,
    val avatarView: SimpleDraweeView,
    val uploadImmediately: Boolean
) : KoinComponent {

    /**
     * Set by AvatarResultHandler from the camera extra or from the gallery data string. While it
     * is null, uploadAvatar returns false and starts nothing.
     */
    var photoUri: String? = null

    /**
     * The repository gets the lazy itself, as its definition reads it, so activity.getRealm() only
     * runs when the realm is first used.
     */
    private val userRepository: UserRepository by run {
        val realm = lazy { activity.getRealm() }
        inject { parametersOf(realm) }
    }

    // -----------------------------------------------------------------------

    fun showAvatarSourceDialog(): ActivityResultHandler {
        AppDependencies.analyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.CHANGE_AVATAR_START, null)
        val dlg = VeldanixDialogFragment()
        dlg.messageState.state = R.string.userDetail_avatar_changePhoto_addPhotoFrom
        // Button ids 3 and 4 must match the branches in AvatarSourceListener.onStateChanged.
        dlg.setButtonId(3, R.string.userDetail_avatar_changePhoto_gallery)
        dlg.setButtonId(4, R.string.userDetail_avatar_changePhoto_takePhoto)
        dlg.listener = AvatarSourceListener(this)
        dlg.showDialogOrPost(activity)
        // The returned handler only reacts when the caller passes results to it, using request
        // code 1 for the camera and 2 for the gallery.
        return AvatarResultHandler(this)
    }

    // -----------------------------------------------------------------------

    fun uploadAvatar(uploadSuccess: (() -> Unit)?, uploadFailure: (() -> Unit)?): Boolean {
        val photo = photoUri ?: return false
        val repository = userRepository
        val uri = photo.toUri()
        // Fetches the logged-in user, uploads the avatar for that user, delays success by one
        // second and then calls the optional callbacks on the main thread. An error at any step
        // goes to uploadFailure.
        val disposable =
            repository
                .getLoggedUser()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { user -> repository.uploadAvatar(user, uri) }
                .delay(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ uploadSuccess?.invoke() }, { uploadFailure?.invoke() })
        activity.showProgress(
            VeldanixApp.getAppContext().getString(R.string.userDetail_avatar_changePhoto_statusUploading),
            true,
            disposable,
        )
        // True only means the upload was started; success or failure is reported later through the
        // callbacks.
        return true
    }

    // region inner classes -------------------------------------------------

    interface ActivityLauncher {

        /**
         * AvatarSourceListener calls this with request code 1 for the camera and 2 for the
         * gallery.
         */
        fun startActivityForResult2(intent: Intent, requestCode: Int)
    }

    interface ActivityResultHandler {

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
    }

    interface PermissionCallback {

        /** Called once the requested permissions have been answered. */
        fun onPermissionsChecked() {}
    }

    interface PermissionGate {

        /**
         * When this returns true, AvatarSourceListener starts the camera itself.
         */
        fun runIfPermitted(callback: PermissionCallback): Boolean
    }

    // endregion
}
