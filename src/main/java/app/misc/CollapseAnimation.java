/*
 * Shrinks a view's layout height from startHeight to targetHeight while fading it out. On the
 * final frame it sets the exact target height and makes the view INVISIBLE, so the view keeps its
 * slot in the layout.
 */
package app.misc;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class CollapseAnimation extends Animation {
    public final View view;
    public final int targetHeight;
    public final int startHeight;
    public CollapseAnimation(View view, int targetHeight, int startHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.startHeight = startHeight;
    }
    @Override
    public final void applyTransformation(float f, Transformation transformation) {
        if (f == 1.0d) {
            view.getLayoutParams().height = targetHeight;
            view.setVisibility(View.INVISIBLE);
        } else {
            // The height is linear in the interpolated fraction: start 200, target 0 and f 0.25
            // give 200 - 50 = 150 px and alpha 0.75.
            view.getLayoutParams().height = startHeight - ((int) ((startHeight - targetHeight) * f));
            view.setAlpha(1.0f - f);
        }
        this.view.requestLayout();
    }
    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
