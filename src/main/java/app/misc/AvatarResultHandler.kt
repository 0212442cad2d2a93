/*
 * Turns the activity results of the avatar flow into a chosen photo. On RESULT_OK, code 1 reads
 * the camera URI from the "extraUri" extra and code 2 takes the gallery data string. The photo is
 * then uploaded or shown in avatarView, depending on uploadImmediately. It returns true for those
 * two codes, and false for any other result code or request code.
 */
package app.misc

import android.app.Activity
import android.content.Intent
import com.veldanix.wikilocandroid.AppDependencies

class AvatarResultHandler(private val owner: AvatarChanger) : AvatarChanger.ActivityResultHandler {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (resultCode != Activity.RESULT_OK) return false

        // This is logged for every OK result, including request codes this handler does not
        // handle.
        AppDependencies.analyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.CHANGE_AVATAR_SUCCESS, null)

        when (requestCode) {
            // Photo taken with the camera
            1 -> {
                owner.photoUri = data!!.getStringExtra("extraUri")
                if (owner.uploadImmediately) {
                    owner.uploadAvatar(null, null)
                } else {
                    ImageLoader.load(
                        owner.avatarView,
                        owner.photoUri,
                        false
                    )
                }
                return true
            }

            // Image picked from the gallery
            2 -> {
                // If the data string is missing, photoUri stays as it was, but the result still
                // counts as handled.
                if (data != null && data.dataString != null) {
                    owner.photoUri = data.dataString
                    if (owner.uploadImmediately) {
                        owner.uploadAvatar(null, null)
                    } else {
                        ImageLoader.load(
                            owner.avatarView,
                            owner.photoUri,
                            false
                        )
                    }
                }
                return true
            }
        }

        return false
    }
}
