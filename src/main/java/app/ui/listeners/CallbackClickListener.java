/*
 * Forwards a click to one of an ImageOverlay's callbacks: kind 0 calls onViewTrailListener and any
 * other kind calls onViewWaypointListener. The listener is read at click time, so a listener set
 * after this object is built still receives the click.
 */
package app.ui.listeners;

import android.view.View;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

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
                Intrinsics.checkNotNullParameter(overlay, "this$0");
                Function0<kotlin.Unit> function0 = overlay.getOnViewTrailListener();
                // A null listener leaves the click without effect.
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
            default:
                ImageOverlay overlay2 = this.owner;
                Intrinsics.checkNotNullParameter(overlay2, "this$0");
                Function0<kotlin.Unit> function02 = overlay2.getOnViewWaypointListener();
                // The same null rule applies as in the trail branch.
                if (function02 != null) {
                    function02.invoke();
                    return;
                }
                return;
        }
    }
}
