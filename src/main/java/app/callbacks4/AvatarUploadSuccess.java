package app.callbacks4;

import com.veldanix.wikilocandroid.view.activities.EditProfileActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Closes the profile editor once the new avatar is uploaded.
 */
public final class AvatarUploadSuccess implements Function0<Unit> {
    public final EditProfileActivity activity;

    public AvatarUploadSuccess(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.finish();
        return Unit.INSTANCE;
    }
}
