/*
 * Allows the nearby list to load more while the activity's hasMore flag is true, and fetches the
 * next page through loadNextPage when asked.
 */
package com.valsaro.minebex.module.c2c.activity;

class NearbyLoadMoreHelper extends com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper {

    final C2CNearbyActivity activity;
    
    NearbyLoadMoreHelper(C2CNearbyActivity activity_){
        activity = activity_;
    }
    
    @Override
    public boolean canLoadMore() {
        return activity.hasMore;
    }

    @Override
    public void onLoadMore() {
        activity.loadNextPage();
    }

}
