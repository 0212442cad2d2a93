/*
 * Slides a view from distance pixels below its place back up to its place. On every frame, an
 * optional paired view is moved by the same translation.
 */
package app.misc;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class TranslateYAnimation extends Animation {

    public final View view;
    public final View pairedView;
    public final int distance;

    public TranslateYAnimation(View view, View pairedView, int distance) {
        this.view = view;
        this.pairedView = pairedView;
        this.distance = distance;
    }

    @Override
    public final void applyTransformation(float interpolation, Transformation transformation) {
        if (interpolation == 1.0f) {
            // On the last frame the view ends at translation 0 and is laid out again.
            view.setTranslationY(0);
            view.requestLayout();
            if (pairedView != null) {
                pairedView.setTranslationY(view.getTranslationY());
            }
        } else {
            // Distance 300 at interpolation 0.25 gives 225 px, falling to 0.
            view.setTranslationY((int) (distance * (1 - interpolation)));
            if (pairedView != null) {
                pairedView.setTranslationY(view.getTranslationY());
            }
        }
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
