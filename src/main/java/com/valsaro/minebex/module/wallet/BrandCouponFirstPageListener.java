/*
 * Applies the response to a BrandCouponFrament's first-page coupon request by writing straight
 * into that fragment's package-private fields. A successful, non-empty response replaces the list
 * contents and resets page and hasMore; anything else disables pull-to-refresh and shows an empty
 * state with a go-home action. The rule URL is broadcast as a CouponUrl event for
 * BrandCouponActivity, and on error the empty view offers a retry that calls loadFirstPage again.
 */
package com.valsaro.minebex.module.wallet;

import android.view.View;
import android.view.View.OnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.valsaro.minebex.R;
import com.valsaro.minebex.model.CouponUrl;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.brandcoupon.BrandCouponResult;
import com.valsaro.minebex.utils.IntentUtils;

class BrandCouponFirstPageListener extends SimpleListener<BrandCouponResult> {

    final BrandCouponFrament fragment;

    BrandCouponFirstPageListener(BrandCouponFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BrandCouponResult result) {
        handleResult(result);
    }

    @SuppressWarnings("deprecation")
    public void handleResult(BrandCouponResult result) {
        if (result != null && result.mRuleUrl != null) {
            CouponUrl event = new CouponUrl();
            event.mRuleUrl = result.mRuleUrl;
            de.greenrobot.event.EventBus.getDefault().post(event);
        }

        // applyUrl is overwritten only by a non-empty value, so a response without one keeps the
        // link from an earlier load.
        if (result != null && result.mApplyUrl != null && !result.mApplyUrl.equals("")) {
            fragment.applyUrl = result.mApplyUrl;
        }

        // The header is removed first so repeated refreshes never attach it twice; it is added
        // back below only when there are coupons and an apply link.
        fragment.refreshableView.removeHeaderView(fragment.headerView);
        if (result != null && result.success && result.mCouponBrands != null
                && result.mCouponBrands.size() > 0) {
            fragment.headerLayout.setVisibility(View.GONE);

            if (fragment.applyUrl != null && !fragment.applyUrl.equals("")) {
                fragment.refreshableView.addHeaderView(fragment.headerView);
            }

            fragment.emptyView.setVisibility(View.GONE);
            fragment.listView.setMode(Mode.PULL_FROM_START);
            fragment.page = result.mPage;
            // Both brands and the adapter are cleared so a refresh replaces the list instead of
            // extending it.
            fragment.brands.clear();

            fragment.adapter.clear();
            fragment.brands.addAll(result.mCouponBrands);
            fragment.adapter.append(fragment.brands);
            // Example: 20 rows loaded with mTotal 45 leaves hasMore true, while 45 of 45 makes it
            // false.
            fragment.hasMore = fragment.adapter.getDataCount() < result.mTotal;
        } else {
            fragment.listView.setMode(Mode.DISABLED);

            if (fragment.applyUrl != null && !fragment.applyUrl.equals("")) {
                fragment.headerLayout.setVisibility(View.VISIBLE);
            }

            fragment.emptyView.reset(R.drawable.ic_quan_nothing, R.string.no_brand_coupon, -1,
                    R.string.go_to_home, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtils.goHome(fragment.getActivity());
                            fragment.getActivity().finish();
                        }
                    });
            fragment.hasMore = false;
        }
        fragment.listView.onRefreshComplete();
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Exception e) {
        // The cast requires the fragment to be hosted by BrandCouponActivity.
        BrandCouponActivity activity = (BrandCouponActivity) fragment.getActivity();
        activity.handleException(e);
        if (fragment.applyUrl != null && !fragment.applyUrl.equals("")) {
            fragment.headerLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.headerLayout.setVisibility(View.GONE);
        }

        fragment.emptyView.reset(R.drawable.ic_quan_nothing, R.string.load_failed,
                R.string.load_failed_stub, -1, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.loadFirstPage();
                    }
                });
    }

}
