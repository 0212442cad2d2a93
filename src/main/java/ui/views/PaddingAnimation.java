/*
 * Animates only the left padding of a LogEditText's errorText, keeping top, right and bottom fixed
 * at the values given to the constructor.
 */
package ui.views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.veldanix.wikilocandroid.view.views.LogEditText;

public final class PaddingAnimation extends Animation {

    public final LogEditText textView;
    public final int startPadding;
    public final float paddingFactor;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    public PaddingAnimation(
        LogEditText textView,
        int startPadding,
        float paddingFactor,
        int paddingTop,
        int paddingRight,
        int paddingBottom
    ) {
        this.textView = textView;
        this.startPadding = startPadding;
        this.paddingFactor = paddingFactor;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override public final void applyTransformation(float interpolatedTime, Transformation t) {
        // The left padding moves linearly from startPadding by up to paddingFactor pixels,
        // truncated to int; for example start 10 and factor 40 at time 0.5 gives 10 + 20 = 30, and
        // a negative factor shrinks it.
        int padding = startPadding + (int) (interpolatedTime * paddingFactor);
        textView.errorText.setPadding(padding, paddingTop, paddingRight, paddingBottom);
    }
}
