/*
 * Claims a coupon for one activity through a POST call whose method name and request type are
 * fixed in the constructor; setActivityId supplies the activity to claim.
 */
package com.valsaro.minebex.store.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.store.home.model.CouponGet;

/**
 * 领取优惠券
 */
public class StoreCouponGetRequest extends BaseApiRequest<CouponGet> {

    public StoreCouponGetRequest() {
        setApiMethod("minebex.ctc.talent.coupon.activity.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public StoreCouponGetRequest setActivityId(String activityId) {
        // The id goes into the entity (body) params to match the POST set in the constructor;
        // calling this again replaces the earlier id.
        mEntityParams.put("activity_id", activityId);
        return this;
    }
}
