/*
 * A RecyclerView that installs a two-column GridLayoutManager from both constructors, so items are
 * laid out in a grid without a layout manager being set elsewhere.
 */
package com.valsaro.minebex.tuan.views;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

public class GridRecyclerView extends RecyclerView {
    public GridRecyclerView(Context context) {
        super(context);
        initLayoutManager();
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutManager();
    }

    private void initLayoutManager() {
        // A later setLayoutManager call replaces this one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        setLayoutManager(gridLayoutManager);
    }
}
