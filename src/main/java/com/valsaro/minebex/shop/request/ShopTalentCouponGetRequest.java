/*
 * Builds a POST call to the ctc.talent.coupon.activity.get API method, read as CouponGet.
 * setActivityId puts activity_id into the body parameters and returns this for chaining.
 */
package com.valsaro.minebex.shop.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.shop.model.CouponGet;

public class ShopTalentCouponGetRequest extends BaseApiRequest<CouponGet> {
    public ShopTalentCouponGetRequest() {
        setApiMethod("minebex.ctc.talent.coupon.activity.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final ShopTalentCouponGetRequest setActivityId(String activityId) {
        mEntityParams.put("activity_id", activityId);
        return this;
    }
}
