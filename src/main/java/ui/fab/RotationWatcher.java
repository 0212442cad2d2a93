/*
 * Pre-draw listener that calls t on the wrapped object only when the rotation read from its y
 * field differs from the value cached in r. It updates r first.
 */
package ui.fab;

import android.view.ViewTreeObserver;

public final class RotationWatcher implements ViewTreeObserver.OnPreDrawListener {
    public final com.google.android.material.floatingactionbutton.d_2 owner;

    public RotationWatcher(com.google.android.material.floatingactionbutton.d_2 fabImpl) {
        this.owner = fabImpl;
    }

    @Override
    public final boolean onPreDraw() {
        com.google.android.material.floatingactionbutton.d_2 fabImpl = this.owner;
        float rotation = fabImpl.y.getRotation();
        if (fabImpl.r != rotation) {
            fabImpl.r = rotation;
            fabImpl.t();
        }
        // Returning true lets the draw go ahead.
        return true;
    }
}
