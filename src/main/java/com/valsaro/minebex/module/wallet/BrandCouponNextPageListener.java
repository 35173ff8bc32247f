/*
 * Appends the rows from a next-page coupon response to the BrandCouponFrament adapter and
 * recomputes hasMore from the server total. An empty or unsuccessful result stops further loading,
 * and an error marks the load-more footer as failed.
 */
package com.valsaro.minebex.module.wallet;

import android.view.View;

import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.brandcoupon.BrandCouponResult;

class BrandCouponNextPageListener extends SimpleListener<BrandCouponResult> {

    final BrandCouponFrament fragment;

    BrandCouponNextPageListener(BrandCouponFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BrandCouponResult result) {
        handleResult(result);
    }

    public void handleResult(BrandCouponResult result) {
        fragment.page = result.mPage;
        if (result != null && result.success && result.mCouponBrands != null
                && result.mCouponBrands.size() > 0) {
            fragment.headerLayout.setVisibility(View.GONE);

            fragment.adapter.append(result.mCouponBrands);
            // Example: 40 rows shown with mTotal 40 sets hasMore false, so canLoadMore stops
            // further requests.
            fragment.hasMore = fragment.adapter.getDataCount() < result.mTotal;
        } else {
            fragment.hasMore = false;
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.onLoadMoreCompleted();
    }

    @Override
    public void onError(Exception e) {
        BrandCouponActivity activity = (BrandCouponActivity) fragment.getActivity();
        activity.handleException(e);
        // hasMore is left unchanged here, so the list may try to load the same page again.
        fragment.refreshableView.onLoadMoreFailed();
    }

}
