/*
 * Mirror of CollapseAnimation: grows a view's layout height from startHeight to targetHeight while
 * fading it in. On the last frame it sets the exact target height and full opacity.
 */
package app.misc;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ExpandAnimation extends Animation {
    public final View view;
    public final int targetHeight;
    public final int startHeight;
    public ExpandAnimation(View view, int targetHeight, int startHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.startHeight = startHeight;
    }
    @Override
    public final void applyTransformation(float f, Transformation transformation) {
        if (f == 1.0d) {
            view.getLayoutParams().height = targetHeight;
            view.setAlpha(1.0f);
        } else {
            // Start 0, target 200 and f 0.5 give 100 px and alpha 0.5; the int cast truncates, so
            // the exact height is set on the last frame.
            view.getLayoutParams().height = ((int) ((targetHeight - startHeight) * f)) + startHeight;
            view.setAlpha(f);
        }
        this.view.requestLayout();
    }
    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
