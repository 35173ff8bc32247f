/*
 * Handles the first-page response of a coupon load and replaces the list contents rather than
 * appending to them. On success it posts any rule URL to the host activity as a CouponUrl event
 * and keeps any non-empty apply URL on the fragment. It then shows either the rows, with the apply
 * banner as a list header, or the empty view with the fixed header above it. On error it reports
 * the exception through the host activity and shows a retry empty state.
 */
package com.valsaro.minebex.mine.wallet;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.R;
import com.valsaro.minebex.model.CouponUrl;
import com.valsaro.minebex.model.net.request.SimpleListener;

import de.greenrobot.event.EventBus;

final class BrandCouponFrament$4 extends SimpleListener<BrandCouponResult> {
    final BrandCouponFrament fragment;

    BrandCouponFrament$4(BrandCouponFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(BrandCouponResult result) {
        if (result != null && result.mRuleUrl != null) {
            CouponUrl url = new CouponUrl();
            url.mRuleUrl = result.mRuleUrl;
            EventBus.getDefault().post(url);
        }

        if (result != null && result.mApplyUrl != null && !result.mApplyUrl.equals("")) {
            this.fragment.applyUrl = result.mApplyUrl;
        }

        // The header view is removed first so that repeated refreshes do not add it twice. It is
        // added back below only when there are rows and an apply URL.
        this.fragment.refreshableListView.removeHeaderView(this.fragment.headerView);
        if (result != null && result.success && result.mCouponBrands != null && result.mCouponBrands.size() > 0) {
            // While rows are shown, the apply banner sits inside the list as a header, so the
            // fixed layout header is hidden.
            this.fragment.header.setVisibility(View.GONE);
            if (this.fragment.applyUrl != null && !this.fragment.applyUrl.equals("")) {
                this.fragment.refreshableListView.addHeaderView(this.fragment.headerView);
            }

            this.fragment.emptyView.setVisibility(View.GONE);
            this.fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            this.fragment.page = result.mPage;
            // Clearing both the kept list and the adapter before appending makes a refresh replace
            // the rows instead of duplicating them.
            this.fragment.couponBrands.clear();
            this.fragment.adapter.clear();
            this.fragment.couponBrands.addAll(result.mCouponBrands);
            this.fragment.adapter.append(this.fragment.couponBrands);
            // Compares loaded rows with the server total: 20 rows loaded of a total of 45 keeps
            // load-more on, and 45 of 45 turns it off.
            this.fragment.hasMore = this.fragment.adapter.getDataCount() < result.mTotal;
        } else {
            // A failed result or an empty page turns off pulling and load-more and leaves only the
            // empty view's home button.
            this.fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            if (this.fragment.applyUrl != null && !this.fragment.applyUrl.equals("")) {
                // The fixed header appears only when an apply URL is known, which may come from
                // this response or from an earlier one.
                this.fragment.header.setVisibility(View.VISIBLE);
            }

            this.fragment.emptyView.reset(R.drawable.img_order_empty_bg, R.string.no_brand_coupon, -1, R.string.go_to_home, new BrandCouponFrament$4$1(this));
            this.fragment.hasMore = false;
        }

        // Ends the pull-to-refresh indicator and then redraws the adapter with whichever branch's
        // data was set.
        this.fragment.listView.onRefreshComplete();
        this.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(Exception e) {
        (((BrandCouponActivity)this.fragment.getActivity())).handleException(e);

        // An apply URL kept from an earlier success still shows the fixed header, even though this
        // load failed.
        if (this.fragment.applyUrl != null && !this.fragment.applyUrl.equals("")) {
            this.fragment.header.setVisibility(View.VISIBLE);
        } else {
            this.fragment.header.setVisibility(View.GONE);
        }

        BrandCouponFrament$4 listener = this;
        // The retry button reloads from page one through this same listener.
        this.fragment.emptyView.reset(R.drawable.img_order_empty_bg, R.string.load_failed, R.string.load_failed_stub, -1, new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                listener.fragment.loadCoupons();
            }
        });
    }
}
