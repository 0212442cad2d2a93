package com.lsjwzh.widget.recyclerviewpager;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for com.lsjwzh:recyclerviewpager's LoopRecyclerViewPagerAdapter, which the registry
 * does not serve: repeats the wrapped adapter's items, folding each position back into range.
 */
public class LoopRecyclerViewPagerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerViewPagerAdapter<VH> {
    public LoopRecyclerViewPagerAdapter(RecyclerViewPager viewPager, RecyclerView.Adapter<VH> adapter) {
        super(viewPager, adapter);
    }

    public int getActualItemCount() {
        return mAdapter.getItemCount();
    }

    public int getActualPosition(int position) {
        int count = getActualItemCount();
        if (count == 0) {
            return position;
        }
        int actual = position % count;
        return actual < 0 ? actual + count : actual;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        mAdapter.onBindViewHolder(holder, getActualPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(getActualPosition(position));
    }

    @Override
    public int getItemCount() {
        return getActualItemCount() < 2 ? getActualItemCount() : Integer.MAX_VALUE;
    }
}
