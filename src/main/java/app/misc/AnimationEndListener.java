package app.misc;

import android.view.View;
import android.view.animation.Animation;

/**
 * Runs an action once the animation of a view has ended, posted to the view so that it runs after
 * the view's final layout pass.
 */
public final class AnimationEndListener implements Animation.AnimationListener {

    public final View view;
    public final Runnable onEnd;

    public AnimationEndListener(View view, Runnable onEnd) {
        this.view = view;
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.post(onEnd);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
