package com.valsaro.minebex.analyse;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

/**
 * 同 {@link RecyclerViewPageListener}
 */
public class PageAnalyseListener extends RecyclerViewPageListener {

    public PageAnalyseListener(PullToRefreshRecyclerView recyclerView) {
        super(recyclerView);
    }
}
