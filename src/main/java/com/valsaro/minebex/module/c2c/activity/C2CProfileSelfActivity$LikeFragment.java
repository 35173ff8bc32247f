/*
 * Lists a user's favourites by reusing PostFragment's list, listeners and type switching, but
 * sends GetUserFavRequest through its own favRequest slot. Each loader finishes the pending fav
 * request before queuing a new one. Page-one loads report to the inherited firstPageListener, and
 * the next page reports to nextPageListener.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.module.c2c.request.GetUserFavRequest;

public class C2CProfileSelfActivity$LikeFragment extends C2CProfileSelfActivity$PostFragment {
    private GetUserFavRequest favRequest;

    /**
     * The next page passes the current type, which the inherited ProfileTypeEvent handler sets, so
     * paging keeps the chosen filter: with type 0 and page 2 it asks for page 3 of type 0.
     */
    @Override
    protected void clearInjectedFields() {
        if (this.favRequest != null) {
            this.favRequest.finish();
            this.favRequest = null;
        }
        this.favRequest = new GetUserFavRequest();
        this.favRequest.setPage(this.page + 1).setPageSize(this.pageSize).setType(this.type).setUserId(getArguments().getString("uid"));
        this.favRequest.setRequestListener(this.nextPageListener);
        addRequestToQueue(this.favRequest);
    }

    /**
     * Unlike the filtered loaders, this one asks for type -1 and resets the empty view to
     * fetching.
     */
    @Override
    public void refresh() {
        if (this.favRequest != null) {
            this.favRequest.finish();
            this.favRequest = null;
        }
        this.favRequest = new GetUserFavRequest();
        this.favRequest.setPage(1).setPageSize(this.pageSize).setType(-1).setUserId(getArguments().getString("uid"));
        this.favRequest.setRequestListener(this.firstPageListener);
        addRequestToQueue(this.favRequest);
        this.emptyView.resetAsFetching();
    }

    /**
     * Page one of type 0; the empty view is not reset here.
     */
    @Override
    protected void loadModeZero() {
        if (this.favRequest != null) {
            this.favRequest.finish();
            this.favRequest = null;
        }
        this.favRequest = new GetUserFavRequest();
        this.favRequest.setPage(1).setPageSize(this.pageSize).setType(0).setUserId(getArguments().getString("uid"));
        this.favRequest.setRequestListener(this.firstPageListener);
        addRequestToQueue(this.favRequest);
    }

    @Override
    protected void loadModeOne() {
        if (this.favRequest != null) {
            this.favRequest.finish();
            this.favRequest = null;
        }
        this.favRequest = new GetUserFavRequest();
        this.favRequest.setPage(1).setPageSize(this.pageSize).setType(1).setUserId(getArguments().getString("uid"));
        this.favRequest.setRequestListener(this.firstPageListener);
        addRequestToQueue(this.favRequest);
    }
}
