package app.recording;

import androidx.fragment.app.Fragment;

import com.veldanix.wikilocandroid.view.activities.ConfigActivity;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.koin.core.parameter.ParametersHolderKt;

/**
 * Supplies one value by kind: 3 gives the Koin parameters (a lazy Realm of the settings screen)
 * for the upload preference; 6 gives the activity of a fragment.
 */
@SuppressWarnings("rawtypes")
public final class CameraPermissionCallback implements Function0 {
    public final Object target;
    public final int kind;

    public CameraPermissionCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind == 3) {
            ConfigActivity activity = (ConfigActivity) target;
            return ParametersHolderKt.parametersOf(LazyKt.lazy(activity::getRealm));
        }
        return ((Fragment) target).requireActivity();
    }
}
