package app.misc

import android.content.Intent
import app.dialogs2.BottomSheetCallback
import com.veldanix.wikilocandroid.view.activities.TakePhotoActivity

class AvatarSourceListener(private val owner: AvatarChanger) : BottomSheetCallback {

    override fun onStateChanged(button: Int) {
        when (button) {
            // Take photo
            4 -> {
                // permissionGate must be non-null to take a photo. The camera is only launched
                // when the gate allows it now.
                if (owner.permissionGate!!.runIfPermitted(object : AvatarChanger.PermissionCallback {})) {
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
