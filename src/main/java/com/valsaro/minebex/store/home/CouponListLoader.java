/*
 * Keeps the listener and the current request for a shop's coupon list. The presenter builds and
 * sends the request with a CouponListCallback attached. On success the callback strips null and
 * invalid coupons from the response list in place, and passes the list on only if something
 * remains. A null, unsuccessful or itemless response is routed to onError, which does nothing, so
 * the listener is never told.
 */
package com.valsaro.minebex.store.home;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.store.home.model.CouponItemList;
import com.valsaro.minebex.store.home.request.GetCouponListRequset;

import java.util.Iterator;
import java.util.List;

public final class CouponListLoader {
    CouponListListener listener;
    GetCouponListRequset couponRequest;

    /*
     * 店铺券实时请求成功监听
     */
    interface CouponListListener {
        void onCouponListLoaded(CouponItemList couponList);
    }

    final class CouponListCallback implements RequestListener {
        private CouponListLoader owner = CouponListLoader.this;

        @Override
        public final void onComplete() {
        }

        @Override
        public final void onSuccess(Object object) {
            CouponItemList couponList = (CouponItemList) object;

            // With no listener set, the response is ignored entirely, including the filtering.
            if (owner.listener != null) {
                if (couponList == null || !couponList.mSuccess || couponList.mItems == null) {
                    onError(new Exception());
                } else {
                    // 本地过滤掉无效的券
                    if (couponList.mItems.size() != 0) {
                        // Iterator.remove avoids the ConcurrentModificationException that removing
                        // inside a for-each loop would cause. It changes the response object's own
                        // list.
                        Iterator<CouponItemList.CouponItem> iterator = couponList.mItems.iterator();
                        while (iterator.hasNext()) {
                            CouponItemList.CouponItem item = iterator.next();
                            if (item == null || !item.isValidity())
                                iterator.remove();
                        }
                    }
                    // A list that is empty, either as received or after filtering, is not
                    // reported.
                    if (couponList.mItems.size() != 0) {
                        owner.listener.onCouponListLoaded(couponList);
                    }
                }
            }
        }

        @Override
        public final void onError(Exception exception) {
        }
    }

    public CouponListLoader(CouponListListener listener) {
        this.listener = listener;
    }
}
