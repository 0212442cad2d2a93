/*
 * Runs one of three deferred actions as an RxJava Action, casting target to the type that kind
 * selects. Kind 0 logs an analytics event through the exporter's user session and then posts a
 * success event. Kind 1 starts an avatar upload for the profile screen. Any other kind saves the
 * trail and returns.
 */
package export;

import app.callbacks4.AvatarUploadFailure;
import app.callbacks4.AvatarUploadSuccess;
import app.misc.AvatarChanger;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.view.activities.EditProfileActivity;
import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity;

import io.reactivex.functions.Action;

public final class DeferredActionRunnable implements Action {

    public final int kind;
    public final Object target;

    public DeferredActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // kind selects the target type: 0 Suunto export, 1 profile edit, otherwise trail saving
    @Override public final void run() {
        // A kind that does not match the target's actual type fails with ClassCastException at the
        // cast.
        switch (this.kind) {
            case 0: {
                SuuntoExporter exporter = (SuuntoExporter) target;
                exporter.userSession.getValue().logEvent(
                    ExportAnalyticsEvent.SuuntoAnalyticsEvent.INSTANCE);
                // The success event carries the exporter, title and message string resources and a
                // help link.
                exporter.navEvents.setValue(
                    new Event<>(new ExportEvent.ShowSuccessEvent(exporter,
                        R.string.sendToGps_suunto_successTitle,
                        R.string.sendToGps_suunto_successMsg,
                        "https://www.trails.example/suunto-help"))
                );
                return;
            }
            case 1: {
                EditProfileActivity activity = (EditProfileActivity) target;
                AvatarChanger avatarPicker = activity.avatarPicker;
                // When uploadAvatar returns false the activity finishes right away; on true it
                // stays open here, and the success and failure callbacks, each holding the
                // activity, are left to act.
                if (!avatarPicker.uploadAvatar(new AvatarUploadSuccess(activity), new AvatarUploadFailure(activity))) {
                    activity.finish();
                }
                return;
            }
            default: {
                SaveTrailActivity activity = (SaveTrailActivity) target;
                activity.saveAndReturn();
            }
        }
    }
}
