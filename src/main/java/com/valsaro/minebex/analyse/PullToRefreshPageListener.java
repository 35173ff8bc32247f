package com.valsaro.minebex.analyse;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

/**
 * 同 {@link RecyclerViewPageListener}
 */
public class PullToRefreshPageListener extends RecyclerViewPageListener {

    public PullToRefreshPageListener(PullToRefreshRecyclerView recyclerView) {
        super(recyclerView);
    }
}
