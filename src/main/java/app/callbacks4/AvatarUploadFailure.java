package app.callbacks4;

import com.veldanix.wikilocandroid.view.activities.EditProfileActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Gives the profile editor back its inputs when the avatar upload fails, so the user can retry.
 */
public final class AvatarUploadFailure implements Function0<Unit> {
    public final EditProfileActivity activity;

    public AvatarUploadFailure(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.setEditingEnabled(true);
        return Unit.INSTANCE;
    }
}
