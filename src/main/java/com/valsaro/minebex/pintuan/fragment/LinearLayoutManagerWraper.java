/*
 * Lays out RecyclerView items in a single row or column, as its parent LinearLayoutManager does.
 * If a layout pass throws IndexOutOfBoundsException, the exception is logged and the call returns
 * instead of propagating, so that pass ends early.
 */
package com.valsaro.minebex.pintuan.fragment;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

import com.valsaro.android.nuwa.Hack;

public class LinearLayoutManagerWraper extends LinearLayoutManager{
    public LinearLayoutManagerWraper(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * orientation and reverseLayout go unchanged to the parent, which accepts HORIZONTAL or
     * VERTICAL.
     */
    public LinearLayoutManagerWraper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * This is the signature RecyclerView uses when it builds a layout manager from XML attributes;
     * all four arguments pass straight to the parent.
     */
    public LinearLayoutManagerWraper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught here; any other exception from the parent
        // layout still reaches the caller.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // 吞掉RecyclerView布局时的越界异常
            Log.e("probe", "meet a 崩溃 in RecyclerView");
        }

    }
}
