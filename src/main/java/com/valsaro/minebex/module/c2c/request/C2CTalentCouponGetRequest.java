/*
 * Builds a POST to claim a talent coupon activity, with CouponGet as the generic result type;
 * activity_id is its only field, put into mEntityParams.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.bean.CouponGet;

/**
 *领取红包
 */
public class C2CTalentCouponGetRequest extends BaseApiRequest<CouponGet> {
    public C2CTalentCouponGetRequest(){
        setApiMethod("minebex.ctc.talent.coupon.activity.get");
        setRequestType(RequestType.POST);
    }

    public C2CTalentCouponGetRequest setActivityId(String activity_id) {
        mEntityParams.put("activity_id", activity_id);
        return this;
    }
}
