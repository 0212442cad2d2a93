package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.lsjwzh:recyclerviewpager's RecyclerViewPager, which the registry does not
 * serve: a RecyclerView that settles on the item nearest its centre and tells its listeners when
 * the current page changes.
 */
public class RecyclerViewPager extends RecyclerView {
    public List<OnPageChangedListener> mOnPageChangedListeners;
    private int currentPosition = NO_POSITION;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        if (mOnPageChangedListeners == null) {
            mOnPageChangedListeners = new ArrayList<>();
        }
        mOnPageChangedListeners.add(listener);
    }

    public void removeOnPageChangedListener(OnPageChangedListener listener) {
        if (mOnPageChangedListeners != null) {
            mOnPageChangedListeners.remove(listener);
        }
    }

    public void clearOnPageChangedListeners() {
        if (mOnPageChangedListeners != null) {
            mOnPageChangedListeners.clear();
        }
    }

    /** As the library's: the adapter set, unwrapped from the pager's own adapter around it. */
    @Override
    public Adapter getAdapter() {
        Adapter<?> wrapper = getWrapperAdapter();
        return wrapper instanceof RecyclerViewPagerAdapter ? ((RecyclerViewPagerAdapter<?>) wrapper).mAdapter : wrapper;
    }

    public Adapter getWrapperAdapter() {
        return super.getAdapter();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        changePosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
        changePosition(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            int centre = getCenterPosition();
            if (centre != NO_POSITION && centre != currentPosition) {
                smoothScrollToPosition(centre);
            }
        }
    }

    private int getCenterPosition() {
        int middle = getWidth() / 2;
        int best = NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - middle);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(child);
            }
        }
        return best;
    }

    private void changePosition(int position) {
        int old = currentPosition;
        currentPosition = position;
        if (old != position && mOnPageChangedListeners != null) {
            for (OnPageChangedListener listener : new ArrayList<>(mOnPageChangedListeners)) {
                if (listener != null) {
                    listener.OnPageChanged(old, position);
                }
            }
        }
    }

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }
}
