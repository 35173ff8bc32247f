package com.valsaro.minebex.analyse;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

/**
 * 同 {@link RecyclerViewPageListener}
 */
public class RecyclerExposureListener extends RecyclerViewPageListener {

    public RecyclerExposureListener(PullToRefreshRecyclerView recyclerView) {
        super(recyclerView);
    }
}
