package app.ui.listeners;

import android.view.View;

import hj.m_2;

import app.functions.a_2;

import uj.i_2;

/**
 * Kind 0 runs the trail listener, and any other kind runs the waypoint listener. A null listener
 * makes the click a no-op.
 */
public final class CallbackClickListener implements View.OnClickListener {
    public final int kind;
    public final ImageOverlay owner;

    public CallbackClickListener(ImageOverlay imageOverlay, int i) {
        this.kind = i;
        this.owner = imageOverlay;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ImageOverlay overlay = this.owner;
                i_2.f(overlay, "this$0");
                a_2<m_2> function0 = overlay.onViewTrailListener;
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
            default:
                ImageOverlay overlay2 = this.owner;
                i_2.f(overlay2, "this$0");
                a_2<m_2> function02 = overlay2.onViewWaypointListener;
                if (function02 != null) {
                    function02.invoke();
                    return;
                }
                return;
        }
    }
}
