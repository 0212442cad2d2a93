/*
 * Passes each frame of an integer ValueAnimator to the map fragment as its bottom padding.
 * ViewAnimations.animateBottomPadding attaches it, so the animator must hold Integer values.
 */
package app.misc;

import android.animation.ValueAnimator;

import com.veldanix.wikilocandroid.view.maps.MapViewFragment;

public final class BottomPaddingUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final MapViewFragment view;
    public BottomPaddingUpdater(MapViewFragment fragment) {
        this.view = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.view.setPaddingBottom((Integer) valueAnimator.getAnimatedValue());
    }
}
