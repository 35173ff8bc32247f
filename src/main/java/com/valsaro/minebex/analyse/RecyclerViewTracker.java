package com.valsaro.minebex.analyse;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

/**
 * 同 {@link RecyclerViewPageListener}
 */
public class RecyclerViewTracker extends RecyclerViewPageListener {

    public RecyclerViewTracker(PullToRefreshRecyclerView recyclerView) {
        super(recyclerView);
    }
}
