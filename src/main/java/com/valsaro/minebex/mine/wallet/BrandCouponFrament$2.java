/*
 * Pull-to-refresh listener that reloads the fragment's coupons from page one, finishing any
 * unfinished request first.
 */
package com.valsaro.minebex.mine.wallet;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class BrandCouponFrament$2 implements PullToRefreshBase.OnRefreshListener<ListView> {
    final BrandCouponFrament fragment;

    BrandCouponFrament$2(BrandCouponFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        this.fragment.loadCoupons();
    }
}
