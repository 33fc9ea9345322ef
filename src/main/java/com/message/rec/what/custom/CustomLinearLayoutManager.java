package com.message.rec.what.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager that swallows exceptions thrown by layout and by scrollVerticallyBy, so a failing pass
 * does not propagate to the RecyclerView.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    /**
     * @param context
     * @param orientation Layout orientation. Should be {@link #HORIZONTAL} or {@link
     *                    #VERTICAL}
     * @param reverseLayout When set to true, layouts from end to start.
     */
    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Layout errors are swallowed
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
        }
    }

    @Override
    public int scrollVerticallyBy(int i, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stays 0 when super.scrollVerticallyBy throws.
        int scrollRange = 0;
        try {
            scrollRange = super.scrollVerticallyBy(i, recycler, state);
        } catch (Exception e) {
        }
        return scrollRange;
    }
}
