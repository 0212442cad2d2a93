/*
 * On each animation frame, moves the map's recenter and change-map buttons by the animated value
 * and stores that value as the fragment's bottomOffset.
 */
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

        int intValue = (Integer) valueAnimator.getAnimatedValue();
        mapView.bottomOffset = intValue;
        // activeMapIndex serves as the base top margin: while it is negative, it is taken from the
        // recenter button's current margin, and after that it is kept.
        if (mapView.activeMapIndex < 0) mapView.activeMapIndex = ((ConstraintLayout.LayoutParams) mapView.recenterButton.getLayoutParams()).topMargin;
        View view = mapView.recenterButton;
        if (view != null) {
            ((ConstraintLayout.LayoutParams) view.getLayoutParams()).topMargin = mapView.activeMapIndex + intValue;
            mapView.recenterButton.requestLayout();
        }
        ((ConstraintLayout.LayoutParams) mapView.changeMapButton.getLayoutParams()).topMargin = intValue + mapView.activeMapIndex;
        mapView.changeMapButton.requestLayout();
    }

}
