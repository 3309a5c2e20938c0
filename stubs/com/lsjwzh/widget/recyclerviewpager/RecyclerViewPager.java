// Stand-in for the RecyclerViewPager library's RecyclerViewPager (no registry serves it): an
// androidx RecyclerView that pages one item at a time (a PagerSnapHelper settles every scroll or
// fling on a single item). getCurrentPosition is the item shown now, the one nearest the middle;
// a smoothScrollToPosition changes it only as the scroll actually moves.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewPager extends RecyclerView {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    // The page the last scroll settled on, for when no item is laid out (hidden, not measured).
    private int settledPosition;

    public RecyclerViewPager(Context context) {
        super(context);
        snapHelper.attachToRecyclerView(this);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    public int getCurrentPosition() {
        View shown = getLayoutManager() == null ? null : snapHelper.findSnapView(getLayoutManager());
        int position = shown == null ? NO_POSITION : getChildAdapterPosition(shown);
        return position == NO_POSITION ? settledPosition : position;
    }

    /** Positions outside the adapter are ignored, so a scroll past the last page stays put. */
    @Override
    public void smoothScrollToPosition(int position) {
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        super.smoothScrollToPosition(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            View shown = getLayoutManager() == null ? null : snapHelper.findSnapView(getLayoutManager());
            if (shown != null && getChildAdapterPosition(shown) != NO_POSITION) {
                settledPosition = getChildAdapterPosition(shown);
            }
        }
    }
}
