package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for com.lsjwzh:recyclerviewpager's LoopRecyclerViewPager, which the registry does not
 * serve: a pager whose adapter repeats its items, so positions run past the item count.
 */
public class LoopRecyclerViewPager extends RecyclerViewPager {
    public LoopRecyclerViewPager(Context context) {
        super(context);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getActualCurrentPosition() {
        Adapter<?> adapter = getWrapperAdapter();
        int position = getCurrentPosition();
        if (adapter instanceof LoopRecyclerViewPagerAdapter && position != NO_POSITION) {
            return ((LoopRecyclerViewPagerAdapter<?>) adapter).getActualPosition(position);
        }
        return position;
    }
}
