/*
 * Scroll listener that loads the next page of trades when the list comes to rest at its bottom.
 * onScroll caches the latest positions, and onScrollStateChanged reads them once scrolling goes
 * idle.
 */
package com.valsaro.minebex.activity;

import android.widget.AbsListView;

class TradeActivity$1 implements AbsListView.OnScrollListener {

    private int visibleItemCount; // 屏幕可见项目总数
    private int firstVisibleItem;
    private int totalItemCount; // 项目总数
    final TradeActivity activity;

    TradeActivity$1(TradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int lastVisibleItem = firstVisibleItem + visibleItemCount;
            // The bottom is reached when first plus visible equals the total, e.g. 5 + 6 = 11 of
            // 11. firstVisibleItem > 0 skips lists that fit on one screen, and a running page
            // request blocks a second one.
            if (activity.loadedCount < activity.totalCount && lastVisibleItem == totalItemCount && firstVisibleItem > 0
                    && (activity.tradeListRequest == null || activity.tradeListRequest.isFinished == true)) {
                activity.loadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        this.firstVisibleItem = firstVisibleItem;
        this.totalItemCount = totalItemCount;
    }
}
