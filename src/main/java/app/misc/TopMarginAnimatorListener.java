package app.misc;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.veldanix.wikilocandroid.view.maps.MapViewFragment;

public final class TopMarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final MapViewFragment mapView;

    public TopMarginAnimatorListener(MapViewFragment mapView) {
        this.mapView = mapView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        final MapViewFragment fragment = mapView;

        int intValue = (Integer) valueAnimator.getAnimatedValue();
        fragment.bottomOffset = intValue;
        // A negative activeMapIndex means no base margin has been captured yet. The first frame
        // records the recenter button's top margin, and every frame adds the animated value to it,
        // e.g. base 16 plus 40 gives 56.
        if (fragment.activeMapIndex < 0) fragment.activeMapIndex = ((ConstraintLayout.LayoutParams) fragment.recenterButton.getLayoutParams()).topMargin;
        View view = fragment.recenterButton;
        if (view != null) {
            ((ConstraintLayout.LayoutParams) view.getLayoutParams()).topMargin = fragment.activeMapIndex + intValue;
            fragment.recenterButton.requestLayout();
        }
        ((ConstraintLayout.LayoutParams) fragment.changeMapButton.getLayoutParams()).topMargin = intValue + fragment.activeMapIndex;
        fragment.changeMapButton.requestLayout();
    }

}
