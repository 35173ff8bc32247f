package com.valsaro.minebex.module.c2c.activity;

/**
 * a() answers with activity.hasMore, and b() asks the activity for the next page.
 */
class NearbyLoadMoreHelper extends com.handmark.pulltorefresh.library.f {

    final C2CNearbyActivity activity;
    
    NearbyLoadMoreHelper(C2CNearbyActivity activity_){
        activity = activity_;
    }
    
    @Override
    public boolean a() {
        return activity.hasMore;
    }

    @Override
    public void b() {
        activity.loadMore();
    }

}
