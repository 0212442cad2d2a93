/*
 * Wraps the map in a FrameLayout that watches the touch stream for scroll gestures and reports
 * each one as a user pan. Every event goes to a gesture detector first and is then dispatched as
 * usual, so the map inside still receives and handles it. A detected scroll is forwarded to the
 * pan listener of the attached map fragment.
 */
package com.veldanix.wikilocandroid.maps;

import android.content.Context;
import androidx.core.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * This wrapper class for the map detects when the user drags the map
 */
public class TouchableMapWrapper extends FrameLayout {

    public TouchableMapWrapper(Context context) {
        super(context);
        init();
    }

    public TouchableMapWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchableMapWrapper(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TouchableMapWrapper(Context context, AttributeSet attrs,
            int defStyle, int b) {
        super(context, attrs, defStyle, b);
        init();
    }

    private GestureDetectorCompat panListener;

    WlGoogleMapFragment mapFragment;
    public void setMapFragment(WlGoogleMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    /**
     * Runs from every constructor, so the detector exists before dispatchTouchEvent can see a
     * touch.
     */
    private void init() {
        // Handle manual pan
        panListener = new GestureDetectorCompat(this.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scrolls that arrive before setMapFragment, or while the fragment has no pan
                // listener, are dropped.
                if (mapFragment != null && mapFragment.userPanListener != null)
                    mapFragment.userPanListener.userPanDetected();
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored; only the return value of super decides whether the
        // touch was handled.
        panListener.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
