/*
 * Forwards every touch event on a view to a GestureDetector and returns the detector's answer as
 * whether the touch was consumed.
 */
package app.maps.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;
    public GestureTouchListener(GestureDetector gestureDetector) {
        detector = gestureDetector;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
