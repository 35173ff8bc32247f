/*
 * Load-more helper for the coupon list. It offers more only while the fragment's hasMore flag is
 * true, and each load asks for the page after the last reported one, with twenty items per page,
 * for the fragment's status.
 */
package com.valsaro.minebex.mine.wallet;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

class BrandCouponFrament$3 extends AutoLoadMoreListView.OnLoadMoreHelper {
    final BrandCouponFrament fragment;

    BrandCouponFrament$3(BrandCouponFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canLoadMore() {
        return this.fragment.hasMore;
    }

    @Override
    public void onLoadMore() {
        // Any unfinished request is finished and dropped before the next one starts, so the
        // fragment holds one request at a time.
        if (this.fragment.couponRequest != null && !this.fragment.couponRequest.isFinished) {
            this.fragment.couponRequest.finish();
            this.fragment.couponRequest = null;
        }

        this.fragment.couponRequest = new GetBrandCouponRequest();
        this.fragment.couponRequest.withStatus(this.fragment.fragmentType);
        GetBrandCouponRequest request = this.fragment.couponRequest.withPage(this.fragment.page + 1);
        request.mUrlParams.put("page_size", 20);
        // Uses the appending listener rather than the header listener, so the new rows are added
        // after the existing ones.
        request.setRequestListener(this.fragment.resultListener);
        this.fragment.addRequestToQueue(this.fragment.couponRequest);
    }
}
