package app.misc;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the view from its place by (translationX, translationY), setting the view's own
 * translation so that it stays there after the animation ends.
 */
public final class SlideAnimation extends Animation {

    public final View view;
    public final float translationX;
    public final float translationY;

    public SlideAnimation(View view, float translationX, float translationY) {
        this.view = view;
        this.translationX = translationX;
        this.translationY = translationY;
    }

    @Override
    public final void applyTransformation(float interpolation, Transformation transformation) {
        view.setTranslationX(translationX * interpolation);
        view.setTranslationY(translationY * interpolation);
        view.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
