/*
 * Forwards each touch event on the view to the wrapped GestureDetector and reports the detector's
 * result as whether the event was consumed.
 */
package com.veldanix.wikilocandroid.view.views;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class DetectorTouchListener implements View.OnTouchListener {

    public final GestureDetector detector;

    public DetectorTouchListener(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
