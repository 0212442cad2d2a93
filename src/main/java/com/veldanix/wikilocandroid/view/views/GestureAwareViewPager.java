package com.veldanix.wikilocandroid.view.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Subclass of the view pager that provides:
 * 1. Fling down detection
 * 2. Click detection
 */
public class GestureAwareViewPager extends androidx.viewpager.widget.ViewPager {

    public FlingDownListener flingDownListener;
    public PageClickListener pageClickListener;
    public boolean gestureSetUp = false;
    public boolean pagingEnabled = true;

    public GestureAwareViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // An IllegalArgumentException from the superclass is logged, and the event is reported as
        // unhandled instead of propagating.
        if (pagingEnabled) { // touches are ignored while paging is disabled
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (pagingEnabled) { // touches are ignored while paging is disabled
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /** Sets the listener which is fired when user does a fling down gesture */
    public void setOnFlingDownListener(FlingDownListener flingDownListener) {
        this.flingDownListener = flingDownListener;
        // The detector is built once, on the first non-null listener. Later listener changes need
        // no rebuild because the callbacks read the fields when an event arrives.
        if (!gestureSetUp && flingDownListener != null) {
            initGestureDetector();
        }
    }

    /** Sets the listener which is fired when user clicks on current page */
    public void setOnPageClickListener(PageClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
        if (!gestureSetUp && pageClickListener != null) {
            initGestureDetector();
        }
    }

    /**
     * The detector is installed as this view's OnTouchListener. A later setOnTouchListener call
     * replaces it and ends fling and tap detection.
     */
    public final void initGestureDetector() {
        gestureSetUp = true;
        GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // only allow fling down gesture: velocityY > velocityX*2
                if (Math.abs(velocityY) > Math.abs(velocityX * 2) && velocityY > 200) {
                    if (flingDownListener != null) {
                        flingDownListener.onFlingDown();
                    }
                }
                // Returning false leaves the up event unconsumed, so the pager still handles it.
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                if (pageClickListener != null) {
                    pageClickListener.onPageClicked(getCurrentItem());
                }
                // Returning true consumes the up event in the touch listener, so the pager's own
                // onTouchEvent does not see it.
                return true;
            }
        });
        setOnTouchListener(new DetectorTouchListener(detector));
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    /**
     * Interface delegate for custom pagers that need to be able to listen when the user does a
     * fling down gesture.
     */
    public static interface FlingDownListener {
        /** Called when the user does a fling down gesture in this pager. */
        public void onFlingDown();
    }

    /**
     * Interface delegate for custom pagers that need to be able to listen when the user taps on the
     * current item.
     */
    public interface PageClickListener {
        public void onPageClicked(int position);
    }
}
