/*
 * Builds the coupon-list API request, typed to parse a CouponItemList, with its method name and
 * API type 0 set at construction.
 */
package com.valsaro.minebex.store.home.request;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.store.home.model.CouponItemList;

public class GetCouponListRequset extends BaseApiRequest<CouponItemList> {

    public GetCouponListRequset() {
        setApiMethod("minebex.module.martmall.coupon.list");
        setApiType(0);
        int buid = UserSessionManager.getUserInfo().mUId;
        // The uid parameter is added only when the signed-in user id is non-zero, so an id of zero
        // sends no uid at all.
        if (buid != 0) {
            mUrlParams.put("uid", Integer.toString(buid));
        }
    }
}
