package app.misc

import android.content.Intent
import app.callbacks2.CallbackDispatcher
import app.dialogs2.BottomSheetCallback
import com.veldanix.wikilocandroid.view.activities.TakePhotoActivity

class AvatarSourceListener(private val owner: AvatarChanger) : BottomSheetCallback {

    override fun onStateChanged(button: Int) {
        when (button) {
            // Take photo
            4 -> {
                // permissionGate must be non-null to take a photo. The camera is launched now when
                // the gate allows it, or by the gate action once the permission is granted.
                if (owner.permissionGate!!.runIfPermitted(CallbackDispatcher(owner, 0))) {
                    val intent = TakePhotoActivity.newIntent(owner.activity)
                    // Request code 1 selects the camera branch in AvatarResultHandler.
                    owner.activityLauncher.startActivityForResult2(
                        intent,
                        1,
                    )
                }
            }

            // Pick from gallery
            3 -> {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                // Limits the picker to JPEG images stored on the device.
                intent.type = "image/jpeg"
                owner.activityLauncher.startActivityForResult2(
                    intent,
                    2
                )
            }
        }
    }

    override fun onSlide() {}
}
