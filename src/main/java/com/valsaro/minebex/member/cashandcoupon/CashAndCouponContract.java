/*
 * Declares the contract between a coupon list view and its presenter. The view exposes its
 * activity, coupon type and pull-to-refresh list, and Reloadable marks a screen that can reload.
 */
package com.valsaro.minebex.member.cashandcoupon;

import android.app.Activity;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.member.cashandcoupon.model.CashCouponResult;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;

public interface CashAndCouponContract {
    interface CashAndCouponView {
        Activity getActivity2();
        int getCouponType();
        PullToRefreshRecyclerView getRecyclerView();
    }

    interface CashAndCouponPresenter {
        /**
         * Results arrive through the given listener instead of a return value.
         */
        void loadCouponList(RequestListener<CashCouponResult> requestListener, int page, int size);

        void requestCommonData(RequestListener<CommonData> requestListener, String codeStr);
    }

    interface Reloadable {
        void reload();
    }
}
