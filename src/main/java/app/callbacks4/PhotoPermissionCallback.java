package app.callbacks4;

import java.util.Map;

import permissions.PermissionType;
import permissions.PermissionsController;

/**
 * The answer to the save screen's permission requests. Once the permissions are granted, kind 0
 * opens the gallery and kind 1 the camera.
 */
public final class PhotoPermissionCallback implements PermissionsController.PermissionResultCallback {
    public final SaveTrailOrWaypointActivity activity;
    public final int kind;

    public PhotoPermissionCallback(SaveTrailOrWaypointActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onResult(Map<String, Boolean> permissionResults) {
        if (this.kind == 0) {
            if (PermissionsController.hasPermissions(this.activity, PermissionType.STORAGE_AND_MEDIA_LOCATION_IMAGE_GALLERY)) {
                this.activity.openGallery();
            }
        } else if (PermissionsController.hasPermissions(this.activity, PermissionType.CAMERA_TAKE_PHOTO)) {
            this.activity.openCamera();
        }
    }
}
