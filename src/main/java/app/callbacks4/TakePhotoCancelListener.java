/*
 * Finishes the photo-taking activity when the dialog it is attached to is cancelled, so cancelling
 * that dialog, for example with the back button, also leaves the screen.
 */
package app.callbacks4;

import android.app.Activity;
import android.content.DialogInterface;

import com.veldanix.wikilocandroid.view.activities.TakePhotoActivity;

public final class TakePhotoCancelListener implements DialogInterface.OnCancelListener {
    public final TakePhotoActivity activity;

    public TakePhotoCancelListener(TakePhotoActivity takePhotoActivity) {
        this.activity = takePhotoActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Activity activity = this.activity;
        activity.finish();
    }
}
