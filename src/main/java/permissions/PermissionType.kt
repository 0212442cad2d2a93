package permissions

import android.Manifest
import android.os.Build
import androidx.annotation.StringRes
import com.veldanix.wikilocandroid.R

/**
 * The permission use cases of the app: the permissions each one asks for and the text that
 * explains why. Permissions outside their API range are left out of the list.
 */
enum class PermissionType(
    private val allPermissions: List<PermissionInfo>,
    @StringRes val rationaleTextId: Int
) {
    LOCATION_IDLE(
        listOf(
            PermissionInfo(Manifest.permission.ACCESS_FINE_LOCATION),
            PermissionInfo(Manifest.permission.ACCESS_COARSE_LOCATION)
        ),
        R.string.permissionsDialog_rationale_location
    ),
    LOCATION_RECORDING(
        listOf(
            PermissionInfo(Manifest.permission.ACCESS_FINE_LOCATION),
            PermissionInfo(Manifest.permission.ACCESS_COARSE_LOCATION),
            PermissionInfo("android.permission.POST_NOTIFICATIONS", required = false, minSdk = 33, maxSdk = Int.MAX_VALUE)
        ),
        R.string.permissionsDialog_rationale_locationRecording
    ),
    CAMERA_TAKE_PHOTO(
        listOf(PermissionInfo(Manifest.permission.CAMERA)),
        R.string.permissionsDialog_rationale_camera
    ),
    CAMERA_QR_SCAN(
        listOf(PermissionInfo(Manifest.permission.CAMERA)),
        R.string.permissionsDialog_rationale_cameraQr
    ),
    STORAGE_AND_MEDIA_LOCATION_IMAGE_GALLERY(
        listOf(
            PermissionInfo(Manifest.permission.READ_EXTERNAL_STORAGE, maxSdk = 32),
            PermissionInfo("android.permission.READ_MEDIA_IMAGES", minSdk = 33, maxSdk = Int.MAX_VALUE),
            PermissionInfo("android.permission.ACCESS_MEDIA_LOCATION", required = false, minSdk = 29, maxSdk = Int.MAX_VALUE)
        ),
        R.string.permissionsDialog_rationale_gallery
    );

    val permissions: List<PermissionInfo>
        get() = allPermissions.filter { Build.VERSION.SDK_INT in it.minSdk..it.maxSdk }
}
