/*
 * Listener for the add-photo chooser dialog: state 5, the id of the Gallery button, opens the
 * gallery, and any other value opens the camera.
 */
package app.callbacks4;

import app.dialogs2.BottomSheetCallback;

public final class PhotoDialogListener implements BottomSheetCallback {
    public final SaveTrailOrWaypointActivity activity;

    @Override
    public final void onStateChanged(int i) {
        if (i == 5) {
            this.activity.openGallery();
        } else {
            this.activity.openCamera();
        }
    }

    public PhotoDialogListener(SaveTrailOrWaypointActivity saveTrailOrWaypointActivity) {
        this.activity = saveTrailOrWaypointActivity;
    }

    @Override
    public final void onSlide() {
    }
}
