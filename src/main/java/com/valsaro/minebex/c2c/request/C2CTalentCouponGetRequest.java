/*
 * Posts the talent coupon activity get method for one activity_id, parsed into CouponGet; a brand
 * id is optional.
 */
package com.valsaro.minebex.c2c.request;

import android.text.TextUtils;

import com.valsaro.minebex.c2c.bean.CouponGet;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CTalentCouponGetRequest extends BaseApiRequest<CouponGet>{
    public C2CTalentCouponGetRequest() {
        setApiMethod("minebex.ctc.talent.coupon.activity.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public C2CTalentCouponGetRequest setActivityId(String activityId){
        mEntityParams.put("activity_id", activityId);
        return this;
    }

    public C2CTalentCouponGetRequest setBrandId(String brandId){
        // brand_id is sent only for a non-empty id, since TextUtils.isEmpty is true for both null
        // and empty text, and either one leaves the key out of the body.
        if(!TextUtils.isEmpty(brandId)){
            mEntityParams.put("brand_id", brandId);
        }
        return this;
    }
}
