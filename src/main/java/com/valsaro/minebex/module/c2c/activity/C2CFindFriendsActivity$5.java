/*
 * Load-more hook for the list: more pages are requested only while hasMore is true, and each
 * request goes through loadNextPage using the current pageIndex.
 */
package com.valsaro.minebex.module.c2c.activity;

class C2CFindFriendsActivity$5 extends com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper {
    final C2CFindFriendsActivity activity;

    C2CFindFriendsActivity$5(C2CFindFriendsActivity c2cfindfriendsactivity) {
        this.activity = c2cfindfriendsactivity;
    }

    @Override
    public boolean canLoadMore() {
        return this.activity.hasMore;
    }

    @Override
    public void onLoadMore() {
        this.activity.loadNextPage();
    }
}
