package app.recording;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

/**
 * Supplies the screen's context for a permission or scan helper: kinds 2, 3 and 4 the activity
 * itself, kind 5 the activity of a fragment.
 */
@SuppressWarnings("rawtypes")
public final class ViewModelFactory implements Function0 {
    public final Object target;
    public final int kind;

    public ViewModelFactory(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (target instanceof Fragment) {
            return ((Fragment) target).requireActivity();
        }
        return target;
    }
}
