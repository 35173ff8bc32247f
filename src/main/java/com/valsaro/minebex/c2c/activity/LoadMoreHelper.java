/*
 * Drives load-more for the activity: the list auto-loads only while hasMore is set, and each load
 * requests the page after owner.page with moreLikeListener.
 */
package com.valsaro.minebex.c2c.activity;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.c2c.request.GetLikeRequest;

class LoadMoreHelper extends AutoLoadMoreListView.OnLoadMoreHelper {

    final C2CLikeListActivity owner;

    LoadMoreHelper(C2CLikeListActivity activity) {
        owner = activity;
    }

    @Override
    public boolean canLoadMore() {
        return owner.hasMore;
    }

    @Override
    public void onLoadMore() {
        if(owner.likeRequest != null){

            // The request being replaced may be a first-page reload, so its refresh indicator is
            // closed before it is finished.
            owner.loadMoreListView.onRefreshComplete();
            owner.likeRequest.finish();
            owner.likeRequest = null;
        }
        owner.likeRequest = new GetLikeRequest();
        owner.likeRequest.setPage(owner.page + 1).setMomentId(owner.momentId).setPageSize(owner.pageSize);
        owner.likeRequest.setRequestListener(owner.moreLikeListener);
        owner.addRequestToQueue(owner.likeRequest);
    }
}
