/*
 * Mirrors an animation's running state into the owning fragment's viewCreatedSubject. It emits
 * true when the animation starts and false when it ends, and a repeat emits nothing.
 */
package app.ui;

import android.view.animation.Animation;

public final class LoadingAnimationListener implements Animation.AnimationListener {

    public final AbstractTabChildFragment owner;

    public LoadingAnimationListener(AbstractTabChildFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        owner.viewCreatedSubject.onNext(Boolean.TRUE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.viewCreatedSubject.onNext(Boolean.FALSE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // nothing
    }

}
