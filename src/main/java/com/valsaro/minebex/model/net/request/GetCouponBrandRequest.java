/*
 * Builds a POST call to the coupon brand apply method, with event id, coupon id and source carried
 * as entity parameters. Each setter returns the request, so the calls can be chained.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.BrandCouponGetModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

public class GetCouponBrandRequest extends BaseApiRequest<BrandCouponGetModel> {

    public GetCouponBrandRequest() {
        setApiMethod("minebex.coupon.brand.apply");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetCouponBrandRequest setEventId(int eventId) {
        mEntityParams.put("event_id", eventId);
        return this;
    }

    public GetCouponBrandRequest setCouponId(int couponId) {
        // The id is joined to the current epoch milliseconds and passed through
        // SecurityUtils.desEncrypt. Coupon 42 is sent as the encrypted form of "42 " plus the
        // time, so two calls for the same coupon start from different inputs.
        String idPlusStamp = couponId + " " + System.currentTimeMillis();
        mEntityParams.put("coupon_id", SecurityUtils.desEncrypt(idPlusStamp));
        return this;
    }

    public GetCouponBrandRequest setSource(String source) {
        mEntityParams.put("source", source);
        return this;
    }
}
