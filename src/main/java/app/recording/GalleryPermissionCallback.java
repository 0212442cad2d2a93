package app.recording;

import androidx.fragment.app.Fragment;

import com.veldanix.wikilocandroid.view.fragments.OfflineMapsSearchFragment;

import kotlin.jvm.functions.Function0;

/**
 * Supplies a value by kind: 6 the disposables of the offline maps search; any other kind the
 * activity (of a fragment, or the target itself).
 */
@SuppressWarnings("rawtypes")
public final class GalleryPermissionCallback implements Function0 {
    public final Object target;
    public final int kind;

    public GalleryPermissionCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind == 6) {
            return ((OfflineMapsSearchFragment) target).disposables;
        }
        if (target instanceof Fragment) {
            return ((Fragment) target).requireActivity();
        }
        return target;
    }
}
