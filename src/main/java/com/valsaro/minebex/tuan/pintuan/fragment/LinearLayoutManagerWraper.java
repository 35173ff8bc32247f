/*
 * Each list fragment in this package creates one of these in createLayoutManager as its vertical
 * layout manager.
 */
package com.valsaro.minebex.tuan.pintuan.fragment;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

/**
 * LinearLayoutManager that logs an IndexOutOfBoundsException thrown while laying out children
 * instead of crashing.
 */

public class LinearLayoutManagerWraper extends LinearLayoutManager {
    public LinearLayoutManagerWraper(Context context) {
        super(context);
    }

    public LinearLayoutManagerWraper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LinearLayoutManagerWraper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught: the layout pass stops where it failed, and the
        // error is logged under the tag probe. Any other exception still propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException ignore) {
            Log.e("probe", "meet a 崩溃 in RecyclerView");
        }
    }
}
